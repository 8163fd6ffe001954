/*
 * Assigns the activity's four annotated view fields from the given root view and clears them again
 * on unbind. The one-argument constructor uses the activity's window decor view as that root.
 * findRequiredViewAsType fails if an id is missing or has the wrong type, and unbind may run only
 * once: a second call throws IllegalStateException because target is already null.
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

public class MpInputVerCodeActivity_ViewBinding implements Unbinder {
  private MpInputVerCodeActivity target;

  @UiThread
  public MpInputVerCodeActivity_ViewBinding(MpInputVerCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MpInputVerCodeActivity_ViewBinding(MpInputVerCodeActivity target, View source) {
    this.target = target;

    target.loginBtn = Utils.findRequiredViewAsType(source, R.id.activity_login_send_ver_login, "field 'loginBtn'", TextView.class);
    target.phoneNumText = Utils.findRequiredViewAsType(source, R.id.activity_login_send_ver_phone_num, "field 'phoneNumText'", TextView.class);
    target.verCodeInput = Utils.findRequiredViewAsType(source, R.id.activity_login_ver_code, "field 'verCodeInput'", CrossEditText.class);
    target.reSendVerCode = Utils.findRequiredViewAsType(source, R.id.activity_login_ver_code_resend, "field 'reSendVerCode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MpInputVerCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginBtn = null;
    target.phoneNumText = null;
    target.verCodeInput = null;
    target.reSendVerCode = null;
  }
}
