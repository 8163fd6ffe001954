/*
 * Shows the user's avatar, nickname and CooTalk ID, the saved billing start time and a live
 * countdown of the remaining CooWifi time. initView fills the views and reads the remaining
 * seconds from the Intent in setViewData. It then starts a one-second timer whose ticks update the
 * time text and show the continue-to-buy button only in the last ten minutes. When time runs out
 * the saved start time is cleared and package selection opens; onDestroy cancels the timer.
 */
package com.ixsarex.cootalk.view.function.coowifi;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.constant.SharedPreferenceConstant;
import com.ixsarex.cootalk.utils.DateUtils;
import com.ixsarex.cootalk.utils.ImageOption;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.fragment.impl.SettingsFragment;
import com.ixsarex.imagesdk.widget.SimpleImageView;

/**
 * @Description: 倒计时，显示已经购买的CooWifi剩余时间
 */
public class CountdownActivity extends BaseActivity {

    private String TAG = "CountdownActivity";

    /**
     * 用户头像
     */
    private SimpleImageView siv_myAvatar;

    /**
     * 用户名
     */
    private TextView userName;

    /**
     * 用户CooTalk ID
     */
    private TextView userCooTalkId;

    /**
     * 继续购买按钮
     */
    private Button continueToBuy;

    /**
     * 计费开始时间
     */
    private TextView startTime;

    /**
     * 计费倒计时时间
     */
    private TextView countdownTime;

    /**
     * 倒计时工具类
     */
    private CountDownTimerUtil countDownTimer;

    /**
     * 剩余时间
     */
    private long remainingTime;


    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_countdown);
    }

    @Override
    protected void initView() {
        setTitleBar(getString(R.string.app_name), getString(R.string.activity_purchase_history));
        siv_myAvatar = (SimpleImageView) findViewById(R.id.activity_countdown_iv);

        userName = (TextView) findViewById(R.id.activity_countdown_user_name);

        userCooTalkId = (TextView) findViewById(R.id.activity_countdown_user_cootalk_id);
        continueToBuy = (Button) findViewById(R.id.bt_continue_to_buy);

        startTime = (TextView) findViewById(R.id.activity_countdown_start_time);
        countdownTime = (TextView) findViewById(R.id.activity_countdown_time);

        // Must run before startCountDown because it sets remainingTime from the Intent; while it
        // is still 0 the timer would finish at once and leave the screen.
        setViewData();
        // remainingTime is in seconds and the timer takes milliseconds, e.g. 3600 becomes
        // 3,600,000 ms, one hour.
        startCountDown(remainingTime * 1000);
        continueToBuy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This screen is finished after opening package selection, so back does not return
                // to it and onDestroy cancels the timer.
                Intent intent = new Intent(CountdownActivity.this, PricingPackageSelectActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    private void setViewData() {
        siv_myAvatar.setPlaceholderResId(R.drawable.default_user_avatar);
        ImageLoader.getInstance().displayImage(SessionCache.getInstance().getMyselfUserInfo().getPicture(), siv_myAvatar, ImageOption.getInstance().getHeadOptions());
        userName.setText(SessionCache.getInstance().getMyselfUserInfo().getNick());
        LogCatUtil.d(TAG, SessionCache.getInstance().getMyselfUserInfo().toString());
        userCooTalkId.setText(getString(R.string.nicktalk_number) + "：" + SessionCache.getInstance().getCootalkId());
        //设置倒计时开始时间
        String startTimeText = getString(R.string.billing_started_time);
        String time = SharedPreferenceUtil.getInstance().getSharePreferenceString(SharedPreferenceConstant.coowifiStartTime());
        // Replaces the literal [time] placeholder in the string resource with the saved start
        // time.
        startTime.setText(startTimeText.replace("[time]", time));
        // Defaults to 0 when the extra is missing, which makes start() call onFinish immediately.
        remainingTime = getIntent().getLongExtra(SettingsFragment.strCountdown, 0);
    }

    /**
     * 开始倒计时
     *
     * @param time 计时时长 毫秒（1/1000）
     */
    public void startCountDown(long time) {
        // With a 1000 ms interval a tick comes about once per second; once less than a second
        // remains no tick is sent and onFinish follows.
        countDownTimer = new CountDownTimerUtil(time, 1000) {

            // The button is hidden above 600,000 ms (10 × 60 × 1000) and shown at 600,000 ms or
            // less, so it appears only in the last ten minutes.
            @Override
            public void onTick(long millisUntilFinished) {
                //剩余时长不超过10分钟时，才显示‘继续购买’按钮。
                if (millisUntilFinished > 10 * 60 * 1000) {
                    continueToBuy.setVisibility(View.GONE);
                } else {
                    continueToBuy.setVisibility(View.VISIBLE);
                }
                countdownTime.setText(DateUtils.formatDuring(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                // Also reached straight from start() when the time is 0 or less, before any tick.
                countdownTime.setText("00:00:00");
                //倒计时结束，清空本地倒计时起始时间
                SharedPreferenceUtil.getInstance().savePreference(SharedPreferenceConstant.coowifiStartTime(), "");
                //跳转套餐选择界面，继续购买
                Intent intent = new Intent(CountdownActivity.this, PricingPackageSelectActivity.class);
                startActivity(intent);
                finish();
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling removes the queued handler message, so no tick or onFinish navigation runs
        // after the activity is destroyed.
        countDownTimer.cancel();
    }

    @Override
    protected void actionBarRightOnclick() {
        super.actionBarRightOnclick();
        // Opened without finishing, so going back returns here with the countdown still running.
        Intent intent = new Intent(this, PurchaseRecordActivity.class);
        startActivity(intent);
    }
}
