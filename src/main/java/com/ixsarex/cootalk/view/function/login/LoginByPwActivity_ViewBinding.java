/*
 * Fills the login activity's view fields from a layout by resource id, and clears them again on
 * unbind. The one-argument constructor searches under the window's decor view, while the
 * two-argument one searches under any root it is given. Each lookup fails at once if the id is
 * missing or the view has the wrong type, and the quoted field name appears in the error. unbind
 * may run only once, and afterwards the activity holds no references to these views.
 */
package com.ixsarex.cootalk.view.function.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.widget.CrossEditText;
import com.ixsarex.cootalk.widget.PasswordEdittext;
import com.ixsarex.cootalk.widget.VerifyCode;

public class LoginByPwActivity_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the activity. It becomes null after unbinding, which is how a
   * second unbind is detected.
   */
  private LoginByPwActivity target;

  @UiThread
  public LoginByPwActivity_ViewBinding(LoginByPwActivity target) {
    // Uses the decor view as the search root, so the activity's content view must already be set,
    // or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginByPwActivity_ViewBinding(LoginByPwActivity target, View source) {
    this.target = target;

    // Each lookup also checks the class. A view of another type, such as a plain EditText where
    // CrossEditText is expected, raises an error naming the field instead of a bare cast failure.
    target.selectCountry = Utils.findRequiredViewAsType(source, R.id.activity_login_home_country_relative, "field 'selectCountry'", LinearLayout.class);
    target.countryName = Utils.findRequiredViewAsType(source, R.id.activity_login_country_name, "field 'countryName'", TextView.class);
    target.countryNum = Utils.findRequiredViewAsType(source, R.id.activity_login_home_country_num, "field 'countryNum'", EditText.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.activity_login_home_phone_num, "field 'phoneNumber'", CrossEditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.activity_login_by_pw_pw, "field 'password'", PasswordEdittext.class);
    target.passwordLayout = Utils.findRequiredViewAsType(source, R.id.activity_login_by_pw_linearlayout, "field 'passwordLayout'", LinearLayout.class);
    target.forgetPassword = Utils.findRequiredViewAsType(source, R.id.activity_login_by_pw_forget, "field 'forgetPassword'", TextView.class);
    target.loginByCode = Utils.findRequiredViewAsType(source, R.id.activity_login_by_pw_to_code, "field 'loginByCode'", TextView.class);
    target.nextStep = Utils.findRequiredViewAsType(source, R.id.activity_login_home_next_step, "field 'nextStep'", TextView.class);
    target.register = Utils.findRequiredViewAsType(source, R.id.activity_login_home_register, "field 'register'", TextView.class);
    target.titleMessage = Utils.findRequiredViewAsType(source, R.id.activity_login_title_message, "field 'titleMessage'", TextView.class);
    target.verifyCodeLayout = Utils.findRequiredViewAsType(source, R.id.activity_login_by_pw_verify_code_layout, "field 'verifyCodeLayout'", LinearLayout.class);
    target.verifyCode = Utils.findRequiredViewAsType(source, R.id.activity_login_by_pw_verify_code, "field 'verifyCode'", CrossEditText.class);
    target.verifyCodeView = Utils.findRequiredViewAsType(source, R.id.activity_login_by_pw_verify_code_view, "field 'verifyCodeView'", VerifyCode.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginByPwActivity target = this.target;
    // A second call stops here with IllegalStateException instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set, so the activity does not keep views alive after
    // unbinding. Any field added to the constructor needs a matching line here.
    target.selectCountry = null;
    target.countryName = null;
    target.countryNum = null;
    target.phoneNumber = null;
    target.password = null;
    target.passwordLayout = null;
    target.forgetPassword = null;
    target.loginByCode = null;
    target.nextStep = null;
    target.register = null;
    target.titleMessage = null;
    target.verifyCodeLayout = null;
    target.verifyCode = null;
    target.verifyCodeView = null;
  }
}
