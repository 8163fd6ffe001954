/*
 * Runs the screen where the user enters a verification code to bind a phone number and then logs
 * in. initView reads the number, card id, password and sequence code from the launching Intent,
 * shows the number and starts a 60-second countdown that keeps the resend control disabled.
 * Resending restarts the countdown and requests a new code, and a successful reply replaces
 * seqCode. Submitting sends the number, the card number stored in preferences, the typed code and
 * the current seqCode. On success it waits five seconds and then logs in through LoginPresenter
 * with the Intent's card id and password.
 */
package com.ixsarex.cootalk.view.function.mpeso;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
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
import com.ixsarex.cootalk.http.parser.AuthCode;
import com.ixsarex.cootalk.http.parser.HttpRequestBean;
import com.ixsarex.cootalk.utils.DialogUtil;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.PublicUtil;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.ixsarex.cootalk.utils.SoftKeyboardUtil;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.login.LoginPresenter;
import com.ixsarex.cootalk.widget.CrossEditText;

/**
 * 发送验证码界面，登陆流程
 */
public class MpInputVerCodeActivity extends BaseActivity{

    @BindView(R.id.activity_login_send_ver_login)
    public TextView loginBtn;
    @BindView(R.id.activity_login_send_ver_phone_num)
    public TextView phoneNumText;
    @BindView(R.id.activity_login_ver_code)
    public CrossEditText verCodeInput;
    @BindView(R.id.activity_login_ver_code_resend)
    public TextView reSendVerCode;

    /**
     * Filled from the Intent in initView; phoneNum is shown on screen and sent, in full form, with
     * both the resend and the binding request.
     */
    private String phoneNum;
    private String cardId;
    private String password;

    private String verCode;

    /**
     * Starts as the Intent's value and is overwritten by each successful resend, so a submit
     * always sends the latest sequence code received.
     */
    private String seqCode;
    private String TAG = "LoginSendVerCodeActivity";

    private Unbinder unbinder;

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_mp_login_input_ver_code);
    }

    @Override
    protected void initView() {
        // Binding must happen before any view field is touched; the Unbinder is kept so onDestroy
        // can clear the fields again.
        unbinder = ButterKnife.bind(this);

        Intent intent = getIntent();
        phoneNum = intent.getStringExtra("phoneNum");
        cardId = intent.getStringExtra("cardId");
        password = intent.getStringExtra("password");
        seqCode = intent.getStringExtra("seqCode");

        phoneNumText.setText(phoneNum);
        loginBtn.setText(getString(R.string.activity_login_send_ver_login));

        // The resend control stays disabled until the timer's onFinish re-enables it, so the user
        // cannot ask for a new code for the first minute.
        timer.start();
        reSendVerCode.setEnabled(false);

        setTitleBar(getResources().getString(R.string.activity_login_send_ver_title));
    }

    @Override
    protected void setListener() {
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verCode = verCodeInput.getText().toString();
                // A code is submitted only if it has at least six characters: "12345" shows the
                // empty-code toast, while "123456" or anything longer is sent as typed.
                if(!TextUtils.isEmpty(verCode) && verCode.length() >= 6){
                    authBindingSubTelNoCode(verCode, seqCode);
                }else{
                    ToastUtil.getInstance(MpInputVerCodeActivity.this).showToast(getString(R.string.activity_login_fail_ver_code_empty));
                }
            }
        });

        reSendVerCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resend can only be clicked after onFinish has enabled it, so the timer has
                // already finished when it is started again here.
                timer.start();
                reSendVerCode.setEnabled(false);
                resendVerCode();
            }
        });

        SoftKeyboardUtil.setOnKeyboardListener(getWindow(), new SoftKeyboardUtil.OnKeyboardListener() {
            //键盘高度
            @Override
            public void onShow(int height) {
                // A zero height is ignored so it never overwrites a stored real height.
                if (height == 0)
                    return;
                SharedPreferenceUtil.getInstance().savePreference("keyboardHeight", height);
            }

            @Override
            public void onHide() {
            }
        });
    }

    /**
     * Counts down 60 seconds, ticking every 500 ms; as a field it is shared by initView and the
     * resend click.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 500) {

        @Override
        public void onTick(long millisUntilFinished) {
            String countTimer = getResources().getString(R.string.activity_login_send_ver_code_time);
            // Integer division turns milliseconds into whole seconds for the "[time]" placeholder,
            // e.g. 59500 ms shows 59.
            countTimer = countTimer.replace("[time]",millisUntilFinished/1000+"");
            reSendVerCode.setText(countTimer);
        }

        @Override
        public void onFinish() {
            // Only here does the resend control become clickable again, and its label switches to
            // the resend text.
            reSendVerCode.setEnabled(true);
            String text = getResources().getString(R.string.activity_login_send_ver_code_fail);
            reSendVerCode.setText(text);
        }

    };

    /**
     * 重新发送验证码
     */
    private void resendVerCode() {

        RequestVo requestVo = CooTalkServiceFactory.getInstance().getLoginService().getbindingSubTelNoCode(PublicUtil.getInstance().getFullNumber(phoneNum));
        HttpRequest.RequestListener callback = new HttpRequest.RequestListener() {
            @Override
            public void onSucceed(HttpRequestBean requestBean) {
                LogCatUtil.d(TAG, "1111111111111"+requestBean);
                // A success result with null data still counts as a failure and shows the fail
                // message below.
                if(RequestUrlConstant.SUCCESS == requestBean.getResultCode()){
                    LogCatUtil.d(TAG, "获取登陆验证码成功，返回参数为：" + requestBean.toString());
                    String voice = getResources().getString(R.string.activity_login_send_voice_ver_code_success);
                    String message = getResources().getString(R.string.activity_login_send_message_ver_code_success);
                    String toastContent = getResources().getString(R.string.activity_login_send_ver_code_success);
                    AuthCode data = (AuthCode) requestBean.getData();
                    if(data != null){
                        // Tag "message" or "voice" fills "[type]" with the matching label; any
                        // other or empty tag just removes the placeholder.
                        if(!TextUtils.isEmpty(data.getTag())){
                            if(data.getTag().equals("message")){
                                toastContent = toastContent.replace("[type]",message);
                            }else if(data.getTag().equals("voice")){
                                toastContent = toastContent.replace("[type]",voice);
                            }else{
                                toastContent = toastContent.replace("[type]","");
                            }
                        }else{
                            toastContent = toastContent.replace("[type]","");
                        }
                        // For a voice code the incoming-call notice is shown instead of the built
                        // toast text.
                        if("voice".equals(data.getTag())){
                            ToastUtil.getInstance(MpInputVerCodeActivity.this).showToast(getResources().getString(R.string.activity_login_send_notice_incoming_calls));
                        }else{
                            ToastUtil.getInstance(MpInputVerCodeActivity.this).showToast(toastContent);
                        }
                        LogCatUtil.d(TAG, "获取登陆验证码成功:" + data.toString());
                        // The next submit sends this new sequence code.
                        seqCode = data.getSeqCode();
                    }else{
                        ToastUtil.getInstance(MpInputVerCodeActivity.this).showToast(getString(R.string.activity_login_send_ver_code_fail_message));
                    }
                }else if(requestBean.getResultCode() == 1){//号码校验失败
                    String title = getResources().getString(R.string.activity_login_send_ver_code_title);
                    String content = getString(R.string.activity_login_send_ver_code_fail_check_phone);
                    new DialogUtil().showCustomDialog(MpInputVerCodeActivity.this, title, content, getString(R.string.ensure),null);
                }else if(requestBean.getResultCode() == 2){//该电话号码已经绑定
                    String title = getResources().getString(R.string.activity_login_send_ver_code_title);
                    String content = getString(R.string.activity_login_voice_phone_linked_already);
                    new DialogUtil().showCustomDialog(MpInputVerCodeActivity.this, title, content, getString(R.string.ensure),null);
                }else if(requestBean.getResultCode() == 3){//该手机号已被注册
                    String title = getResources().getString(R.string.activity_login_send_ver_code_title);
                    String content = getString(R.string.activity_login_been_registered);
                    new DialogUtil().showCustomDialog(MpInputVerCodeActivity.this, title, content, getString(R.string.ensure),null);
                }
                else{
                    ToastUtil.getInstance(MpInputVerCodeActivity.this).showToast(requestBean.getResultMsg());
                }
            }

            @Override
            public void onFailed(int error) {
                // An error of -1 shows nothing; any other error code is shown as a bare number.
                if (error != -1) {
                    ToastUtil.getInstance(MpInputVerCodeActivity.this).showToast(error+"");
                }
            }
        };

        HttpRequest rm = HttpRequest.getInstance();
        rm.getDataFromServer(this, requestVo, callback);
    }

    /**手机验证码和公家卡验证码
     *
     * @param authCode 验证码
     * @param seqCode 序列码
     */

    public void authBindingSubTelNoCode(final String authCode,final String seqCode){
        // The card number comes from the "cardNum" preference, not from the cardId extra, which is
        // used only for the later login.
        RequestVo requestVo = CooTalkServiceFactory.getInstance().getLoginService().authBindingSubTelNoCode(
                PublicUtil.getInstance().getFullNumber(phoneNum),
                SharedPreferenceUtil.getInstance().getSharePreferenceString("cardNum"),
                authCode,seqCode);
        HttpRequest.RequestListener callback = new HttpRequest.RequestListener() {
            @Override
            public void onSucceed(HttpRequestBean httpRequestBean) {
                LogCatUtil.d(TAG,"绑定字号码成功返回的数据"+httpRequestBean);
                httpRequestBean.getData();
                if(RequestUrlConstant.SUCCESS == httpRequestBean.getResultCode()){
                    LogCatUtil.d(TAG,"绑定子号码成功了，去登录了");
                    // The progress dialog stays up through the five-second wait in delayTime and
                    // is dismissed by its Runnable.
                    showProgressDialog();
                    delayTime(phoneNum,cardId,password);
                }else if(httpRequestBean.getResultCode() == 1){//该号码不存在
                    String title = getResources().getString(R.string.activity_login_send_ver_code_title);
                    String content = getResources().getString(R.string.activity_mpeso_no_does_not_exist);
                    new DialogUtil().showCustomDialog(MpInputVerCodeActivity.this, title, content, getString(R.string.ensure),null);
                }else if(httpRequestBean.getResultCode() == 2){//验证码错误
                    String title = getResources().getString(R.string.activity_login_send_ver_code_title);
                    String content = getString(R.string.activity_security_code_incorrect);
                    new DialogUtil().showCustomDialog(MpInputVerCodeActivity.this, title, content, getString(R.string.ensure),null);
                }else if(httpRequestBean.getResultCode() == 3){//异常绑定
                    String title = getResources().getString(R.string.activity_login_send_ver_code_title);
                    String content = getString(R.string.activity_linking_exceptioned);
                    new DialogUtil().showCustomDialog(MpInputVerCodeActivity.this, title, content, getString(R.string.ensure),null);
                }else{
                    String title = getResources().getString(R.string.activity_login_send_ver_code_title);
                    String content = getResources().getString(R.string.activity_login_fail);
                    new DialogUtil().showCustomDialog(MpInputVerCodeActivity.this, title, content, getString(R.string.ensure),null);
                }
            }
            @Override
            public void onFailed(int error) {
                LogCatUtil.d(TAG,"绑定子号码失败的错误码 = ="+error);
                if (error != -1) {
                    ToastUtil.getInstance(MpInputVerCodeActivity.this).showToast(error+"");
                }
            }
        };
        HttpRequest rm = HttpRequest.getInstance();
        rm.getDataFromServer(this, requestVo, callback);
    }

    /**
     * Posts the login to a Handler on the calling thread's Looper after 5000 ms; telNo is only
     * written to the log, and login uses cardId and password.
     */
    private void delayTime(final String telNo,final String cardId,final String password) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                dismissProgressDialog();
                LogCatUtil.e(TAG,"电话号码 ======22222"+telNo+"公家卡号222222 = ="+cardId+"   密码= === 22222***");
                //去登录
                LoginPresenter presenter = new LoginPresenter(MpInputVerCodeActivity.this);
                // The flag is cleared before loginServer is called, so the login runs with it set
                // to false.
                SharedPreferenceUtil.getInstance().savePreference("isCurrentUserLoginSkip",false);
                presenter.loginServer(MpInputVerCodeActivity.this,cardId,password);
            }} ,5000);//5秒后执行Runnable中的run方法
    }

    @Override
    protected void onDestroy() {
        // unbinder is assigned only in initView, hence the null check.
        if(unbinder != null ){
            unbinder.unbind();
        }
        // Cancelling stops further onTick or onFinish calls, which would otherwise set text on
        // views that unbind has just cleared.
        timer.cancel();
        super.onDestroy();
    }
}
