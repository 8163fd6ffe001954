package com.ixsarex.cootalk.view.function.login;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norleto.start.activity.MainActivity;
import com.ixsarex.cootalk.MyApplication;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.event.TalkLoginEvent;
import com.ixsarex.cootalk.factory.CooTalkServiceFactory;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.http.bean.RequestVo;
import com.ixsarex.cootalk.http.parser.AuthCode;
import com.ixsarex.cootalk.http.parser.HttpRequestBean;
import com.ixsarex.cootalk.http.parser.LoginResponse;
import com.ixsarex.cootalk.utils.DialogUtil;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.PublicUtil;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.Initialize.InitializeServer;
import com.ixsarex.cootalk.widget.CrossEditText;

import de.greenrobot.event.EventBus;

/**
 * 输入验证码登录: LoginPresenter.getLoginAuthCode sent a code to "phoneNum" and passes its
 * "seqCode" ("startMode" login). The typed code logs the number in; a new code can be asked for
 * once a minute.
 */
public class InputVerCodeActivity extends BaseActivity {

    private static final String TAG = "InputVerCodeActivity";

    private TextView loginBtn;
    private TextView phoneNumText;
    private CrossEditText verCodeInput;
    private TextView reSendVerCode;

    private String phoneNum;
    private String seqCode;

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_login_input_ver_code);
    }

    @Override
    protected void initView() {
        loginBtn = (TextView) findViewById(R.id.activity_login_send_ver_login);
        phoneNumText = (TextView) findViewById(R.id.activity_login_send_ver_phone_num);
        verCodeInput = (CrossEditText) findViewById(R.id.activity_login_ver_code);
        reSendVerCode = (TextView) findViewById(R.id.activity_login_ver_code_resend);

        Intent intent = getIntent();
        phoneNum = intent.getStringExtra("phoneNum");
        seqCode = intent.getStringExtra("seqCode");
        phoneNumText.setText(phoneNum);

        timer.start();
        reSendVerCode.setEnabled(false);
        setTitleBar(getResources().getString(R.string.activity_login_send_ver_title));
    }

    @Override
    protected void setListener() {
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String verCode = verCodeInput.getText().toString().trim();
                if (TextUtils.isEmpty(verCode)) {
                    ToastUtil.getInstance(InputVerCodeActivity.this).showToast(getString(R.string.activity_login_fail_ver_code_empty));
                } else {
                    login(verCode);
                }
            }
        });
        reSendVerCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timer.start();
                reSendVerCode.setEnabled(false);
                resendVerCode();
            }
        });
    }

    private CountDownTimer timer = new CountDownTimer(60000, 500) {
        @Override
        public void onTick(long millisUntilFinished) {
            reSendVerCode.setText(getString(R.string.activity_login_send_ver_code_time).replace("[time]", millisUntilFinished / 1000 + ""));
        }

        @Override
        public void onFinish() {
            reSendVerCode.setEnabled(true);
            reSendVerCode.setText(getString(R.string.activity_login_send_ver_code_fail));
        }
    };

    private void resendVerCode() {
        RequestVo requestVo = CooTalkServiceFactory.getInstance().getLoginService()
                .getLoginAuthCode(PublicUtil.getInstance().getFullNumber(phoneNum));
        HttpRequest.getInstance().getDataFromServer(this, requestVo, new HttpRequest.RequestListener() {
            @Override
            public void onSucceed(HttpRequestBean requestBean) {
                if (RequestUrlConstant.SUCCESS == requestBean.getResultCode() && requestBean.getData() != null) {
                    seqCode = ((AuthCode) requestBean.getData()).getSeqCode();
                    ToastUtil.getInstance(InputVerCodeActivity.this).showToast(getString(R.string.activity_login_send_ver_code_success)
                            .replace("[type]", getString(R.string.activity_login_send_message_ver_code_success)));
                } else {
                    ToastUtil.getInstance(InputVerCodeActivity.this).showToast(getString(R.string.activity_login_send_ver_code_fail_message));
                }
            }

            @Override
            public void onFailed(int error) {
                ToastUtil.getInstance(InputVerCodeActivity.this).showToast(getString(R.string.activity_login_send_ver_code_fail_message));
            }
        });
    }

    private void login(String verCode) {
        final String telNo = PublicUtil.getInstance().getFullNumber(phoneNum);
        RequestVo requestVo = CooTalkServiceFactory.getInstance().getLoginService().login(this, telNo, verCode, seqCode);
        HttpRequest.getInstance().getDataFromServer(this, requestVo, new HttpRequest.RequestListener() {
            @Override
            public void onSucceed(HttpRequestBean requestBean) {
                if (RequestUrlConstant.SUCCESS == requestBean.getResultCode()) {
                    InitializeServer.getInstance().saveSaveLoginResponseInfo(requestBean);
                    SharedPreferenceUtil.getInstance().savePreference("isCurrentUserLoginSkip", false);
                    LoginResponse loginResponse = (LoginResponse) requestBean.getData();
                    if (loginResponse != null && loginResponse.getUserInfo() != null) {
                        InitializeServer.getInstance().startToInitLoginData(MyApplication.getInstance());
                        TalkLoginEvent talkLoginEvent = new TalkLoginEvent();
                        talkLoginEvent.account(phoneNum, null);
                        talkLoginEvent.setSuccess(true);
                        EventBus.getDefault().post(talkLoginEvent);
                        Intent intent = new Intent(InputVerCodeActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    LogCatUtil.d(TAG, "code login refused: " + requestBean.getResultCode());
                    new DialogUtil().showCustomDialog(InputVerCodeActivity.this,
                            getString(R.string.activity_login_send_ver_code_title),
                            getString(R.string.activity_security_code_incorrect), getString(R.string.ensure), null);
                }
            }

            @Override
            public void onFailed(int error) {
                ToastUtil.getInstance(InputVerCodeActivity.this).showToast(getString(R.string.error_please_check_network));
            }
        });
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }
}
