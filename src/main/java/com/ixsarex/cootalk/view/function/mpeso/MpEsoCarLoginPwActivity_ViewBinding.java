/*
 * Connects MpEsoCarLoginPwActivity's view fields to the views in its layout, and detaches them
 * again. The constructor looks up each id in a source view and assigns the typed view to the
 * matching public field. unbind() nulls the same fields so the activity no longer holds them, and
 * it may run only once.
 */
package com.ixsarex.cootalk.view.function.mpeso;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.widget.CrossEditText;
import com.ixsarex.cootalk.widget.PasswordEdittext;

public class MpEsoCarLoginPwActivity_ViewBinding implements Unbinder {
  private MpEsoCarLoginPwActivity target;

  @UiThread
  public MpEsoCarLoginPwActivity_ViewBinding(MpEsoCarLoginPwActivity target) {
    // Uses the decor view so lookups cover the whole content set by setContentView, which must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MpEsoCarLoginPwActivity_ViewBinding(MpEsoCarLoginPwActivity target, View source) {
    this.target = target;

    // Fails if an id is missing from the layout or its view is not of the given class. The quoted
    // field name appears in that error.
    target.countryName = Utils.findRequiredViewAsType(source, R.id.activity_login_country_name, "field 'countryName'", TextView.class);
    target.carNumber = Utils.findRequiredViewAsType(source, R.id.activity_login_home_car_num, "field 'carNumber'", CrossEditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.activity_car_login_by_pw_pw, "field 'password'", PasswordEdittext.class);
    target.passwordLayout = Utils.findRequiredViewAsType(source, R.id.activity_login_by_pw_linearlayout, "field 'passwordLayout'", LinearLayout.class);
    target.forgetPassword = Utils.findRequiredViewAsType(source, R.id.activity_login_by_pw_forget, "field 'forgetPassword'", TextView.class);
    target.loginByPhoneCode = Utils.findRequiredViewAsType(source, R.id.activity_login_by_mpeso_phone_number_pw_to_code, "field 'loginByPhoneCode'", TextView.class);
    target.loginByActivityMesoUser = Utils.findRequiredViewAsType(source, R.id.activity_login_by_activate_mpeso_user, "field 'loginByActivityMesoUser'", TextView.class);
    target.nextStep = Utils.findRequiredViewAsType(source, R.id.activity_login_home_next_step, "field 'nextStep'", TextView.class);
    target.titleMessage = Utils.findRequiredViewAsType(source, R.id.activity_login_title_message, "field 'titleMessage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MpEsoCarLoginPwActivity target = this.target;
    // target is cleared below, so any second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countryName = null;
    target.carNumber = null;
    target.password = null;
    target.passwordLayout = null;
    target.forgetPassword = null;
    target.loginByPhoneCode = null;
    target.loginByActivityMesoUser = null;
    target.nextStep = null;
    target.titleMessage = null;
  }
}
