/*
 * Binds the order-success activity's QR image view into its iv_image field and releases it again
 * on unbind. The one-argument constructor searches the activity window's decor view, so it needs
 * the content view to be set already.
 */
package com.ixsarex.cootalk.card.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsarex.cootalk.R;

public class PayOrderSuccessActivity_ViewBinding implements Unbinder {
  private PayOrderSuccessActivity target;

  @UiThread
  public PayOrderSuccessActivity_ViewBinding(PayOrderSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayOrderSuccessActivity_ViewBinding(PayOrderSuccessActivity target, View source) {
    this.target = target;

    // Binding fails straight away if the layout has no iv_image or that view is not an ImageView.
    target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayOrderSuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field means any later unbind call hits the check above and
    // throws.
    this.target = null;

    target.iv_image = null;
  }
}
