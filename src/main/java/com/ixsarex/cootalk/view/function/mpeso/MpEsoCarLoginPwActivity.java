/*
 * Card-number-and-password login screen. On create it may show a notice that the user was kicked
 * out. initView binds the views, restores the saved card number and attaches input limits and
 * click handlers. Tapping next step checks the card number and password locally and sends them to
 * the card login service. The reply either stores the session and opens MainActivity in a fresh
 * task, or shows a dialog chosen by the result code. The card number survives pause and resume
 * through shared preferences, while the password field is emptied on every resume.
 */
package com.ixsarex.cootalk.view.function.mpeso;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.norleto.start.activity.MainActivity;
import com.ixsarex.cootalk.MyApplication;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.factory.CooTalkServiceFactory;
import com.ixsarex.cootalk.h5.LoadWebViewActivity;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.http.bean.RequestVo;
import com.ixsarex.cootalk.http.parser.HttpRequestBean;
import com.ixsarex.cootalk.http.parser.LoginResponse;
import com.ixsarex.cootalk.model.SytaLorAccount;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.utils.ContextUtils;
import com.ixsarex.cootalk.utils.DialogUtil;
import com.ixsarex.cootalk.utils.FilterSpecialCharaTools;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.PublicUtil;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.ixsarex.cootalk.utils.SoftKeyboardUtil;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.Initialize.InitializeServer;
import com.ixsarex.cootalk.view.function.login.LoginByPwActivity;
import com.ixsarex.cootalk.view.function.login.LoginPresenter;
import com.ixsarex.cootalk.view.function.login.password.ForgetPasswordActivity;
import com.ixsarex.cootalk.widget.CrossEditText;
import com.ixsarex.cootalk.widget.PasswordEdittext;

/**
 * 用卡登录界面
 */
public class MpEsoCarLoginPwActivity extends BaseActivity {

    private String TAG = "MpEsoCarLoginPwActivity";

    @BindView(R.id.activity_login_country_name)
    public TextView countryName;

    @BindView(R.id.activity_login_home_car_num)
    public CrossEditText carNumber;

    @BindView(R.id.activity_car_login_by_pw_pw)
    public PasswordEdittext password;

    /**
     * Card number read from the input when next step is tapped; loginServer's callback uses its
     * own final parameter of the same name, not this field.
     */
    protected String carNum;

    /**
     * Untrimmed password text, used only for the empty and length checks; the text actually sent
     * is trimmed separately.
     */
    private String passwordNum;

    @BindView(R.id.activity_login_by_pw_linearlayout)
    public LinearLayout passwordLayout;

    @BindView(R.id.activity_login_by_pw_forget)
    public TextView forgetPassword;

    @BindView(R.id.activity_login_by_mpeso_phone_number_pw_to_code)
    public TextView loginByPhoneCode;

    @BindView(R.id.activity_login_by_activate_mpeso_user)
    public TextView loginByActivityMesoUser;

    @BindView(R.id.activity_login_home_next_step)
    public TextView nextStep;

    private Unbinder unbinder;

    /**
     * Value of the "deviceId" preference as read by saveDeviceId.
     */
    private String deviceId = null;

    /**
     * Created in onCreate only when SessionCache reports getSytaLorPhone(), and used in the
     * success callback only under the same check. After a card login it is filled with the
     * returned phone and the card password.
     */
    private SytaLorAccount mc;


    @BindView(R.id.activity_login_title_message)
    public TextView titleMessage;

    @Override
    protected void setMyContentView() {
        // The layout must contain every id bound with @BindView, or ButterKnife.bind in initView
        // fails.
        setContentView(R.layout.activity_mpeso_car_login_by_pw);
    }

    @Override
    protected void initView() {

        // Binding must come first: initMyView and setOnListener use the bound fields, which stay
        // null until this call. The returned Unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(this);

        initMyView();

        setOnListener();

        // Nothing uses the presenter until a successful login reply arrives.
        presenter = new LoginPresenter(this);
    }

    private LoginPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Any non-null show_kick extra shows the kicked-out notice, whatever its text. The null
        // positive listener means the button only closes the dialog.
        String msg = getIntent().getStringExtra("show_kick");
        if (msg != null) {
            new AlertDialog.Builder(this).setMessage(R.string.activity_login_be_kicked).setPositiveButton(R.string.ensure, null).show();
        }

        if (SessionCache.getInstance().getSytaLorPhone()) {
            mc = new SytaLorAccount();
        }
    }

    @Override
    protected void setListener() {

        // Attaches the same watchers and click handlers that initView attaches.
        setOnListener();

        /*********************************************************************************************************
         *
         * 监听软键盘是否升起
         * 
         *********************************************************************************************************/

        // 键盘活动状态监听
        SoftKeyboardUtil.setOnKeyboardListener(getWindow(), new SoftKeyboardUtil.OnKeyboardListener() {
            @Override
            public void onShow(int height) {
                // A height of zero is not stored, so an earlier saved keyboardHeight is kept.
                if (height != 0) {
                    /*********************************************************************************************************
                     *
                     * 保存键盘高度
                     * 
                     *********************************************************************************************************/
                    SharedPreferenceUtil.getInstance().savePreference("keyboardHeight", height);
                }
            }

            @Override
            public void onHide() {

            }
        });
    }

    /**
     * 初始化数据
     */
    protected void initMyView() {

        /*********************************************************************************************************
         *
         * 获得焦点
         * 
         *********************************************************************************************************/
        carNumber.requestFocus();

        saveDeviceId();

        getcarNumber();

        // Hides the ixsarexBar view inherited from BaseActivity on this screen.
        ixsarexBar.setVisibility(View.GONE);


        /*********************************************************************************************************
         *
         * 检查密码错误次数
         * 
         */
        checkVerifycode();
    }

    /**
     * 检查密码错误次数，目前不做处理
     */
    private void checkVerifycode() {

        /*********************************************************************************************************
         *
         * 获得密码失败的次数
         * 
         *********************************************************************************************************/
        int passWordFailCount = SharedPreferenceUtil.getInstance().getSharePreferenceInt("PASSWORD_ERROR_COUNT");
        if (passWordFailCount >= 3) {
        }
    }

    /**
     * 获取设备ID
     */
    private void saveDeviceId() {

        /*********************************************************************************************************
         *
         * 读取保存的设备ID
         * 
         *********************************************************************************************************/
        deviceId = SharedPreferenceUtil.getInstance().getSharePreferenceString("deviceId");
        // ANDROID_ID is read and saved only when no id is stored yet, so the first stored id is
        // kept on later launches.
        if (TextUtils.isEmpty(deviceId)) {
            /**
             * 获取手机的设备ID
             */
            String deviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

            /**
             * 保存手机的设备ID到配置信息文件
             */
            SharedPreferenceUtil.getInstance().savePreference("deviceId", deviceID);
        }
    }

    /**
     * 获取本地保存的公交卡号
     */
    private void getcarNumber() {

        String cardNum = SharedPreferenceUtil.getInstance().getSharePreferenceString("cardNum");

        // Restores the card number saved by onPause or by the last successful login.
        carNumber.setText(cardNum);
    }

    private void setOnListener() {

        /*********************************************************************************************************
         *
         * 限制公交卡的输入
         * 
         *********************************************************************************************************/
        carNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                /**
                 * 超过8位就截取前8位
                 */
                if (FilterSpecialCharaTools.getStrLength(s.toString()) > 8) {

                    // Example: typing a 9th character cuts the text back to its first 8. The
                    // setText call fires this watcher again, but now the length is 8, not above
                    // it, so the re-entry stops. The length is whatever
                    // FilterSpecialCharaTools.getStrLength reports.
                    carNumber.setText(FilterSpecialCharaTools.cutOutStr(s.toString(), 8));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including the text set by the truncation above. Moving
                // the cursor to the end keeps new input appending.
                String content = carNumber.getText().toString();
                if (content != null) {

                    /*********************************************************************************************************
                     *
                     * 设置光标到末尾
                     * 
                     *********************************************************************************************************/
                    carNumber.setSelection(content.length());
                }
            }
        });

        /*********************************************************************************************************
         *
         * 限制密码的输入
         * 
         *********************************************************************************************************/
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                /**
                 * 超过9位就截取前9位
                 */
                int strLength = FilterSpecialCharaTools.getStrLength(s.toString());
                // Same cut as the card field, but at 9. A 10th character resets the field to the
                // first 9, and the callback fired by that setText sees 9 and stops.
                if (strLength > 9) {
                    password.setText(FilterSpecialCharaTools.cutOutStr(s.toString(), 9));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = password.getText().toString();
                if (content != null) {
                    // Keeps the cursor at the end after typing or truncation, as for the card
                    // field.
                    password.setSelection(content.length());
                }
            }
        });

        /**
         * 下一步
         */
        nextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                /**
                 *  隐藏输入法
                 */
                ContextUtils.getInstance().hideInput(carNumber);

                /**
                 * 获取输入的公交卡号
                 */
                carNum = carNumber.getText().toString();

                // Checks run in this order: empty card, card shorter than 8, empty password,
                // password shorter than 6. Only the first failure shows a toast, and loginServer
                // runs only when all pass. Example: card "1234567" (7 characters) gets the
                // too-short toast, and the password is never read.
                if (carNum.equals("")) {

                    /**
                     * 如果公交卡号为空就提示
                     */
                    ToastUtil.getInstance(MpEsoCarLoginPwActivity.this).showToast(getResources().getString(R.string.activity_login_by_mpeso_no));
                } else if (carNum.length() < 8) {
                    /**
                     * 公交卡不足8位，就提示不足8位
                     */
                    ToastUtil.getInstance(getBaseContext()).showToast(getResources().getString(R.string.activity_login_by_mpeso_car_num_must_not_be_less_than_8_bits));
                } else {
                    /**
                     * 获取输入的密码
                     */
                    passwordNum = password.getText().toString();

                    /**
                     * 如果密码为空就提示输入密码
                     */
                    if (passwordNum.equals("")) {
                        ToastUtil.getInstance(MpEsoCarLoginPwActivity.this).showToast(getResources().getString(R.string.activity_login_by_mpeso_set_num_pw_input));
                    } else if (passwordNum.length() < 6) {

                        // A 5-character password stops here. Six or more proceeds to loginServer
                        // with the trimmed text.
                        ToastUtil.getInstance(getBaseContext()).showToast(getResources().getString(R.string.activity_login_by_mpeso_password_must_not_be_less_than_6_bits));
                    } else {
                        /**
                         * 登陆
                         */
                        loginServer(carNum, password.getText().toString().trim());
                    }
                }
            }
        });

        /*********************************************************************************************************
         * 跳转到账号登陆页面
         * 
         */
        loginByPhoneCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both branches open LoginByPwActivity.
                if (SessionCache.getInstance().getSytaLorPhone()) {

                    /***
                     * McWill登陆
                     */
                    chengedSytaLorLoginMethod();
                } else {
                    /**
                     * 跳转到账号登陆页面
                     */
                    chengedLoginMethod();
                }
            }
        });

        /**
         * 激活MPESO用户
         */
        loginByActivityMesoUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 跳转到激活界面
                 */
                chengedActivateMpscoMethod();
            }
        });

        /**
         * 忘记密码
         */
        forgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                /**
                 * 密码忘记，跳转到密码忘记界面
                 */
                Intent intent = new Intent(MpEsoCarLoginPwActivity.this, ForgetPasswordActivity.class);
                // The forgot-password screen always receives the fixed countryNo value
                // "defaultCountry".
                intent.putExtra("countryNo", "defaultCountry");
                startActivity(intent);
            }
        });
    }

    private void goToWebView(String url) {
        startActivity(new Intent(MpEsoCarLoginPwActivity.this, LoadWebViewActivity.class).putExtra("tag", url));
    }

    /*********************************************************************************************************
     *
     * 公交卡登陆
     * 
     *********************************************************************************************************/
    private void loginServer(final String carNum, final String password) {

        /*********************************************************************************************************
         *
         * 设置请求Vo
         * 
         *********************************************************************************************************/
        RequestVo requestVo = CooTalkServiceFactory.getInstance().getLoginService().cardIdLogin(PublicUtil.getInstance().getFullNumber(carNum), password, RequestUrlConstant.CARD_ID_LOGIN);

        // Handles the reply. SUCCESS saves the login and opens MainActivity. Codes 1 and 2 show
        // password and card errors, 3 and 4 offer activation, and any other code shows a generic
        // failure dialog.
        HttpRequest.RequestListener callback = new HttpRequest.RequestListener() {

            @Override
            public void onSucceed(HttpRequestBean requestBean) {

                int resultCode = requestBean.getResultCode();

                // The isCardCurrentUserLogin flag is written before the reply data is read.
                if (RequestUrlConstant.SUCCESS == resultCode) {

                    /*********************************************************************************************************
                     *
                     * 公交卡登陆成功
                     * 
                     *********************************************************************************************************/

                    /**
                     * 公交卡用户登陆
                     * 
                     */
                    SharedPreferenceUtil.getInstance().savePreference("isCardCurrentUserLogin", true);

                    /**
                     * 获取登陆返回值
                     */
                    LoginResponse data = (LoginResponse) requestBean.getData();

                    LogCatUtil.d(TAG, "登陆成功" + data.toString());

                    /**
                     * 保存本地公交卡号
                     */
                    SharedPreferenceUtil.getInstance().savePreference("cardNum", carNum);

                    /**
                     * 保存本地公交卡密码
                     */
                    SharedPreferenceUtil.getInstance().savePreference("cardPwd", password);

                    /**
                     * 标记当前登录未跳过
                     */
                    SharedPreferenceUtil.getInstance().savePreference("isCurrentUserLoginSkip", false);

                    /**
                     * 公交卡登陆成功保存服务器返回的值
                     */
                    InitializeServer.getInstance().saveSaveLoginResponseInfo(requestBean);


                    // The card number, password and skip flag are already saved at this point.
                    // When the reply carries no user info, they stay saved, but no screen change
                    // follows and the user stays here.
                    UserProfileInfo userProfileInfo = data.getUserInfo();

                    if (userProfileInfo != null) {

                        // Runs with the application context after saveSaveLoginResponseInfo has
                        // stored the reply.
                        InitializeServer.getInstance().startToInitLoginData(MyApplication.getInstance());

                        String telNo = userProfileInfo.getTelNo();

                        LogCatUtil.d(TAG, "公交卡登录 成功，调启Cootel ==1111111111公交卡成功后，返回的电话号码 ==" + telNo);

                        /**
                         * mcwill登陆
                         */
                        if (SessionCache.getInstance().getSytaLorPhone()) {
                            /**
                             * 重置被踢状态
                             */
                            SessionCache.getInstance().setDoubleTalkicked(false);
                            // Both kicked flags are cleared before logging into the account again.
                            SessionCache.getInstance().setDoubleSytaLorKicked(false);
                            // mc exists here because onCreate created it under the same
                            // getSytaLorPhone() check. It is stored as JSON under "sytalor".
                            mc.setPassword(password);
                            mc.setPhone(telNo);
                            SharedPreferenceUtil.getInstance().savePreference("sytalor", new Gson().toJson(mc));

                            // Logs into the account with the phone number returned by the server
                            // and the card password, not the card number.
                            presenter.toLogInSytaLorAccount(MpEsoCarLoginPwActivity.this, telNo, password);
                            LogCatUtil.d(TAG, "公交卡登录 成功，调启Cootel ==2222222222公交卡成功后，返回的电话号码 ==" + telNo);
                        }


                        /**
                         * 获取返回的电话区码
                         */
                        String countryCode = userProfileInfo.getCountryCode();

                        /**
                         * 保存电话存储的电话号码到配置文件
                         */
                        SharedPreferenceUtil.getInstance().savePreference(telNo, telNo);

                        /**
                         * 保存返回的电话区码到配置文件
                         */
                        SharedPreferenceUtil.getInstance().savePreference("countryCode", countryCode);

                        /**
                         * 保存界面显示的国家名字到配置文件
                         */
                        SharedPreferenceUtil.getInstance().savePreference("countryName", countryName.getText().toString());


                        // Before leaving, the country code, the phone number (saved with itself as
                        // the key) and the country name currently shown in countryName have been
                        // stored.
                        Intent intent = new Intent(MpEsoCarLoginPwActivity.this, MainActivity.class);
                        // NEW_TASK with CLEAR_TASK removes this screen and everything below it, so
                        // Back from MainActivity does not return to login.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);

                    }


                } else if (requestBean.getResultCode() == 1) {

                    // Code 1: wrong password. The dialog leaves both fields as typed.
                    LogCatUtil.d(TAG, "公交卡密码错误66666= =");

                    String title = getResources().getString(R.string.activity_login_send_ver_code_title);
                    String content = getResources().getString(R.string.activity_login_by_mpeso_num_pw_error);

                    new DialogUtil().showCustomDialog(MpEsoCarLoginPwActivity.this, title, content, getString(R.string.ensure), null);

                } else if (requestBean.getResultCode() == 2) {

                    // Code 2: the card number does not exist.
                    LogCatUtil.d(TAG, "公交卡卡号错误55555 = =");

                    String title = getResources().getString(R.string.activity_login_send_ver_code_title);
                    String content = getResources().getString(R.string.activity_mpeso_no_does_not_exist);

                    new DialogUtil().showCustomDialog(MpEsoCarLoginPwActivity.this, title, content, getString(R.string.ensure), null);
                } else if (requestBean.getResultCode() == 3) {

                    LogCatUtil.d(TAG, "公交卡未激活4444 = =");

                    // Codes 3 and 4 both lead to the same activation prompt.
                    carActivateLogin();
                } else if (requestBean.getResultCode() == 4) {

                    LogCatUtil.d(TAG, "公交卡未激活3333 = =");

                    carActivateLogin();
                } else {

                    // Any result code not handled above gets the generic login failure dialog.
                    LogCatUtil.d(TAG, "公交卡登录登录失败2222 = =");

                    String title = getResources().getString(R.string.activity_login_send_ver_code_title);
                    String content = getResources().getString(R.string.activity_login_fail);

                    new DialogUtil().showCustomDialog(MpEsoCarLoginPwActivity.this, title, content, getString(R.string.ensure), null);
                }
            }

            @Override
            public void onFailed(int error) {

                /**
                 * 异常码为-1时不提示
                 */
                if (error != -1) {

                    LogCatUtil.d(TAG, "公交卡登录登录失败1111 = =" + error);

                    String title = getResources().getString(R.string.activity_login_send_ver_code_title);
                    String content = getResources().getString(R.string.activity_login_fail);

                    new DialogUtil().showCustomDialog(MpEsoCarLoginPwActivity.this, title, content, getString(R.string.ensure), null);
                }
            }
        };

        // Sends the request with this activity as context. The listener runs when the reply or
        // failure arrives.
        HttpRequest.getInstance().getDataFromServer(this, requestVo, callback, 0);
    }

    private void chengedLoginMethod() {

        /**
         * 跳转到账号登陆
         */
        Intent intent = new Intent(MpEsoCarLoginPwActivity.this, LoginByPwActivity.class);
        startActivity(intent);
    }

    private void chengedSytaLorLoginMethod() {

        /**
         * 跳转到账号登陆
         */
        Intent intent = new Intent(MpEsoCarLoginPwActivity.this, LoginByPwActivity.class);
        startActivity(intent);
    }

    private void chengedActivateMpscoMethod() {

        /**
         * 跳转到激活MPESO
         */
        Intent intent = new Intent(MpEsoCarLoginPwActivity.this, MpEsoLoginNextActivity.class);
        // Shared by the activate link and the not-activated prompt.
        startActivity(intent);
    }

    @Override
    protected void onPause() {

        /**
         * 保存公交卡卡号
         */
        SharedPreferenceUtil.getInstance().savePreference("cardNum", carNumber.getText().toString());
        // Whatever is in the card field is saved as cardNum, even unsubmitted or empty text.
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        /**
         * 获取缓存的本地公交卡号
         */
        String cardNum = SharedPreferenceUtil.getInstance().getSharePreferenceString("cardNum");

        // Reloads the value onPause just saved, so typed card text survives leaving the screen.
        carNumber.setText(cardNum);

        // The password is always emptied on return, for example after coming back from the
        // forgot-password or activation screen.
        password.setText("");
    }

    @Override
    protected void onDestroy() {
        // unbinder is null only if initView never ran. unbind() nulls the bound view fields.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    /**
     * 公交卡未激活，提示跳转到激活页面
     */
    private void carActivateLogin() {

        LogCatUtil.d(TAG, "公交卡未激活 ===========");

        // Cancelable, so Back or an outside tap closes the prompt just like the cancel button.
        new AlertDialog.Builder(MpEsoCarLoginPwActivity.this).setCancelable(true).setTitle(getString(R.string.activity_login_send_ver_code_title)).setMessage(getString(R.string.activity_you_have_not_activate)).setPositiveButton(R.string.activity_activate_login, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                /**
                 * 跳转到激活页面
                 */
                chengedActivateMpscoMethod();

            }
        }).setNegativeButton(R.string.activity_cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only closes the prompt; the user stays on this screen.
                dialog.dismiss();
            }
        }).create().show();
    }
}
