/*
 * Runs the login flows: requesting a text or voice verification code for a phone number, logging
 * in with a card number and password, saving and restoring the entered phone and country, and
 * repeatedly looking up a cid. Each network call builds a RequestVo from the login service and
 * hands it, with an anonymous listener, to HttpRequest. The listener turns the result code into a
 * toast, a dialog or a new activity. getLoginAuthCode and loginServer both cast the constructor's
 * context to BaseActivity, so that context must be one. The cid lookup shares one Timer field and
 * reschedules itself after every non-success result.
 */
package com.ixsarex.cootalk.view.function.login;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.TextView;

import com.normetix.widgets.DoubleFlowBroadcastReceiver;
import com.google.gson.Gson;
import com.norleto.start.activity.MainActivity;
import com.ixsarex.cootalk.MyApplication;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.factory.CooTalkServiceFactory;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.http.bean.RequestVo;
import com.ixsarex.cootalk.http.parser.AuthCode;
import com.ixsarex.cootalk.http.parser.HttpRequestBean;
import com.ixsarex.cootalk.http.parser.LoginResponse;
import com.ixsarex.cootalk.model.SytaLorAccount;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.presenter.BasePresenter;
import com.ixsarex.cootalk.pushsdk.util.PushSdkUtils;
import com.ixsarex.cootalk.utils.DialogUtil;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.PublicUtil;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.Initialize.InitializeServer;
import com.ixsarex.cootalk.view.function.mpeso.MpEsoCarLoginPwActivity;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 登录的业务类
 */
public class LoginPresenter extends BasePresenter {

    /**
     * A no-argument Handler binds to the looper of the constructing thread, so the presenter must
     * be created on a thread that has one, such as the main thread.
     */
    public Handler handler = new Handler();

    /**
     * Supplies resources, toasts and activity starts in the auth-code flow. Both requests also
     * cast it to BaseActivity.
     */
    private Context context;
    public LoginPresenter(Context context) {
        this.context = context;

    }

    private static final String TAG = "LoginPresenter";

    /**
     * 获取短信验证码接口
     *
     */
    public void getLoginAuthCode(final String phoneNum) {
        // The entry is expanded by getFullNumber only for the request. The unexpanded phoneNum is
        // what later goes to InputVerCodeActivity.
        RequestVo requestVo = CooTalkServiceFactory.getInstance().getLoginService().getLoginAuthCode(PublicUtil.getInstance().getFullNumber(phoneNum));
        HttpRequest.RequestListener callback = new HttpRequest.RequestListener() {
            @Override
            public void onSucceed(HttpRequestBean requestBean) {
                if (RequestUrlConstant.SUCCESS == requestBean.getResultCode()) {
                    LogCatUtil.d(TAG, "获取登陆验证码成功，返回参数为：" + requestBean.toString());
                    String audioSms = context.getResources().getString(R.string.activity_login_send_voice_ver_code_success);
                    String textSms = context.getResources().getString(R.string.activity_login_send_message_ver_code_success);
                    // This text holds a "[type]" placeholder. It becomes the text-message wording
                    // for tag "message", the voice wording for tag "voice", and an empty string
                    // for an empty or any other tag. Example: tag "message" yields the success
                    // text with the text-message wording in place.
                    String dialogContent = context.getResources().getString(R.string.activity_login_send_ver_code_success);
                    AuthCode data = (AuthCode) requestBean.getData();
                    if (data != null) {
                        if(!TextUtils.isEmpty(data.getTag())){//判断类型，来自哪个provider
                            if(data.getTag().equals("message")){
                                dialogContent= dialogContent.replace("[type]", textSms);
                            }else if(data.getTag().equals("voice")){
                                dialogContent=dialogContent.replace("[type]", audioSms);
                            }else{
                                dialogContent=dialogContent.replace("[type]", "");
                            }

                        }else{
                            dialogContent=dialogContent.replace("[type]", "");
                        }
                        // For tag "voice" the filled text is dropped and an incoming-call notice
                        // is shown instead. The comparison is case-sensitive, so "Voice" shows the
                        // text with an empty placeholder.
                        if("voice".equals(data.getTag())){
                            ToastUtil.getInstance(context).showToast(context.getResources().getString(R.string.activity_login_send_notice_incoming_calls));
                        }else{
                            ToastUtil.getInstance(context).showToast(dialogContent);
                        }
                        LogCatUtil.d(TAG, "获取登陆验证码成功:" + data.toString());
                        // The server's seqCode and startMode "login" travel as extras with the
                        // number, so the code-entry screen gets all three.
                        Intent intent = new Intent(context,InputVerCodeActivity.class);
                        intent.putExtra("phoneNum",phoneNum);
                        intent.putExtra("seqCode",data.getSeqCode());
                        intent.putExtra("startMode","login");
                        context.startActivity(intent);
                    } else {
                        // A success code that carries no data is handled like a failure and gets
                        // only a toast.
                        ToastUtil.getInstance(context).showToast(PushSdkUtils.getString(R.string.activity_login_send_ver_code_fail_message));
                    }
                } else if (requestBean.getResultCode() == 2) {// 电话号码格式问题
                    requestBean.getResultMsg();
                    String dialogTitle = context.getResources().getString(R.string.activity_login_send_ver_code_title);
                    String dialogContent = context.getResources().getString(R.string.activity_login_send_ver_code_fail_check_phone);
                    String leftBtnTxt = context.getResources().getString(R.string.cancel);
                    DialogUtil dialogUtil = new DialogUtil();
                    dialogUtil.showCustomDialog(context, dialogTitle, dialogContent, leftBtnTxt, "");
                } else if (requestBean.getResultCode() == 1) { //未注册
                    String dialogTitle = context.getResources().getString(R.string.activity_login_send_ver_code_title);
                    String dialogContent = context.getResources().getString(R.string.activity_login_current_number_not_register);
                    String buttonTxt = context.getResources().getString(R.string.ensure);
                    DialogUtil dialogUtil = new DialogUtil();
                    dialogUtil.showCustomDialog(context, dialogTitle, dialogContent, buttonTxt, "");
                    // Only the unregistered case handles a positive click, and it opens
                    // registration. The other dialogs here set no click handler.
                    dialogUtil.setPositiveClick(new DialogUtil.AlertDialogOnPositiveClick() {
                        @Override
                        public void onPositiveClick() {
                             Intent intent = new Intent();
                            intent.setClass(context,RegisterActivity.class);
                            context.startActivity(intent);
                        }
                    });
                } else {
                    requestBean.getResultMsg();
                    String dialogTitle = context.getResources().getString(R.string.activity_login_send_ver_code_title);
                    String dialogContent = context.getResources().getString(R.string.activity_login_send_ver_code_fail_message);
                    String leftBtnTxt = context.getResources().getString(R.string.cancel);
                    DialogUtil dialogUtil = new DialogUtil();
                    dialogUtil.showCustomDialog(context, dialogTitle, dialogContent, leftBtnTxt, "");
                }

            }

            @Override
            public void onFailed(int error) {
                // Any transport failure, whatever its code, shows the same toast as a success code
                // without data.
                ToastUtil.getInstance(context).showToast(PushSdkUtils.getString(R.string.activity_login_send_ver_code_fail_message));
            }
        };


        HttpRequest rm = HttpRequest.getInstance();
        rm.getDataFromServer((BaseActivity) context, requestVo, callback);
    }

    /**
     * 显示友信号码
     *
     * @param view
     */
    private void showPhoneNumber(TextView view) {
        // Reads back the value that saveUserInput stored under "showTelNum".
        String shredPerference = SharedPreferenceUtil.getInstance().getSharePreferenceString("showTelNum");
        view.setText(shredPerference);
    }

    /**
     * 获取国家码信息
     * @param tv
     * @param countyNum
     */
    private void showCountryInfo(TextView tv,TextView countyNum){
        String shredPerference = SharedPreferenceUtil.getInstance().getSharePreferenceString("countryName");
        String countryNun = SharedPreferenceUtil.getInstance().getSharePreferenceString("countryCode");
            // Both values must be present. If either is empty, both views fall back to the default
            // resources, so a stored name never appears beside the default code, or the reverse.
            if(TextUtils.isEmpty(shredPerference)||TextUtils.isEmpty(countryNun)){//如果本地没有保存国家码信息，使用默认的
                tv.setText(context.getResources().getString(R.string.activity_login_country_name));
                countyNum.setText(context.getResources().getString(R.string.activity_login_default_country_code));
            }else{
                tv.setText(shredPerference);
                // Example: a stored "86" is shown as "+86", while "+86" is left unchanged.
                if(!countryNun.contains("+")){//解决国家码前面没有加号的问题
                    countryNun="+"+countryNun;
                }
                countyNum.setText(countryNun);
            }

    }

    /**
     * 缓存用户输入的信息
     *
     * @param telNum      电话号码
     * @param countryCode 国家码
     * @param countryName 国家名称
     */
    public void saveUserInput(TextView telNum, TextView countryCode, TextView countryName) {
        // Stores each view's current text as is, under the keys restoreUserInput reads back.
        SharedPreferenceUtil.getInstance().savePreference("showTelNum", telNum.getText().toString());
        SharedPreferenceUtil.getInstance().savePreference("countryCode", countryCode.getText().toString());
        SharedPreferenceUtil.getInstance().savePreference("countryName", countryName.getText().toString());
    }


    /**
     * 恢复上次操作，用户输入的信息
     *
     * @param telNum 友信号码
     */
    public void restoreUserInput(TextView telNum, TextView countryNum,TextView countryName) {
        // Takes code then name, but passes them to showCountryInfo as name then code. Callers must
        // follow this method's parameter order.
        showPhoneNumber(telNum);
        showCountryInfo(countryName,countryNum);
    }


    /**
     * 登录接口的调用
     */
    public void loginServer (final BaseActivity loginByPaActivity,final String carNo,final String password){
        // Sends the card number expanded by getFullNumber, together with the password as given.
        // The request runs through the constructor's context, while navigation on the result uses
        // loginByPaActivity.
        RequestVo requestVo = CooTalkServiceFactory.getInstance().getLoginService().cardIdLogin(PublicUtil.getInstance().getFullNumber(carNo),
                password, RequestUrlConstant.CARD_ID_LOGIN);
        HttpRequest.RequestListener callback = new HttpRequest.RequestListener() {
            @Override
            public void onSucceed(HttpRequestBean requestBean) {
                if (RequestUrlConstant.SUCCESS == requestBean.getResultCode()) {
                    // These flags and the card number and password are saved right after a success
                    // code. This happens before the user info is checked, so they persist even
                    // when no user info comes back and no navigation follows.
                    SharedPreferenceUtil.getInstance().savePreference("isCardCurrentUserLogin",true);

                    LoginResponse data = (LoginResponse) requestBean.getData();//响应的数据
                    LogCatUtil.d(TAG,"登陆成功"+data.toString());
                    SharedPreferenceUtil.getInstance().savePreference("cardNum",carNo);
                    SharedPreferenceUtil.getInstance().savePreference("cardPwd",password);

                    // Response details are handed to InitializeServer first. Login data
                    // initialisation then starts only when user info is present.
                    InitializeServer.getInstance().saveSaveLoginResponseInfo(requestBean);

                    UserProfileInfo userProfileInfo = data.getUserInfo();//响应的用户信息
                if(userProfileInfo != null){
                    InitializeServer.getInstance().startToInitLoginData(MyApplication.getInstance());
                    String telNo = userProfileInfo.getTelNo();
                    String countryCode = userProfileInfo.getCountryCode();
                    SharedPreferenceUtil.getInstance().savePreference(telNo,telNo);

                        // Only when the session cache reports getSytaLorPhone true. The two kicked
                        // flags are cleared, the account is stored as JSON under "sytalor", and
                        // toLogInSytaLorAccount then arms the repeating alarm and sends the login
                        // command.
                        if (SessionCache.getInstance().getSytaLorPhone()) {
                            SessionCache.getInstance().setDoubleTalkicked(false);
                            SessionCache.getInstance().setDoubleSytaLorKicked(false);
                            // Kept in the field mc, which only this success path assigns.
                            mc = new SytaLorAccount();
                            LogCatUtil.d(TAG, "双流手机 == =公交卡设置密码成功后延时2分钟1111");
                            mc.setPassword(password);
                            mc.setPhone(telNo);
                            LogCatUtil.d(TAG, "双流手机 == =公交卡号返回的手机telNo=" + mc.getPhone());
                            SharedPreferenceUtil.getInstance().savePreference("sytalor", new Gson().toJson(mc));
                            toLogInSytaLorAccount(loginByPaActivity,telNo,password);
                            LogCatUtil.d(TAG, "双流手机 == =公交卡设置密码成功后延时2分钟2222");
                        }

                        // The server's country code overwrites the value saveUserInput stored, so
                        // the next restore shows the server's code.
                        SharedPreferenceUtil.getInstance().savePreference("countryCode",countryCode);
                    //跳转到主页面
                    Intent to = new Intent(loginByPaActivity ,MainActivity.class);
                    // NEW_TASK combined with CLEAR_TASK empties the existing task, so pressing
                    // back from the main screen does not return to any login screen.
                    to.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    loginByPaActivity.startActivity(to);

                }

                } else if (requestBean.getResultCode() == 1) {
                    LogCatUtil.d(TAG,"登录失败onFailed ======1=== ");
                    skipMpesoMethod(loginByPaActivity,carNo);



                } else if (requestBean.getResultCode() == 2) {
                    LogCatUtil.d(TAG,"登录失败onFailed ======2=== ");
                    skipMpesoMethod(loginByPaActivity,carNo);
                } else if (requestBean.getResultCode() == 3) {
                    LogCatUtil.d(TAG,"登录失败onFailed ======3=== ");
                    skipMpesoMethod(loginByPaActivity,carNo);
                } else if(requestBean.getResultCode() == 4){
                    LogCatUtil.d(TAG,"登录失败onFailed ======4=== ");
                    skipMpesoMethod(loginByPaActivity,carNo);
                }else {
                    LogCatUtil.d(TAG,"登录失败onFailed ======1111111=== ");
                    skipMpesoMethod(loginByPaActivity,carNo);
                }
            }

            @Override
            public void onFailed(int error) {
                LogCatUtil.d(TAG,"登录失败onFailed ====222222==== "+error);
                // An error of -1 is only logged. Any other error goes to the card password screen,
                // like a non-success result.
                if(error != -1){
                    skipMpesoMethod(loginByPaActivity,carNo);
                }
            }
        };
        HttpRequest rm = HttpRequest.getInstance();
        rm.getDataFromServer((BaseActivity) context, requestVo, callback,0);

    }

    /**
     * Holds the last account built on a successful login. A copy is also stored in preferences as
     * JSON.
     */
    private SytaLorAccount mc;

    //登录双流手机
    public void toLogInSytaLorAccount(BaseActivity loginByPaActivity,String telNo,String pwd){
        // Arms the repeating alarm first, then passes the formatted command to
        // DoubleFlowBroadcastReceiver.
        setSytalorLoginUpdateAlarm(loginByPaActivity);
        // Phone number first, then password. Example: telNo "123" and pwd "abc" give
        // "AT+LOGBYTELNO=123,abc".
        String arg = String.format("AT+LOGBYTELNO=%s,%s", telNo, pwd);
        DoubleFlowBroadcastReceiver.logInSytaLorAccout(loginByPaActivity,arg);
    }

    public void setSytalorLoginUpdateAlarm(BaseActivity loginByPaActivity){
        // Request code 0 with an equal intent returns the same PendingIntent, since extras do not
        // count in matching. Calling this again therefore replaces the earlier alarm rather than
        // adding a second one.
        Intent intent = new Intent("com.norleto.start.sytalor.login");

        intent.putExtra("isSytaLorLogin",true);
        PendingIntent sender = PendingIntent.getBroadcast(loginByPaActivity,
                0, intent, 0);
        // The start time goes into the default shared preferences. commit writes it synchronously
        // before the alarm is armed.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(loginByPaActivity);
        //保存开始登录的时间
        preferences.edit().putLong("SytaLorStartLoginTime",System.currentTimeMillis()).commit();
        AlarmManager am = (AlarmManager) loginByPaActivity.getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The first alarm fires one minute from now, then every 60*1000 ms, which is also one
        // minute. RTC_WAKEUP wakes the device for each one.
        calendar.add(Calendar.MINUTE, 1);

        am.setRepeating(AlarmManager.RTC_WAKEUP,
                calendar.getTimeInMillis(), 60*1000, sender);
    }
    /**
     * 提示后跳转到公交卡密码登录页面
     */
    private void skipMpesoMethod(final BaseActivity loginByPaActivity, final String carNo){
        // Toasts, saves the card number under the same key as a successful login, then opens the
        // card password screen. That screen can therefore find the number already stored.
        ToastUtil.getInstance(loginByPaActivity).showToast(loginByPaActivity.getResources().getString(R.string.activity_login_by_activated_successfully_please_log_in_manually));


        SharedPreferenceUtil.getInstance().savePreference("cardNum",carNo);
        Intent intent = new Intent(loginByPaActivity, MpEsoCarLoginPwActivity.class);
        loginByPaActivity.startActivity(intent);

    }


    //查询cid
    public void selectCid() {
        // Only logs and then starts the first lookup. Any retries come from selectCidByLogin
        // itself.
        LogCatUtil.d(TAG, "开始查询cid了");
        selectCidByLogin();
    }


    /**
     * 查询cid，失败时定时重试
     */
    public void selectCidByLogin() {
        // Runs without a progress dialog, so it needs no activity and can be called from the timer
        // thread.
        RequestVo requestVo =  CooTalkServiceFactory.getInstance().getLoginService().selectCidByLogin();
        HttpRequest.RequestListener callback = new HttpRequest.RequestListener() {
            @Override
            public void onSucceed(HttpRequestBean requestBean) {
                if (RequestUrlConstant.SUCCESS == requestBean.getResultCode()) {
                    // 取消不断执行的任务
                    try {
                        // Success cancels the shared timer, which ends polling. The field keeps
                        // the cancelled timer.
                        if (timer != null) {
                            timer.cancel();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    LogCatUtil.d(TAG, "查询cidSUCCESS" + requestBean.getResultCode());

                } else {
                    LogCatUtil.d(TAG, "查询cid错误码===" + requestBean.getResultCode());
                    // A non-success code creates the timer if needed and schedules one run in five
                    // minutes. That run calls this method again, so polling repeats every five
                    // minutes until success.
                    initTimerTask();
                    timedQuery();
                }
            }

            @Override
            public void onFailed(int error) {
                // A transport failure is only logged and schedules nothing, so polling stops here.
                LogCatUtil.d(TAG, "查询cid失败的错误码===" + error);
            }
        };
        HttpRequest.getInstance().getDataFromServerWithoutDialog(requestVo, callback, 0);
    }

    private Timer timer;
    private TimerTask timerTask;

    private void initTimerTask() {
        // The timer is created once and reused. Its single background thread runs every scheduled
        // task, so timed lookups run off the main thread.
        if (timer == null) {
            LogCatUtil.d(TAG, "initTimerTask");
            timer = new Timer();

        }
    }
    /**
     * Cancels any pending lookup and ends polling. It does nothing if polling never began.
     */
    public void stop() {
        if (timer != null) {
            timer.cancel();
        }
    }
    /**
     * 定时轮询
     */
    private void timedQuery() {//定时查询cid的任务
        try {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    LogCatUtil.d(TAG, "定时查询cid开始了");
                    selectCidByLogin();
                }
            };
            // 5 * 60 * 1000 = 300000 ms, a one-shot delay. schedule throws IllegalStateException
            // on a cancelled timer; the catch prints it and no further lookup is queued.
            timer.schedule(timerTask,5 * 60 * 1000);// 5分钟后执行
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
