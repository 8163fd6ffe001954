/*
 * Base for transaction payloads, carrying a priority that defaults to NORMAL, also when null is
 * passed.
 */
package com.ixsarex.cootalk.transact.model;

import com.ixsarex.cootalk.util.Priority;

public abstract class AbstractModel {

    protected Priority priority = Priority.NORMAL;

    public AbstractModel() {}

    public AbstractModel(Priority priority) {
        this.priority = priority == null ? Priority.NORMAL : priority;
    }
}
