/*
 * Connects the sixteen view fields of RegisterActivity to the widgets in its layout and later
 * clears them. The one-argument constructor searches under the window's decor view, so it must run
 * after the activity's content view is set. The two-argument constructor does the same lookups
 * under any root view it is given. unbind() may be called only once, and afterwards the activity's
 * view fields are null.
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

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind(). A null value is how unbind() detects a second
   * call.
   */
  private RegisterActivity target;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Uses the decor view as the search root, so every id below must exist somewhere in the
    // window's view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the requested class. The
    // quoted field name appears only in that error message. Layout ids and field types must
    // therefore change together with the layout.
    target.selectCountry = Utils.findRequiredViewAsType(source, R.id.activity_regist_country_linearlayout, "field 'selectCountry'", LinearLayout.class);
    target.countryName = Utils.findRequiredViewAsType(source, R.id.activity_regist_country_name, "field 'countryName'", TextView.class);
    target.countryNum = Utils.findRequiredViewAsType(source, R.id.activity_regist_country_num, "field 'countryNum'", EditText.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.activity_regist_phone_num, "field 'phoneNumber'", CrossEditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.activity_regist_password, "field 'password'", PasswordEdittext.class);
    target.verCode = Utils.findRequiredViewAsType(source, R.id.activity_regist_ver_code, "field 'verCode'", CrossEditText.class);
    target.sendCode = Utils.findRequiredViewAsType(source, R.id.activity_regist_send_ver_code, "field 'sendCode'", TextView.class);
    target.addReferral = Utils.findRequiredViewAsType(source, R.id.activity_regist_add_referral, "field 'addReferral'", TextView.class);
    target.referralLayout = Utils.findRequiredViewAsType(source, R.id.activity_regist_referral_layout, "field 'referralLayout'", LinearLayout.class);
    target.referralSelectCountry = Utils.findRequiredViewAsType(source, R.id.activity_regist_referral_country_linearlayout, "field 'referralSelectCountry'", LinearLayout.class);
    target.referralCountryName = Utils.findRequiredViewAsType(source, R.id.activity_regist_referral_country_name, "field 'referralCountryName'", TextView.class);
    target.referralCountryNum = Utils.findRequiredViewAsType(source, R.id.activity_regist_referral_country_num, "field 'referralCountryNum'", EditText.class);
    target.referralPhoneNum = Utils.findRequiredViewAsType(source, R.id.activity_regist_referral_phone_num, "field 'referralPhoneNum'", CrossEditText.class);
    target.referralUsername = Utils.findRequiredViewAsType(source, R.id.activity_regist_referral_username, "field 'referralUsername'", TextView.class);
    target.nextStep = Utils.findRequiredViewAsType(source, R.id.activity_login_home_next_step, "field 'nextStep'", TextView.class);
    target.activateNextStep = Utils.findRequiredViewAsType(source, R.id.activateNextStep, "field 'activateNextStep'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind() fails fast instead of quietly clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first means this binder stops holding the activity once unbind()
    // starts.
    this.target = null;

    // Nulling every field lets the views be collected with the activity. Code that may run after
    // unbind() must check these fields for null.
    target.selectCountry = null;
    target.countryName = null;
    target.countryNum = null;
    target.phoneNumber = null;
    target.password = null;
    target.verCode = null;
    target.sendCode = null;
    target.addReferral = null;
    target.referralLayout = null;
    target.referralSelectCountry = null;
    target.referralCountryName = null;
    target.referralCountryNum = null;
    target.referralPhoneNum = null;
    target.referralUsername = null;
    target.nextStep = null;
    target.activateNextStep = null;
  }
}
