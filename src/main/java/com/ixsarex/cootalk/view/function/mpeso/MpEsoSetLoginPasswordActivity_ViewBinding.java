/*
 * Butter Knife binding for MpEsoSetLoginPasswordActivity. It finds the password field and the
 * next-step button in the window's decor view, or in a given root view, and writes them into the
 * activity's public fields. unbind sets those fields back to null.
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

public class MpEsoSetLoginPasswordActivity_ViewBinding implements Unbinder {
  private MpEsoSetLoginPasswordActivity target;

  @UiThread
  public MpEsoSetLoginPasswordActivity_ViewBinding(MpEsoSetLoginPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MpEsoSetLoginPasswordActivity_ViewBinding(MpEsoSetLoginPasswordActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception when the layout has no view with this id, so
    // a missing view shows up at bind time.
    target.password = Utils.findRequiredViewAsType(source, R.id.activity_login_home_phone_num, "field 'password'", CrossEditText.class);
    target.activateNextStep = Utils.findRequiredViewAsType(source, R.id.activity_login_activate_next_step, "field 'activateNextStep'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MpEsoSetLoginPasswordActivity target = this.target;
    // Clearing target first makes a second unbind throw rather than silently do nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.password = null;
    target.activateNextStep = null;
  }
}
