/*
 * Binds InputCodeFragment's views by id from the given root view and routes clicks on the
 * send-code and call labels to its reSendCode and toCallMe methods. The two clickable views are
 * kept so unbind can detach their listeners. Calling unbind clears every bound field on the
 * fragment, which is why the fragment's timer null-checks tvSendCode.
 */
package com.ixsarex.cootalk.account.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsarex.cootalk.R;

public class InputCodeFragment_ViewBinding implements Unbinder {
  private InputCodeFragment target;

  private View viewSendCode;

  private View viewCall;

  @UiThread
  public InputCodeFragment_ViewBinding(final InputCodeFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.et_smsCode, "field 'editText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_send_code, "field 'tvSendCode' and method 'reSendCode'");
    target.tvSendCode = Utils.castView(view, R.id.tv_send_code, "field 'tvSendCode'", TextView.class);
    viewSendCode = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap pops the fragment only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reSendCode(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_call, "field 'tvCallToMe' and method 'toCallMe'");
    target.tvCallToMe = Utils.castView(view, R.id.tv_call, "field 'tvCallToMe'", TextView.class);
    viewCall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toCallMe(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InputCodeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.editText = null;
    target.tvSendCode = null;
    target.tvCallToMe = null;

    viewSendCode.setOnClickListener(null);
    viewSendCode = null;
    viewCall.setOnClickListener(null);
    viewCall = null;
  }
}
