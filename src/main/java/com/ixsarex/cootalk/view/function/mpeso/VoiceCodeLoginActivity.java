package com.ixsarex.cootalk.view.function.mpeso;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.factory.CooTalkServiceFactory;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.http.bean.RequestVo;
import com.ixsarex.cootalk.http.parser.AuthCode;
import com.ixsarex.cootalk.http.parser.HttpRequestBean;
import com.ixsarex.cootalk.utils.DialogUtil;
import com.ixsarex.cootalk.utils.PublicUtil;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.login.LoginPresenter;

/**
 * Last step of activating a transit card by ID card: the server calls the card's number and reads
 * out a code; the user types it, the server checks it against its sequence (as MpInputVerCodeActivity
 * checks its code), and only then the card logs in with the password just set ("cardId" and
 * "password" extras).
 */
public class VoiceCodeLoginActivity extends BaseActivity {

    private EditText et_voice_code;
    private LoginPresenter presenter;
    /** The sequence of the code the voice call read out. */
    private String seqCode;

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_voice_code_login);
    }

    @Override
    protected void initView() {
        setTitleBar(getString(R.string.activity_voice_code_login_title));
        et_voice_code = (EditText) findViewById(R.id.et_voice_code);
        presenter = new LoginPresenter(this);
        sendVoiceCode();
    }

    @Override
    protected void setListener() {
        super.setListener();
        findViewById(R.id.btn_voice_code_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = et_voice_code.getText().toString().trim();
                if (TextUtils.isEmpty(code) || code.length() < 6) {
                    ToastUtil.getInstance(VoiceCodeLoginActivity.this).showToast(getString(R.string.activity_login_fail_ver_code_empty));
                    return;
                }
                checkVoiceCode(code);
            }
        });
    }

    private String cardNumber() {
        return PublicUtil.getInstance().getFullNumber(getIntent().getStringExtra("cardId"));
    }

    /** Asks the server for the code, which it reads out in a call to the card's number. */
    private void sendVoiceCode() {
        RequestVo requestVo = CooTalkServiceFactory.getInstance().getLoginService().getbindingSubTelNoCode(cardNumber());
        HttpRequest.getInstance().getDataFromServer(this, requestVo, new HttpRequest.RequestListener() {
            @Override
            public void onSucceed(HttpRequestBean requestBean) {
                if (RequestUrlConstant.SUCCESS == requestBean.getResultCode()) {
                    seqCode = ((AuthCode) requestBean.getData()).getSeqCode();
                }
            }

            @Override
            public void onFailed(int error) {
                ToastUtil.getInstance(VoiceCodeLoginActivity.this).showToast(getString(R.string.activity_login_fail));
            }
        });
    }

    /** The server checks the code; a right one logs the card in, a wrong one is said so. */
    private void checkVoiceCode(String code) {
        final String cardId = getIntent().getStringExtra("cardId");
        RequestVo requestVo = CooTalkServiceFactory.getInstance().getLoginService()
                .authBindingSubTelNoCode(cardNumber(), cardId, code, seqCode);
        HttpRequest.getInstance().getDataFromServer(this, requestVo, new HttpRequest.RequestListener() {
            @Override
            public void onSucceed(HttpRequestBean requestBean) {
                if (RequestUrlConstant.SUCCESS == requestBean.getResultCode()) {
                    presenter.loginServer(VoiceCodeLoginActivity.this, cardId, getIntent().getStringExtra("password"));
                } else {
                    new DialogUtil().showCustomDialog(VoiceCodeLoginActivity.this,
                            getString(R.string.activity_login_send_ver_code_title),
                            getString(requestBean.getResultCode() == 2 ? R.string.activity_security_code_incorrect
                                    : R.string.activity_login_fail), getString(R.string.ensure), null);
                }
            }

            @Override
            public void onFailed(int error) {
            }
        });
    }
}
