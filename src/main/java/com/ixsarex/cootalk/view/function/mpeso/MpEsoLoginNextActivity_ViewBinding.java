/*
 * Copies the three views of MpEsoLoginNextActivity into its public fields by ID and clears them
 * again on unbind; the one-argument constructor searches the window's decor view.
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

public class MpEsoLoginNextActivity_ViewBinding implements Unbinder {
  private MpEsoLoginNextActivity target;

  @UiThread
  public MpEsoLoginNextActivity_ViewBinding(MpEsoLoginNextActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MpEsoLoginNextActivity_ViewBinding(MpEsoLoginNextActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view ID is missing or has another type, and the quoted
    // field name appears in that error message.
    target.mpesoCarNumber = Utils.findRequiredViewAsType(source, R.id.activity_login_by_mpeso_no, "field 'mpesoCarNumber'", CrossEditText.class);
    target.activateNextStep = Utils.findRequiredViewAsType(source, R.id.activity_login_activate_next_step, "field 'activateNextStep'", TextView.class);
    target.ixsarexBar = Utils.findRequiredViewAsType(source, R.id.ixsarex_bar, "field 'ixsarexBar'", IxsarexBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MpEsoLoginNextActivity target = this.target;
    // A second unbind call fails here because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mpesoCarNumber = null;
    target.activateNextStep = null;
    target.ixsarexBar = null;
  }
}
