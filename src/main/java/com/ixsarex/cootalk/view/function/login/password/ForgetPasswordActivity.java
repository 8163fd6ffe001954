package com.ixsarex.cootalk.view.function.login.password;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.factory.CooTalkServiceFactory;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.http.bean.RequestVo;
import com.ixsarex.cootalk.http.parser.AuthCode;
import com.ixsarex.cootalk.http.parser.HttpRequestBean;
import com.ixsarex.cootalk.utils.DialogUtil;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.PublicUtil;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.country.SelectCountryActivity;
import com.ixsarex.cootalk.view.function.login.InputPasswordActivity;
import com.ixsarex.cootalk.view.function.login.password.bean.CheckAuthCodeParseInfo;
import com.ixsarex.cootalk.widget.CrossEditText;

/**
 * 忘记密码: sends a reset code to the number, checks the typed code, and hands the session the
 * check returns to InputPasswordActivity, where the new password is set. Extras "countryNo" and
 * "defaulttelNo" prefill the number ("defaultCountry" keeps the shown country).
 */
public class ForgetPasswordActivity extends BaseActivity {

    private static final String TAG = "ForgetPasswordActivity";

    private static final int REQUEST_COUNTRY = 1;

    private TextView countryName;
    private EditText countryNum;
    private CrossEditText phoneNumber;
    private CrossEditText verCode;
    private TextView sendCode;
    private TextView nextStep;

    private String seqCode;

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_forget_password);
    }

    @Override
    protected void initView() {
        setTitleBar(getResources().getString(R.string.activity_forget_password_title));
        countryName = (TextView) findViewById(R.id.activity_forget_password_country_name);
        countryNum = (EditText) findViewById(R.id.activity_forget_password_country_num);
        phoneNumber = (CrossEditText) findViewById(R.id.activity_forget_password_phone_num);
        verCode = (CrossEditText) findViewById(R.id.activity_forget_password_ver_code);
        sendCode = (TextView) findViewById(R.id.activity_forget_password_send_code);
        nextStep = (TextView) findViewById(R.id.activity_forget_password_next_step);

        Intent intent = getIntent();
        String countryNo = intent.getStringExtra("countryNo");
        String telNo = intent.getStringExtra("defaulttelNo");
        if (!TextUtils.isEmpty(countryNo) && !"defaultCountry".equals(countryNo)) {
            countryNum.setText(countryNo);
        }
        if (!TextUtils.isEmpty(telNo)) {
            phoneNumber.setText(telNo);
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.activity_forget_password_country_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(ForgetPasswordActivity.this, SelectCountryActivity.class), REQUEST_COUNTRY);
            }
        });
        sendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(phoneNumber.getText().toString().trim())) {
                    ToastUtil.getInstance(ForgetPasswordActivity.this).showToast(getString(R.string.activity_login_home_hint_phone));
                    return;
                }
                sendResetCode();
            }
        });
        nextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = verCode.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber.getText().toString().trim())) {
                    ToastUtil.getInstance(ForgetPasswordActivity.this).showToast(getString(R.string.activity_login_home_hint_phone));
                } else if (TextUtils.isEmpty(seqCode)) {
                    ToastUtil.getInstance(ForgetPasswordActivity.this).showToast(getString(R.string.activity_forget_password_send_code_first));
                } else if (TextUtils.isEmpty(code)) {
                    ToastUtil.getInstance(ForgetPasswordActivity.this).showToast(getString(R.string.activity_login_fail_ver_code_empty));
                } else {
                    checkCode(code);
                }
            }
        });
    }

    /** The number as the server knows it: 00, country code, number. */
    private String getFullTelNo() {
        return PublicUtil.getInstance().getFullNumber(countryNum.getText().toString().trim() + " "
                + phoneNumber.getText().toString().trim());
    }

    private void sendResetCode() {
        sendCode.setEnabled(false);
        RequestVo requestVo = CooTalkServiceFactory.getInstance().getLoginService().sendResetPassWordAuthCode(getFullTelNo());
        HttpRequest.getInstance().getDataFromServer(this, requestVo, new HttpRequest.RequestListener() {
            @Override
            public void onSucceed(HttpRequestBean requestBean) {
                if (RequestUrlConstant.SUCCESS == requestBean.getResultCode() && requestBean.getData() != null) {
                    seqCode = ((AuthCode) requestBean.getData()).getSeqCode();
                    String content = getString(R.string.activity_login_send_ver_code_success)
                            .replace("[type]", getString(R.string.activity_login_send_message_ver_code_success));
                    ToastUtil.getInstance(ForgetPasswordActivity.this).showToast(content);
                    timer.start();
                } else {
                    sendCode.setEnabled(true);
                    int message = requestBean.getResultCode() == 1 ? R.string.activity_login_current_number_not_register
                            : R.string.activity_login_send_ver_code_fail_message;
                    new DialogUtil().showCustomDialog(ForgetPasswordActivity.this,
                            getString(R.string.activity_login_send_ver_code_title), getString(message),
                            getString(R.string.ensure), null);
                }
            }

            @Override
            public void onFailed(int error) {
                sendCode.setEnabled(true);
                LogCatUtil.e(TAG, "reset code not sent: " + error);
                ToastUtil.getInstance(ForgetPasswordActivity.this).showToast(getString(R.string.activity_login_send_ver_code_fail_message));
            }
        });
    }

    private void checkCode(String code) {
        final String telNo = getFullTelNo();
        RequestVo requestVo = CooTalkServiceFactory.getInstance().getLoginService().validateAuthCode(telNo, code, seqCode);
        HttpRequest.getInstance().getDataFromServer(this, requestVo, new HttpRequest.RequestListener() {
            @Override
            public void onSucceed(HttpRequestBean requestBean) {
                if (RequestUrlConstant.SUCCESS == requestBean.getResultCode() && requestBean.getData() != null) {
                    CheckAuthCodeParseInfo info = (CheckAuthCodeParseInfo) requestBean.getData();
                    Intent intent = new Intent(ForgetPasswordActivity.this, InputPasswordActivity.class);
                    intent.putExtra(InputPasswordActivity.SESSION_ID, info.getSessionId());
                    intent.putExtra(InputPasswordActivity.TEL_NO, telNo);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtil.getInstance(ForgetPasswordActivity.this).showToast(getString(R.string.activity_security_code_incorrect));
                }
            }

            @Override
            public void onFailed(int error) {
                LogCatUtil.e(TAG, "code check failed: " + error);
                ToastUtil.getInstance(ForgetPasswordActivity.this).showToast(getString(R.string.error_please_check_network));
            }
        });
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
        if (requestCode == REQUEST_COUNTRY && resultCode == Activity.RESULT_OK && data != null) {
            countryName.setText(data.getStringExtra(SelectCountryActivity.COUNTRY_NAME));
            countryNum.setText(data.getStringExtra(SelectCountryActivity.COUNTRY_CODE));
        }
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }
}
