package com.ixsarex.cootalk.view.function.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.widget.CrossEditText;

public class InputPasswordActivity_ViewBinding implements Unbinder {
  private InputPasswordActivity target;

  @UiThread
  public InputPasswordActivity_ViewBinding(InputPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InputPasswordActivity_ViewBinding(InputPasswordActivity target, View source) {
    this.target = target;

    target.passWord = Utils.findRequiredViewAsType(source, R.id.activity_input_password_content, "field 'passWord'", CrossEditText.class);
    target.confirm = Utils.findRequiredViewAsType(source, R.id.activity_input_password_confirm, "field 'confirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.passWord = null;
    target.confirm = null;
  }
}
