/*
 * Shows the splash screen, then requests runtime permissions, starts a location lookup through
 * SessionCache and opens the next screen. onCreate compares the installed versionCode with the one
 * saved in the "version" preferences. After an install or upgrade, messageHandler plays an
 * animation and schedules the check later; otherwise the check runs after 2000 ms. The skip view
 * cancels the pending timed check and runs it at once. checkPermission either asks for
 * permissions, answered in onRequestPermissionsResult, or goes straight on, and both paths end in
 * jumpToOtherActivity.
 */
package com.ixsarex.cootalk.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.norleto.start.activity.MainActivity;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.PermissionUtil;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.ixsarex.cootalk.view.function.login.LoginByPwActivity;
import com.ixsarex.cootalk.view.function.login.SytaLorLoginActivity;

import java.util.List;

public class SplashActivity extends Activity {

    private static final String TAG = "SplashActivity";
    /**
     * Read once in onCreate; routing uses this value, not a fresh one.
     */
    private boolean isLogin = false;
    private Handler mHandler = new Handler();
    private TextView mTxtSplash;
    private TextView mTxtSplash2;
    private View v_show;
    private ImageView mImageSplash;
    private long startTime;
    private long endTime;

    private View enterSplash;// 跳过闪屏

    /**
     * Message 0 shows the hidden view, starts the animation and sends 1 after 1500 ms; 1 queues
     * permissionCheckTask 5000 ms later; 11 reveals the skip view. On a first run the check thus
     * starts 2000 + 1500 + 5000 = 8500 ms after onCreate unless skipped.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                v_show.setVisibility(View.VISIBLE);
                AnimationDrawable ad = (AnimationDrawable)getResources().getDrawable(R.drawable.splash);
                mImageSplash.setImageDrawable(ad);
                ad.start();
                sendEmptyMessageDelayed(1, 1500);
            }
            else if (msg.what == 11) {
                enterSplash.setVisibility(View.VISIBLE);
            }
            else if (msg.what == 1) {
                postDelayed(permissionCheckTask, 5000);
            }
        };
    };

    /**
     * Kept in a field so the skip click can cancel it with removeCallbacks.
     */
    private Runnable permissionCheckTask = new Runnable() {

        @Override
        public void run() {
            checkPermission();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Title and fullscreen are set before setContentView, as requestWindowFeature must come
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View view = View.inflate(this, R.layout.activity_splash_layout, null);
        setContentView(view);
        super.onCreate(savedInstanceState);
        mImageSplash = (ImageView)view.findViewById(R.id.mImageSplash);
        mTxtSplash = (TextView)view.findViewById(R.id.mTxtSplash);
        mTxtSplash2 = (TextView)view.findViewById(R.id.mTxtSplash2);
        enterSplash = view.findViewById(R.id.enterSplash);
        v_show = findViewById(R.id.v_show);
        SharedPreferences sp = getSharedPreferences("version", MODE_APPEND);
        isLogin = SessionCache.getInstance().getIsUserLogin();
        PackageInfo packageInfo;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
            int versionCode = packageInfo.versionCode;
            // A missing entry reads 0, so a fresh install counts as new. With installed 5 and
            // stored 4, the animation plays and 5 is saved; with stored 5, the check follows after
            // 2000 ms.
            int version = sp.getInt("version", 0);
            // 如新的 versionCode > version 播放程序打开动画
            if (versionCode > version) {
                // 新版本安装完成后第一次打开开启
                sp.edit().putInt("version", versionCode).commit();
                // 版本不一致定义为第一次安装
                messageHandler.sendEmptyMessageDelayed(0, 2000);
            }
            else {
                messageHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        checkPermission();
                    }
                }, 2000);
            }
        }
        catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, nothing is scheduled and the activity stays on the
            // splash.
            e.printStackTrace();
        }

        enterSplash.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Drops message 1 and the queued permissionCheckTask so the timed check does not
                // run again after this one.
                messageHandler.removeCallbacks(permissionCheckTask);
                messageHandler.removeMessages(1);
                checkPermission();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 11, used by checkPermission, is handled.
        switch (requestCode) {
            case 11:
                // Stays true when fine location was not requested, so location starts anyway. When
                // it was requested, location starts only if granted, and the break keeps it from
                // starting twice.
                boolean dolocation = true;
                for (int i = 0; i < permissions.length; i++) {
                    if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[i])) {
                        dolocation = false;
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            Log.e("location", "开启");
                            SessionCache.getInstance().getLocation();
                            break;
                        }
                        else {
                            // 拒绝位置权限
                        }
                    }
                }
                if (dolocation) {
                    Log.e("location", "开启");
                    SessionCache.getInstance().getLocation();
                }
                // The next screen opens whether permissions were granted or denied.
                jumpToOtherActivity();
                break;
        }
    }
    /**
     * 检查权限
     */
    private void checkPermission() {
        // Runtime permission requests exist only from API 23; older versions grant at install, so
        // they go straight on.
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> allPermission = PermissionUtil.getAllPermission();
            // A null or empty list skips the request and goes straight to location and routing.
            if (null != allPermission && !allPermission.isEmpty()) {
                ActivityCompat.requestPermissions(this, allPermission.toArray(new String[allPermission.size()]),
                        11);
            }
            else {
                LogCatUtil.e(TAG, "location", "开启");
                SessionCache.getInstance().getLocation();

                jumpToOtherActivity();
            }
        }
        else {
            LogCatUtil.e(TAG, "location", "开启");
            // 如果小于23的话，无需进行权限检测
            SessionCache.getInstance().getLocation();

            jumpToOtherActivity();
        }
    }

    /**
     * Routing rule. A logged-in user goes to MainActivity. A not-logged-in user also reaches
     * MainActivity only if getSytaLorPhone and the "isauth_enter" flag are both true. Everyone else
     * goes to the login screen.
     */
    private void jumpToOtherActivity() {
        // Posted to mHandler, so the route is chosen in a later turn of the main thread's queue.
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                Class jumpTargeActivity = null;
                boolean noAuthEnter = SharedPreferenceUtil.getInstance().getSharePreferenceBoolean("isauth_enter");
                if (isLogin) {
                    jumpTargeActivity = MainActivity.class;
                }
                else {
                    if (SessionCache.getInstance().getSytaLorPhone()) {
                        if (noAuthEnter) {
                            jumpTargeActivity = MainActivity.class;
                        }
                        else {
                            jumpTargeActivity = SytaLorLoginActivity.class;
                        }
                    }
                    else {
                        jumpTargeActivity = LoginByPwActivity.class;
                    }
                }
                Intent intent = new Intent(SplashActivity.this, jumpTargeActivity).putExtra("tag", "splash");
                startActivity(intent);
                // finish removes the splash from the back stack, so Back does not return to it.
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Clears both handlers so no delayed animation, permission check or jump runs after the
        // activity is gone.
        messageHandler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
