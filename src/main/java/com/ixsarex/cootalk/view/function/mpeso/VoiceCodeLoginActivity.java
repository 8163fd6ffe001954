package com.ixsarex.cootalk.view.function.mpeso;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.login.LoginPresenter;

/**
 * Last step of activating a transit card by ID card: the user types the code read out in the voice
 * call, then logs in with the card number and the password just set ("cardId" and "password"
 * extras).
 */
public class VoiceCodeLoginActivity extends BaseActivity {

    private EditText et_voice_code;
    private LoginPresenter presenter;

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_voice_code_login);
    }

    @Override
    protected void initView() {
        setTitleBar(getString(R.string.activity_voice_code_login_title));
        et_voice_code = (EditText) findViewById(R.id.et_voice_code);
        presenter = new LoginPresenter(this);
    }

    @Override
    protected void setListener() {
        super.setListener();
        findViewById(R.id.btn_voice_code_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(et_voice_code.getText().toString().trim())) {
                    return;
                }
                presenter.loginServer(VoiceCodeLoginActivity.this, getIntent().getStringExtra("cardId"),
                        getIntent().getStringExtra("password"));
            }
        });
    }
}
