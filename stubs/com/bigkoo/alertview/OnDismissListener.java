// Stand-in for the alert-view library (com.bigkoo.alertview), which is not served: the dismiss
// callback of AlertView.
package com.bigkoo.alertview;

public interface OnDismissListener {
    void onDismiss(Object o);
}
