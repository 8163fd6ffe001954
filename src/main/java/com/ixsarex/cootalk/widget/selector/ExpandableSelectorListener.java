/*
 * Declares four no-argument callbacks that an implementer receives around expanding and
 * collapsing.
 */
package com.ixsarex.cootalk.widget.selector;

public interface ExpandableSelectorListener {
    void onExpand();

    void onCollapse();

    void onExpanded();

    void onCollapsed();
}
