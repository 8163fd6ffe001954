/*
 * Assigns the activity's five bound view fields by looking up each view id under a root view, and
 * clears them again on unbind. Each lookup must find a view of the stated type. The target
 * reference is nulled on the first unbind, so a second unbind throws IllegalStateException.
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

public class MpEsoIdCardActivateActivity_ViewBinding implements Unbinder {
  private MpEsoIdCardActivateActivity target;

  @UiThread
  public MpEsoIdCardActivateActivity_ViewBinding(MpEsoIdCardActivateActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MpEsoIdCardActivateActivity_ViewBinding(MpEsoIdCardActivateActivity target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws if the id is not found or the view has a different type.
    // The quoted field name is used in that error message.
    target.mpesoCarNumber = Utils.findRequiredViewAsType(source, R.id.activity_login_by_mpeso_no, "field 'mpesoCarNumber'", TextView.class);
    target.linkedIdentityCard = Utils.findRequiredViewAsType(source, R.id.login_by_identityCard, "field 'linkedIdentityCard'", CrossEditText.class);
    target.activateNextStep = Utils.findRequiredViewAsType(source, R.id.activity_login_activate_next_step, "field 'activateNextStep'", TextView.class);
    target.loginPhoneNextStep = Utils.findRequiredViewAsType(source, R.id.activity_login_phone, "field 'loginPhoneNextStep'", TextView.class);
    target.ixsarexBar = Utils.findRequiredViewAsType(source, R.id.ixsarex_bar, "field 'ixsarexBar'", IxsarexBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MpEsoIdCardActivateActivity target = this.target;
    // The null check followed by clearing target makes unbind a one-time call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mpesoCarNumber = null;
    target.linkedIdentityCard = null;
    target.activateNextStep = null;
    target.loginPhoneNextStep = null;
    target.ixsarexBar = null;
  }
}
