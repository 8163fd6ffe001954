package com.ixsarex.cootalk.view.function.login;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.factory.CooTalkServiceFactory;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.http.bean.RequestVo;
import com.ixsarex.cootalk.http.parser.AuthCode;
import com.ixsarex.cootalk.http.parser.HttpRequestBean;
import com.ixsarex.cootalk.http.parser.ReferralUserInfo;
import com.ixsarex.cootalk.utils.DialogUtil;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.PublicUtil;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.country.SelectCountryActivity;
import com.ixsarex.cootalk.widget.CrossEditText;
import com.ixsarex.cootalk.widget.PasswordEdittext;

/**
 * 注册: a verification code is sent to the number, then the number, code, password and an optional
 * referrer's number are registered. After registering the password login screen logs the new
 * account in. Extras "countryNo" and "defaulttelNo" prefill the number.
 */
public class RegisterActivity extends BaseActivity {

    private static final String TAG = "RegisterActivity";

    private static final int REQUEST_COUNTRY = 1;
    private static final int REQUEST_REFERRAL_COUNTRY = 2;

    private static final int MIN_PASSWORD_LENGTH = 6;

    @BindView(R.id.activity_regist_country_linearlayout)
    public LinearLayout selectCountry;
    @BindView(R.id.activity_regist_country_name)
    public TextView countryName;
    @BindView(R.id.activity_regist_country_num)
    public EditText countryNum;
    @BindView(R.id.activity_regist_phone_num)
    public CrossEditText phoneNumber;
    @BindView(R.id.activity_regist_password)
    public PasswordEdittext password;
    @BindView(R.id.activity_regist_ver_code)
    public CrossEditText verCode;
    @BindView(R.id.activity_regist_send_ver_code)
    public TextView sendCode;
    @BindView(R.id.activity_regist_add_referral)
    public TextView addReferral;
    @BindView(R.id.activity_regist_referral_layout)
    public LinearLayout referralLayout;
    @BindView(R.id.activity_regist_referral_country_linearlayout)
    public LinearLayout referralSelectCountry;
    @BindView(R.id.activity_regist_referral_country_name)
    public TextView referralCountryName;
    @BindView(R.id.activity_regist_referral_country_num)
    public EditText referralCountryNum;
    @BindView(R.id.activity_regist_referral_phone_num)
    public CrossEditText referralPhoneNum;
    @BindView(R.id.activity_regist_referral_username)
    public TextView referralUsername;
    @BindView(R.id.activity_login_home_next_step)
    public TextView nextStep;
    @BindView(R.id.activateNextStep)
    public TextView activateNextStep;

    private String seqCode;

    private Unbinder unbinder;

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_regist);
    }

    @Override
    protected void initView() {
        unbinder = ButterKnife.bind(this);
        setTitleBar(getResources().getString(R.string.activity_regist_title));
        Intent intent = getIntent();
        String countryNo = intent.getStringExtra("countryNo");
        String telNo = intent.getStringExtra("defaulttelNo");
        if (!TextUtils.isEmpty(countryNo) && !"defaultCountry".equals(countryNo)) {
            countryNum.setText(countryNo);
        }
        if (!TextUtils.isEmpty(telNo)) {
            phoneNumber.setText(telNo);
        }
        referralLayout.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        selectCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(RegisterActivity.this, SelectCountryActivity.class), REQUEST_COUNTRY);
            }
        });
        referralSelectCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(RegisterActivity.this, SelectCountryActivity.class), REQUEST_REFERRAL_COUNTRY);
            }
        });
        addReferral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                referralLayout.setVisibility(referralLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        referralPhoneNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                referralPhoneNum.onFocusChange(v, hasFocus);
                if (!hasFocus && !TextUtils.isEmpty(getReferralTelNo())) {
                    queryReferral(getReferralTelNo());
                }
            }
        });
        sendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(phoneNumber.getText().toString().trim())) {
                    ToastUtil.getInstance(RegisterActivity.this).showToast(getString(R.string.activity_login_home_hint_phone));
                    return;
                }
                sendRegisterCode();
            }
        });
        View.OnClickListener registerClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        };
        nextStep.setOnClickListener(registerClick);
        activateNextStep.setOnClickListener(registerClick);
    }

    private String getFullTelNo() {
        return PublicUtil.getInstance().getFullNumber(countryNum.getText().toString().trim() + " "
                + phoneNumber.getText().toString().trim());
    }

    /** The referrer's full number, or "" when none is typed. */
    private String getReferralTelNo() {
        String phone = referralPhoneNum.getText().toString().trim();
        if (referralLayout.getVisibility() != View.VISIBLE || TextUtils.isEmpty(phone)) {
            return "";
        }
        return PublicUtil.getInstance().getFullNumber(referralCountryNum.getText().toString().trim() + " " + phone);
    }

    private void sendRegisterCode() {
        sendCode.setEnabled(false);
        RequestVo requestVo = CooTalkServiceFactory.getInstance().getLoginService().getRegistAuthCode(getFullTelNo());
        HttpRequest.getInstance().getDataFromServer(this, requestVo, new HttpRequest.RequestListener() {
            @Override
            public void onSucceed(HttpRequestBean requestBean) {
                if (RequestUrlConstant.SUCCESS == requestBean.getResultCode() && requestBean.getData() != null) {
                    seqCode = ((AuthCode) requestBean.getData()).getSeqCode();
                    ToastUtil.getInstance(RegisterActivity.this).showToast(getString(R.string.activity_login_send_ver_code_success)
                            .replace("[type]", getString(R.string.activity_login_send_message_ver_code_success)));
                    timer.start();
                } else {
                    sendCode.setEnabled(true);
                    new DialogUtil().showCustomDialog(RegisterActivity.this,
                            getString(R.string.activity_login_send_ver_code_title),
                            getString(R.string.activity_login_send_ver_code_fail_message), getString(R.string.ensure), null);
                }
            }

            @Override
            public void onFailed(int error) {
                sendCode.setEnabled(true);
                ToastUtil.getInstance(RegisterActivity.this).showToast(getString(R.string.activity_login_send_ver_code_fail_message));
            }
        });
    }

    private void queryReferral(String referralTelNo) {
        RequestVo requestVo = CooTalkServiceFactory.getInstance().getLoginService().queryReferralUserInfo(referralTelNo);
        HttpRequest.getInstance().getDataFromServerWithoutDialog(requestVo, new HttpRequest.RequestListener() {
            @Override
            public void onSucceed(HttpRequestBean requestBean) {
                if (RequestUrlConstant.SUCCESS == requestBean.getResultCode() && requestBean.getData() != null) {
                    referralUsername.setText(((ReferralUserInfo) requestBean.getData()).getReferralUserName());
                } else {
                    referralUsername.setText(getString(R.string.activity_regist_referral_not_found));
                }
            }

            @Override
            public void onFailed(int error) {
                LogCatUtil.e(TAG, "referral query failed: " + error);
            }
        });
    }

    private void register() {
        final String pw = password.getText().toString().trim();
        String code = verCode.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber.getText().toString().trim())) {
            ToastUtil.getInstance(this).showToast(getString(R.string.activity_login_home_hint_phone));
        } else if (TextUtils.isEmpty(seqCode)) {
            ToastUtil.getInstance(this).showToast(getString(R.string.activity_forget_password_send_code_first));
        } else if (TextUtils.isEmpty(code)) {
            ToastUtil.getInstance(this).showToast(getString(R.string.activity_login_fail_ver_code_empty));
        } else if (TextUtils.isEmpty(pw)) {
            ToastUtil.getInstance(this).showToast(getString(R.string.activity_login_by_pw_input_pw));
        } else if (pw.length() < MIN_PASSWORD_LENGTH) {
            ToastUtil.getInstance(this).showToast(getString(R.string.activity_forget_password_toast));
        } else {
            final String telNo = getFullTelNo();
            String countryCode = countryNum.getText().toString().trim().replace("+", "");
            RequestVo requestVo = CooTalkServiceFactory.getInstance().getLoginService()
                    .regist(telNo, countryCode, code, seqCode, pw, getReferralTelNo());
            HttpRequest.getInstance().getDataFromServer(this, requestVo, new HttpRequest.RequestListener() {
                @Override
                public void onSucceed(HttpRequestBean requestBean) {
                    if (RequestUrlConstant.SUCCESS == requestBean.getResultCode()) {
                        ToastUtil.getInstance(RegisterActivity.this).showToast(getString(R.string.activity_regist_success));
                        Intent intent = new Intent(RegisterActivity.this, LoginByPwActivity.class);
                        intent.putExtra(LoginByPwActivity.IS_AUTO_LOGIN, true);
                        intent.putExtra(LoginByPwActivity.TEL_NUMBER, telNo);
                        intent.putExtra(LoginByPwActivity.PASSWORD, pw);
                        startActivity(intent);
                        finish();
                    } else {
                        String message = TextUtils.isEmpty(requestBean.getResultMsg())
                                ? getString(R.string.activity_regist_fail) : requestBean.getResultMsg();
                        new DialogUtil().showCustomDialog(RegisterActivity.this,
                                getString(R.string.activity_login_send_ver_code_title), message, getString(R.string.ensure), null);
                    }
                }

                @Override
                public void onFailed(int error) {
                    ToastUtil.getInstance(RegisterActivity.this).showToast(getString(R.string.error_please_check_network));
                }
            });
        }
    }

    private CountDownTimer timer = new CountDownTimer(60000, 500) {
        @Override
        public void onTick(long millisUntilFinished) {
            sendCode.setText(getString(R.string.activity_login_send_ver_code_time).replace("[time]", millisUntilFinished / 1000 + ""));
        }

        @Override
        public void onFinish() {
            sendCode.setEnabled(true);
            sendCode.setText(getString(R.string.activity_login_send_ver_code_fail));
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_COUNTRY) {
            countryName.setText(data.getStringExtra(SelectCountryActivity.COUNTRY_NAME));
            countryNum.setText(data.getStringExtra(SelectCountryActivity.COUNTRY_CODE));
        } else if (requestCode == REQUEST_REFERRAL_COUNTRY) {
            referralCountryName.setText(data.getStringExtra(SelectCountryActivity.COUNTRY_NAME));
            referralCountryNum.setText(data.getStringExtra(SelectCountryActivity.COUNTRY_CODE));
        }
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
