/*
 * Connects each view field of MpEsoActivateActivity to its layout view by resource ID and later
 * clears them. The constructor looks up each view under a root view and fails if one is missing or
 * has the wrong type. unbind nulls the same fields and can succeed only once per binding.
 */
package com.ixsarex.cootalk.view.function.mpeso;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.widget.CrossEditText;
import com.ixsarex.xinweibar.IxsarexBar;

public class MpEsoActivateActivity_ViewBinding implements Unbinder {
  private MpEsoActivateActivity target;

  @UiThread
  public MpEsoActivateActivity_ViewBinding(MpEsoActivateActivity target) {
    // Without an explicit root, the activity's window decor view is searched, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MpEsoActivateActivity_ViewBinding(MpEsoActivateActivity target, View source) {
    this.target = target;

    target.mpesoCarNumber = Utils.findRequiredViewAsType(source, R.id.activity_login_by_mpeso_no, "field 'mpesoCarNumber'", TextView.class);
    target.linkedMpesoPhoneNo = Utils.findRequiredViewAsType(source, R.id.activity_activate_phone_no_linked_to_mpeso_no, "field 'linkedMpesoPhoneNo'", CrossEditText.class);
    target.activateNextStep = Utils.findRequiredViewAsType(source, R.id.activity_login_activate_next_step, "field 'activateNextStep'", TextView.class);
    target.loginIdCardNextStep = Utils.findRequiredViewAsType(source, R.id.activity_login_id_card, "field 'loginIdCardNextStep'", TextView.class);
    target.ixsarexBar = Utils.findRequiredViewAsType(source, R.id.ixsarex_bar, "field 'ixsarexBar'", IxsarexBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MpEsoActivateActivity target = this.target;
    // Clearing target before the fields makes a second unbind throw instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mpesoCarNumber = null;
    target.linkedMpesoPhoneNo = null;
    target.activateNextStep = null;
    target.loginIdCardNextStep = null;
    target.ixsarexBar = null;
  }
}
