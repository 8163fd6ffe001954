// Stand-in for the alert-view library (com.bigkoo.alertview, a fork of 1.0.x), which is not
// served: the item callback of AlertView.
package com.bigkoo.alertview;

/**
 * Told which item was tapped: destructive items first, then the others, from 0; the cancel
 * button is AlertView.CANCELPOSITION (-1).
 */
public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
