/*
 * Binds BuyCardFragment's pay button. The constructor finds bt_pay, stores it in target.btBay and
 * attaches a debouncing click listener that calls onPayBt. unbind clears the field and the
 * listener.
 */
package com.ixsarex.cootalk.card.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsarex.cootalk.R;

public class BuyCardFragment_ViewBinding implements Unbinder {
  private BuyCardFragment target;

  private View btPayView;

  @UiThread
  public BuyCardFragment_ViewBinding(final BuyCardFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if bt_pay is missing from the layout. The text names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.bt_pay, "field 'btBay' and method 'onPayBt'");
    target.btBay = Utils.castView(view, R.id.bt_pay, "field 'btBay'", Button.class);
    btPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPayBt();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyCardFragment target = this.target;
    // target is cleared on the first unbind, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btBay = null;

    // Removing the listener means the button no longer holds a callback into the cleared target.
    btPayView.setOnClickListener(null);
    btPayView = null;
  }
}
