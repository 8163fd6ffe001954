/*
 * Lets the user choose a login password, then sends it to the server together with the card id
 * from the launching Intent. The password field is filtered as the user types: a lone leading "0"
 * is rejected and text longer than 9 characters is cut back. The next-step button asks for at
 * least 6 characters before it sends the request. On a success result code, the Intent's type
 * picks what follows: 0 opens VoiceCodeLoginActivity, and 1 logs in through LoginPresenter after a
 * 5-second delay. initView binds the views and creates the presenter, so it has to run before any
 * listener fires.
 */
package com.ixsarex.cootalk.view.function.mpeso;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.factory.CooTalkServiceFactory;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.http.bean.RequestVo;
import com.ixsarex.cootalk.http.parser.HttpRequestBean;
import com.ixsarex.cootalk.utils.ContextUtils;
import com.ixsarex.cootalk.utils.DialogUtil;
import com.ixsarex.cootalk.utils.FilterSpecialCharaTools;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.ixsarex.cootalk.utils.SoftKeyboardUtil;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.login.LoginPresenter;
import com.ixsarex.cootalk.widget.CrossEditText;

/**
 * @des com.ixsarex.cootalk.view.function.mpeso->MpEsoSetLoginPasswordActivity
 * @Desc mpeso，设置登录密码
 */

public class MpEsoSetLoginPasswordActivity extends BaseActivity {


    private String TAG = "MpEsoSetLoginPasswordActivity";
    @BindView(R.id.activity_login_home_phone_num)
    public CrossEditText password;//密码
    @BindView(R.id.activity_login_activate_next_step)
    public TextView activateNextStep;//下一步

    protected String enteredPassword;//和密码一样
    private String cardId;
    private LoginPresenter presenter;

    private Unbinder unbinder;

    /**
     * When the Intent carries no "type" extra this is -1, so a successful request matches neither
     * branch in onSucceed and the screen stays where it is.
     */
    private int type;//为0时表示校验成功，进入到下一个界面，1表示直接登录
    private String telNo;


    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_mpeso_set_login_password);
    }

    @Override
    protected void initView() {
        unbinder = ButterKnife.bind(this);
        setTitleBar(getResources().getString(R.string.activity_login_by_mpeso_set_login_pw)); // 初始化titlebar显示

        initMyView();

        // telNo is used only for logging in delayTime, while cardId is both sent to the server and
        // passed on to the next step.
        telNo=getIntent().getStringExtra("telNo");
        cardId = getIntent().getStringExtra("cardId");
        type = getIntent().getIntExtra("type", -1);
        setOnListener();
        presenter = new LoginPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void setListener() {
        setOnListener();
        // A keyboard height is stored under "keyboardHeight" only when it is non-zero, so a zero
        // report never overwrites a height saved earlier.
        SoftKeyboardUtil.setOnKeyboardListener(getWindow(), new SoftKeyboardUtil.OnKeyboardListener() {

            @Override
            public void onShow(int height) {
                if (height != 0)
                    SharedPreferenceUtil.getInstance().savePreference("keyboardHeight", height);
            }

            @Override
            public void onHide() {
            }
        });
    }

    /**
     * 初始化视图
     */
    protected void initMyView() {
        password.requestFocus();


        checkVerifycode();

    }

    /**
     * 检查密码错误次数
     */
    private void checkVerifycode() {
        if (SharedPreferenceUtil.getInstance().getSharePreferenceInt(
                "PASSWORD_ERROR_COUNT") >= 3) {
        }
    }


    private void setOnListener() {


        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // The length comes from FilterSpecialCharaTools, and that count, not
                // String.length(), decides which rule applies.
                int strLength = FilterSpecialCharaTools.getStrLength(s.toString());
                if (strLength == 1) {//当密码输入第一个字母的时候，不可以输入0
                    if ("0".equals(s.toString())) {

                        ToastUtil.getInstance(MpEsoSetLoginPasswordActivity.this).showToast(getResources().getString(R.string.activity_login_by_mpeso_set_the_password_initial_letter_not_0));
                        // setText calls this watcher again with the new text, so the replacement
                        // is checked by the same rules.
                        password.setText(FilterSpecialCharaTools.cutOutStr(s.toString(), 0));

                    }
                } else if (strLength > 9) {
                    // For example, typing a tenth character gives a length of 10, and the text is
                    // rewritten using cut position 9.
                    password.setText(FilterSpecialCharaTools.cutOutStr(s.toString(), 9));

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                // setText moves the caret, so it is put back at the end of the text after every
                // change, including the rewrites above.
                String content = password.getText().toString();
                if (content != null)
                    password.setSelection(content.length());
            }
        });


        activateNextStep.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ContextUtils.getInstance().hideInput(password);
                // The checks run in order: empty text gets its own toast, then a length under 6 is
                // rejected. For example, "12345" gets the too-short toast and "123456" is sent.
                enteredPassword = password.getText().toString();
                if (enteredPassword.equals("")) {
                    ToastUtil.getInstance(MpEsoSetLoginPasswordActivity.this).showToast(getResources().getString(R.string.activity_login_by_mpeso_set_num_pw));
                } else if (enteredPassword.length() < 6) {
                    ToastUtil.getInstance(getBaseContext()).showToast(getResources().getString(R.string.activity_login_by_mpeso_password_must_not_be_less_than_6_bits));
                } else {
                    activateCardId1(cardId, enteredPassword);
                }
            }
        });
    }

    //激活卡号并设置登录密码
    public void activateCardId1(final String cardId,
                                final String loginPassword) {
        LogCatUtil.e(TAG,"2222222222222222222222卡号=="+cardId);
        // The request object is built by the login service. The call is started only at the end of
        // this method, by getDataFromServer.
        RequestVo requestVo = CooTalkServiceFactory.getInstance().getLoginService().activateCardId1(cardId, loginPassword);
        HttpRequest.RequestListener requestListener = new HttpRequest.RequestListener() {
            @Override
            public void onSucceed(HttpRequestBean data) {

                LogCatUtil.e(TAG,"type的值 == ="+type);
                // A reply counts as success only when its result code equals
                // RequestUrlConstant.SUCCESS. Any other code shows the same failure dialog that
                // onFailed uses.
                if (RequestUrlConstant.SUCCESS == data.getResultCode()) {
                    LogCatUtil.e(TAG,"0000000000");
                    if (type == 0) {//进入到语音验证码界面
                        LogCatUtil.e(TAG,"只有身份证的校验成功后，进入到设置密码界面，设置完密码，进入到语音验证码2222222222222222");
                        Intent intent = new Intent(MpEsoSetLoginPasswordActivity.this, VoiceCodeLoginActivity.class);
                        // The chosen password and card id are passed on so that the voice-code
                        // screen can use them without asking again.
                        intent.putExtra("password", loginPassword);
                        intent.putExtra("cardId", cardId);
                        startActivity(intent);
                    } else if (type == 1) {
                        LogCatUtil.e(TAG,"电话号码验证 = =================11111111111111111111111");
                        //登录
                        showProgressDialog();
                        delayTime(telNo,cardId,loginPassword);
                    }
                } else {
                    String title = getResources().getString(R.string.activity_login_send_ver_code_title);
                    String content = getResources().getString(R.string.activity_mpeso_set_password_failed);

                    new DialogUtil().showCustomDialog(MpEsoSetLoginPasswordActivity.this, title, content,
                            MpEsoSetLoginPasswordActivity.this.getString(R.string.ensure), null);
                }

            }

            @Override
            public void onFailed(int resultCode) {
                // A result code of -1 shows no dialog here. Every other failure code shows the
                // set-password-failed message.
                if (resultCode != -1) {
                    String title = getResources().getString(R.string.activity_login_send_ver_code_title);
                    String content = getResources().getString(R.string.activity_mpeso_set_password_failed);

                    new DialogUtil().showCustomDialog(MpEsoSetLoginPasswordActivity.this, title, content,
                            MpEsoSetLoginPasswordActivity.this.getString(R.string.ensure), null);
                }
            }
        };

        HttpRequest rm = HttpRequest.getInstance();
        rm.getDataFromServer(this, requestVo, requestListener);

    }


    /**
     * After 5000 ms this closes the progress dialog, stores false under "isCurrentUserLoginSkip"
     * and starts a server login with the card id and password. telNo only appears in the log.
     */
    private void delayTime( final String telNo,final String cardId, final String password) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                LogCatUtil.e(TAG,"电话号码 ======22222"+telNo+"公家卡号222222 = ="+cardId);
                SharedPreferenceUtil.getInstance().savePreference("isCurrentUserLoginSkip", false);
                presenter.loginServer(MpEsoSetLoginPasswordActivity.this, cardId, password);
            }
        }, 5000);
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // unbinder is still null if initView never ran, so unbind is called only when a binding
        // exists.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
