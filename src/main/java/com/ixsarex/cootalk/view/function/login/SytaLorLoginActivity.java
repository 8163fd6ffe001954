/*
 * Extends the password login screen to sign in to a SytaLor account and then wait for the network.
 * toLogin validates the form, saves the account as JSON under the "sytalor" preference and calls
 * login. login sends an AT-style command by broadcast, arms a one-minute repeating alarm, and then
 * polls for connectivity up to 45 times, 4 seconds apart, through loginHandler before handing off
 * to the inherited two-argument login. A failed TalkLoginEvent restarts that polling from the
 * saved account without resending the command, and onCreate must run first because it restores the
 * mc account that these paths read.
 */
package com.ixsarex.cootalk.view.function.login;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;

import com.bw.sdk.external.BwSysUtilsManager;
import com.normetix.widgets.DoubleFlowBroadcastReceiver;
import com.google.gson.Gson;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.event.SytaLorLoginEvent;
import com.ixsarex.cootalk.event.TalkLoginEvent;
import com.ixsarex.cootalk.manager.SendManager;
import com.ixsarex.cootalk.model.SytaLorAccount;
import com.ixsarex.cootalk.model.TalkAccount;
import com.ixsarex.cootalk.utils.ContextUtils;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.NetWorkUtil;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.widget.CustomProgressDialog;

import java.util.Calendar;

/**
 * 登录McWill
 */

public class SytaLorLoginActivity extends LoginByPwActivity {
    private static final String TAG = "SytaLorLoginActivity";

    private CustomProgressDialog mcProgressDialog;

    /**
     * Refreshed from the "isCurrentUserLogin" preference on every SytaLorLoginEvent.
     * isSytaLorErrorToast sends its notice only when this is true.
     */
    private boolean isLogin = false;//当前用户是否已登录

    /**
     * Counts connectivity checks in login(). toLogin resets it to 0 so each user attempt gets all
     * 45 checks, but the event and handler retries do not reset it.
     */
    private int retryCount;
    private int onFailedcount;

    /**
     * Restored in onCreate from the "sytalor" JSON preference, or created empty. It is therefore
     * non-null after onCreate, and the handler and event paths dereference it.
     */
    SytaLorAccount mc;
    /**
     * Restored the same way from the "talk" preference.
     */
    TalkAccount ta;

    /**
     * The checks run in order and stop at the first failure: an empty password, then the captcha.
     * The captcha is checked only while its layout is visible, first for being empty and then for
     * a mismatch.
     */
    @Override
    protected void toLogin(String s) {
        //密码不能为空
        if (TextUtils.isEmpty(password.getText().toString())) {
            ToastUtil.getInstance(this).showToast(getResources().getString(
                    R.string.activity_login_by_pw_input_pw));
            //验证码img显示了，验证码editText为空
        } else if (verifyCodeLayout.getVisibility() == View.VISIBLE
                && TextUtils.isEmpty(verifyCode.getText().toString())) {
            ToastUtil.getInstance(this).showToast(getResources().getString(
                    R.string.activity_login_home_hint_ver_code));
            //验证码img显示了，验证码不正确
        } else if (verifyCodeLayout.getVisibility() == View.VISIBLE
                && !verifyCodeView.isEqualsIgnoreCase(verifyCode.getText()
                .toString())) {
            ToastUtil.getInstance(this).showToast(getResources().getString(
                    R.string.activity_login_by_pw_fail_verify_code));
            // A wrong captcha draws a new code, so the user must read the new image.
            verifyCodeView.refresh();
        } else {
            String country = countryNum.getText().toString().trim();
            String phone = phoneNumber.getText().toString().trim();
            // The trimmed country code and number are joined by one space. For example, "1" and
            // "5550100" give "1 5550100", and the command is sent in this form.
            phoneNum = country + " " + phone;
            mc.setPassword(password.getText().toString().trim());
            mc.setPhone(phoneNum);
            // The account is saved before the network check, so onCreate and the TalkLoginEvent
            // retry can reload these credentials even if this attempt is never sent.
            SharedPreferenceUtil.getInstance().savePreference("sytalor", new Gson().toJson(mc));
            retryCount = 0;
            // Any one of these is enough to start: Wi-Fi enabled, a mobile network, or the
            // BwSysUtilsManager data check with argument 0. Otherwise only a toast is shown and no
            // retry is scheduled.
            if (NetWorkUtil.isWIFIEnabled(this) || NetWorkUtil.isMobile(SytaLorLoginActivity.this)
                    || BwSysUtilsManager.getDefault().getDataEnabled(0)) {
                login(mc.getPhone(), mc.getPassword(), true);
            } else {
                ToastUtil.getInstance(this).showToast(ContextUtils.getInstance().getResourcesString(R.string.no_network_connected));
            }

        }
    }

    /**
     * With flag true the login command is sent once. With false, as the handler and event retries
     * use, only the connectivity poll repeats. Each call uses one of 45 attempts, so with the 4000
     * ms delay the poll gives up after about 45 × 4 s = 180 s without a connection.
     */
    private void login(String phone, String pw, boolean flag) {
        if (flag) {
            LogCatUtil.d("LOGIN_SYTALOR_AND_TALK", "开始登录McWill" + System.currentTimeMillis());
            toLogInSytaLorAccount(phone, pw);
        }
        LogCatUtil.d("LOGIN_SYTALOR_AND_TALK", "正在检测网络连接" + System.currentTimeMillis());
        if (retryCount < 45) {
            retryCount++;
            if (NetWorkUtil.isNetworkConnected(SytaLorLoginActivity.this)) {
                LogCatUtil.d("LOGIN_SYTALOR_AND_TALK", "当前有网络，开始从服务器拉取地址" + System.currentTimeMillis());
                dismissMcProgressDialog();
                // Once connected, the wait dialog is closed and the inherited two-argument login
                // continues. No further handler message is posted.
                login(phone, pw);
            } else {
                LogCatUtil.d("LOGIN_SYTALOR_AND_TALK", "当前没有网络连接，需要延时登录" + System.currentTimeMillis());
                //最多45次，4秒后再重试一次
                loginHandler.removeMessages(1);
                // Shown while waiting, with no message and no way to cancel it.
                showMcProgressDialog(false, false, "");
                loginHandler.sendEmptyMessageDelayed(1, 4000);
            }
        } else {
            LogCatUtil.d("SytaLorLoginActivity","请求的次数》45此，取消加载的小熊了");
            // After the limit the dialog closes and the toast tells apart no network from a failed
            // login on a working network. retryCount stays at 45 until toLogin resets it, so a
            // later TalkLoginEvent retry lands here at once.
            dismissMcProgressDialog();
            if (!NetWorkUtil.isNetContected(SytaLorLoginActivity.this)) {
                LogCatUtil.d("LOGIN_SYTALOR_AND_TALK", "当前没有网络，提示检查网络" + System.currentTimeMillis());
                ToastUtil.getInstance(SytaLorLoginActivity.this).showToast(getString(R.string.error_please_check_network));
            } else {
                LogCatUtil.d("LOGIN_SYTALOR_AND_TALK", "当前有网，提示登录失败" + System.currentTimeMillis());
                ToastUtil.getInstance(SytaLorLoginActivity.this).showToast(getString(R.string.activity_sytalor_login_fail));
            }
        }
    }

    /**
     * 通过广播登录McWill账号，并设置每分钟重复一次的登录闹钟。
     *
     */
    public void toLogInSytaLorAccount(String telNo, String pwd) {
        // The alarm is armed before the broadcast. Setting it again with the same PendingIntent
        // replaces the earlier alarm rather than adding a second one.
        setSytalorLoginUpdateAlarm();
        // The phone and the password go into the command in that order, separated by a comma.
        DoubleFlowBroadcastReceiver.logInSytaLorAccout(this,
                String.format("AT+LOGBYTELNO=%s,%s", telNo, pwd));
    }


    private void setSytalorLoginUpdateAlarm() {
        Intent intent = new Intent("com.norleto.start.sytalor.login");
        intent.putExtra("isSytaLorLogin", true);
        // Request code 0 and flags 0 make every call yield a matching PendingIntent for this
        // action and extra.
        PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, 0);

        // Records when login began under "SytaLorStartLoginTime". commit() writes it
        // synchronously.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putLong("SytaLorStartLoginTime", System.currentTimeMillis()).commit();
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The first trigger is one minute from now, then every 60000 ms. RTC_WAKEUP wakes the
        // device for each one.
        calendar.add(Calendar.MINUTE, 1);
        am.setRepeating(AlarmManager.RTC_WAKEUP,
                calendar.getTimeInMillis(), 60000, sender);
    }


    /**
     * Only a failed Talk login acts here. With a saved account it reloads mc and re-runs the poll
     * without resending the command. With no saved account nothing happens.
     */
    public void onEvent(TalkLoginEvent talkLoginEvent) {
        if (!talkLoginEvent.isSuccess()){
            String sytalorAccount = SharedPreferenceUtil.getInstance().getSharePreferenceString("sytalor");
            if (!TextUtils.isEmpty(sytalorAccount)) {
                mc = new Gson().fromJson(sytalorAccount, SytaLorAccount.class);
                LogCatUtil.d("LOGIN_SYTALOR_AND_TALK", "接收到登录失败通知，需要重新登录" + System.currentTimeMillis());
                login(mc.getPhone(), mc.getPassword(), false);
            }
        }
    }

    /**
     * Built with the no-argument constructor on the thread that creates the activity, so messages
     * run on that thread. Only what == 1 is handled; it re-enters login with flag false and reads
     * mc at that moment.
     */
    private Handler loginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    LogCatUtil.d("LOGIN_SYTALOR_AND_TALK", "定时一分钟到，开始执行" + System.currentTimeMillis());
                    login(mc.getPhone(), mc.getPassword(), false);
                    break;
            }
        }
    };

    @Override
    public void onEvent(SytaLorLoginEvent sytaLorLoginEvent) {
        isLogin = SharedPreferenceUtil.getInstance().getSharePreferenceBoolean("isCurrentUserLogin");
        // Only state "4" combined with a logged-in user marks the session as kicked and posts a
        // notice asking the user to log in again. Every other state does nothing.
        if (!"3".equals(sytaLorLoginEvent.getLoginState())
                && !"1".equals(sytaLorLoginEvent.getLoginState())
                && !"2".equals(sytaLorLoginEvent.getLoginState())
                && "4".equals(sytaLorLoginEvent.getLoginState())
                && isLogin) {
            SessionCache.getInstance().setDoubleSytaLorKicked(true);
            SendManager.getInstance().sendSystemNotice(getString(
                    R.string.activity_sytalor_the_account_has_been_kicked_off_the_line)
                    + getResources().getString(R.string.activity_sytalor_please_re_login));
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing or empty preference yields a fresh account.
        String sytalorAccount = SharedPreferenceUtil.getInstance().getSharePreferenceString("sytalor");
        if (!TextUtils.isEmpty(sytalorAccount)) {
            mc = new Gson().fromJson(sytalorAccount, SytaLorAccount.class);
        } else {
            mc = new SytaLorAccount();
        }

        String talkAccount = SharedPreferenceUtil.getInstance().getSharePreferenceString("talk");
        if (!TextUtils.isEmpty(talkAccount)) {
            ta = new Gson().fromJson(talkAccount, TalkAccount.class);
        } else {
            ta = new TalkAccount();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initMyView() {
        super.initMyView();
        // Sets the SytaLor login title after the inherited view setup has run.
        titleMessage.setText(getString(R.string.activity_sytalor_login_in));
    }

    /**
     * Sends the timeout notice only when isLogin, as last read from preferences, is true.
     */
    private void isSytaLorErrorToast() {
        if (isLogin) {
            SendManager.getInstance().sendSystemNotice(
                    getString(R.string.activity_login_fail_by_pw_time_out));
        }
    }

    /**
     * One dialog is reused until it is dismissed. An empty or null message clears the text. show()
     * is skipped if the dialog is already showing or the activity is finishing.
     */
    public void showMcProgressDialog(boolean isCancel, boolean isCancelOut, String message) {
        if (mcProgressDialog == null)
            mcProgressDialog = CustomProgressDialog.createDialog(this);
        if (!TextUtils.isEmpty(message))
            mcProgressDialog.setMessage(message);
        else {
            mcProgressDialog.setMessage("");
        }
        mcProgressDialog.setCancelable(isCancel);
        mcProgressDialog.setCanceledOnTouchOutside(isCancelOut);
        if (!mcProgressDialog.isShowing() && !isFinishing())
            mcProgressDialog.show();
    }

    public void dismissMcProgressDialog() {
        try {
            if (mcProgressDialog != null && mcProgressDialog.isShowing()) {
                // Dropping the reference after dismiss means the next show creates a new dialog.
                // Any exception from dismiss is printed and ignored.
                mcProgressDialog.dismiss();
                mcProgressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
