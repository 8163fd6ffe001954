package com.ixsarex.cootalk.view.function.login;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.norleto.start.activity.MainActivity;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.http.parser.HttpRequestBean;
import com.ixsarex.cootalk.http.parser.ServerPathData;
import com.ixsarex.cootalk.model.TalkAccount;
import com.ixsarex.cootalk.utils.ContextUtils;
import com.ixsarex.cootalk.utils.DESCoderUtil;
import com.ixsarex.cootalk.utils.DialogUtil;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.country.SelectCountryActivity;
import com.ixsarex.cootalk.view.function.login.password.ForgetPasswordActivity;
import com.ixsarex.cootalk.view.function.login.presenter.GetServerPathPresenter;
import com.ixsarex.cootalk.widget.CrossEditText;
import com.ixsarex.cootalk.widget.PasswordEdittext;
import com.ixsarex.cootalk.widget.VerifyCode;

/**
 * 密码登录界面: phone number (with country code) and password. The login first fetches the server
 * list for the number, then logs in on those servers (GetServerPathPresenter); on success the
 * session is saved and MainActivity opens. From the third wrong password on, a picture code must
 * be typed as well. Also leads to login by SMS code, forgotten password and registration.
 */
public class LoginByPwActivity extends BaseActivity {

    private static final String TAG = "LoginByPwActivity";

    /** Extras: log in at once with TEL_NUMBER and PASSWORD (after a password reset). */
    public static final String IS_AUTO_LOGIN = "isAutoLogin";
    public static final String TEL_NUMBER = "telNumber";
    public static final String PASSWORD = "password";

    private static final int REQUEST_COUNTRY = 1;

    /** Wrong passwords after which the picture code is asked for. */
    private static final int MAX_PASSWORD_ERROR = 3;

    @BindView(R.id.activity_login_home_country_relative)
    public LinearLayout selectCountry;
    @BindView(R.id.activity_login_country_name)
    public TextView countryName;
    @BindView(R.id.activity_login_home_country_num)
    public EditText countryNum;
    @BindView(R.id.activity_login_home_phone_num)
    public CrossEditText phoneNumber;
    @BindView(R.id.activity_login_by_pw_pw)
    public PasswordEdittext password;
    @BindView(R.id.activity_login_by_pw_linearlayout)
    public LinearLayout passwordLayout;
    @BindView(R.id.activity_login_by_pw_forget)
    public TextView forgetPassword;
    @BindView(R.id.activity_login_by_pw_to_code)
    public TextView loginByCode;
    @BindView(R.id.activity_login_home_next_step)
    public TextView nextStep;
    @BindView(R.id.activity_login_home_register)
    public TextView register;
    @BindView(R.id.activity_login_title_message)
    public TextView titleMessage;
    @BindView(R.id.activity_login_by_pw_verify_code_layout)
    public LinearLayout verifyCodeLayout;
    @BindView(R.id.activity_login_by_pw_verify_code)
    public CrossEditText verifyCode;
    @BindView(R.id.activity_login_by_pw_verify_code_view)
    public VerifyCode verifyCodeView;

    /** The number being logged in: country code, a space, the number. */
    protected String phoneNum;

    private LoginPresenter presenter;

    private Unbinder unbinder;

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_login_by_pw);
    }

    @Override
    protected void initView() {
        unbinder = ButterKnife.bind(this);
        presenter = new LoginPresenter(this);
        initMyView();
    }

    /**
     * Fills the fields: the last number and country, or those passed by the card screens
     * ("countryNo", "defaulttelNo"); shows the picture code after repeated wrong passwords; logs in
     * at once when IS_AUTO_LOGIN is passed.
     */
    protected void initMyView() {
        saveDeviceId();
        presenter.restoreUserInput(phoneNumber, countryNum, countryName);

        Intent intent = getIntent();
        String countryNo = intent.getStringExtra("countryNo");
        String defaultTelNo = intent.getStringExtra("defaulttelNo");
        if (!TextUtils.isEmpty(countryNo) && !"defaultCountry".equals(countryNo)) {
            countryNum.setText(countryNo);
        }
        if (!TextUtils.isEmpty(defaultTelNo)) {
            phoneNumber.setText(defaultTelNo);
        }
        checkVerifycode();

        if (intent.getBooleanExtra(IS_AUTO_LOGIN, false)) {
            String tel = intent.getStringExtra(TEL_NUMBER);
            String pw = intent.getStringExtra(PASSWORD);
            if (!TextUtils.isEmpty(tel) && !TextUtils.isEmpty(pw)) {
                password.setText(pw);
                login(tel, pw);
            }
        }
    }

    private void saveDeviceId() {
        String deviceId = SharedPreferenceUtil.getInstance().getSharePreferenceString("deviceId");
        if (TextUtils.isEmpty(deviceId)) {
            SharedPreferenceUtil.getInstance().savePreference("deviceId",
                    Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        }
    }

    /** The picture code shows from the third wrong password on. */
    private void checkVerifycode() {
        int errorCount = SharedPreferenceUtil.getInstance().getSharePreferenceInt("PASSWORD_ERROR_COUNT");
        verifyCodeLayout.setVisibility(errorCount >= MAX_PASSWORD_ERROR ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void setListener() {
        selectCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(LoginByPwActivity.this, SelectCountryActivity.class), REQUEST_COUNTRY);
            }
        });
        nextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContextUtils.getInstance().hideInput(phoneNumber);
                String phone = phoneNumber.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.getInstance(LoginByPwActivity.this).showToast(getResources().getString(R.string.activity_login_home_hint_phone));
                    return;
                }
                toLogin(countryNum.getText().toString().trim() + " " + phone);
            }
        });
        loginByCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneNumber.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.getInstance(LoginByPwActivity.this).showToast(getResources().getString(R.string.activity_login_home_hint_phone));
                    return;
                }
                phoneNum = countryNum.getText().toString().trim() + " " + phone;
                presenter.saveUserInput(phoneNumber, countryNum, countryName);
                presenter.getLoginAuthCode(phoneNum);
            }
        });
        forgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginByPwActivity.this, ForgetPasswordActivity.class);
                intent.putExtra("countryNo", countryNum.getText().toString().trim());
                intent.putExtra("defaulttelNo", phoneNumber.getText().toString().trim());
                startActivity(intent);
            }
        });
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginByPwActivity.this, RegisterActivity.class));
            }
        });
    }

    /**
     * Checks the password (and the picture code when it shows), then logs phoneNum in.
     */
    protected void toLogin(String phoneNum) {
        this.phoneNum = phoneNum;
        String pw = password.getText().toString().trim();
        if (TextUtils.isEmpty(pw)) {
            ToastUtil.getInstance(this).showToast(getResources().getString(R.string.activity_login_by_pw_input_pw));
        } else if (verifyCodeLayout.getVisibility() == View.VISIBLE
                && TextUtils.isEmpty(verifyCode.getText().toString())) {
            ToastUtil.getInstance(this).showToast(getResources().getString(R.string.activity_login_home_hint_ver_code));
        } else if (verifyCodeLayout.getVisibility() == View.VISIBLE
                && !verifyCodeView.isEqualsIgnoreCase(verifyCode.getText().toString())) {
            ToastUtil.getInstance(this).showToast(getResources().getString(R.string.activity_login_by_pw_fail_verify_code));
            verifyCodeView.refresh();
        } else {
            presenter.saveUserInput(phoneNumber, countryNum, countryName);
            login(phoneNum, pw);
        }
    }

    protected void login(final String tel, final String pw) {
        showProgressDialog(false, null);
        GetServerPathPresenter.getInstance().getLoginServerPath(this, tel, pw, 2, true, true,
                new GetServerPathPresenter.GetServerPathListener() {
                    @Override
                    public void getServerPathSuccess(ServerPathData data) {
                        loginServer(tel, pw);
                    }

                    @Override
                    public void getServerPathFail(HttpRequestBean serverPathResHttpRequestBean) {
                        dismissProgressDialog();
                        showLoginFail(R.string.activity_login_fail);
                    }

                    @Override
                    public void unRegister(HttpRequestBean responseBean) {
                        dismissProgressDialog();
                        showUnregistered();
                    }

                    @Override
                    public void netWorkError() {
                        dismissProgressDialog();
                        ToastUtil.getInstance(LoginByPwActivity.this).showToast(getString(R.string.error_please_check_network));
                    }
                });
    }

    private void loginServer(final String tel, final String pw) {
        GetServerPathPresenter.getInstance().loginServer(this, tel, pw, 2,
                new GetServerPathPresenter.GetServerPathListener() {
                    @Override
                    public void getServerPathSuccess(ServerPathData data) {
                        dismissProgressDialog();
                        LogCatUtil.d(TAG, "login succeeded: " + tel);
                        TalkAccount talkAccount = new TalkAccount();
                        talkAccount.setPhone(tel);
                        // kept in the DES form the session keeps it in, not as typed
                        talkAccount.setPassword(new DESCoderUtil().encryptToStr(pw));
                        SharedPreferenceUtil.getInstance().savePreference("talk", new Gson().toJson(talkAccount));
                        Intent intent = new Intent(LoginByPwActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void getServerPathFail(HttpRequestBean responseBean) {
                        dismissProgressDialog();
                        if (responseBean != null && responseBean.getResultCode() == 1) {
                            // Wrong password: counted; from the third on the picture code shows.
                            int errorCount = SharedPreferenceUtil.getInstance().getSharePreferenceInt("PASSWORD_ERROR_COUNT") + 1;
                            SharedPreferenceUtil.getInstance().savePreference("PASSWORD_ERROR_COUNT", errorCount);
                            checkVerifycode();
                            verifyCodeView.refresh();
                            verifyCode.setText("");
                            password.setText("");
                            showLoginFail(R.string.activity_login_current_pw_error);
                        } else {
                            showLoginFail(R.string.activity_login_fail);
                        }
                    }

                    @Override
                    public void unRegister(HttpRequestBean responseBean) {
                        dismissProgressDialog();
                        showUnregistered();
                    }

                    @Override
                    public void netWorkError() {
                        dismissProgressDialog();
                        ToastUtil.getInstance(LoginByPwActivity.this).showToast(getString(R.string.error_please_check_network));
                    }
                });
    }

    private void showLoginFail(int messageId) {
        new DialogUtil().showCustomDialog(this, getString(R.string.activity_login_send_ver_code_title),
                getString(messageId), getString(R.string.ensure), null);
    }

    /** The number has no account: offers registration. */
    private void showUnregistered() {
        DialogUtil dialogUtil = new DialogUtil();
        dialogUtil.showCustomDialog(this, getString(R.string.activity_login_send_ver_code_title),
                getString(R.string.activity_login_current_number_not_register), getString(R.string.ensure),
                getString(R.string.cancel));
        dialogUtil.setPositiveClick(new DialogUtil.AlertDialogOnPositiveClick() {
            @Override
            public void onPositiveClick() {
                startActivity(new Intent(LoginByPwActivity.this, RegisterActivity.class));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_COUNTRY && resultCode == Activity.RESULT_OK && data != null) {
            countryName.setText(data.getStringExtra(SelectCountryActivity.COUNTRY_NAME));
            countryNum.setText(data.getStringExtra(SelectCountryActivity.COUNTRY_CODE));
        }
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
