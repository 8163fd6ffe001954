/*
 * Event carrying one Target, which is fixed at construction and can only be read through
 * getTarget.
 */
package com.ixsarex.cootalk.model.eventbus;

import com.ixsarex.cootalk.view.function.contact.Target;

public class TargetFresh {

    private Target target;
    public TargetFresh(Target target ) {
        this.target = target;
    }

    public Target getTarget() {
        return target;
    }

}
