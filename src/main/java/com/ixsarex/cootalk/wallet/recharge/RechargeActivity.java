/*
 * Hosts two recharge tabs in a ViewPager: the first fragment recharges the user's own number, and
 * the second recharges a number that is entered or scanned. Tab clicks and page swipes both go
 * through updataTitleByIndex, which recolors the tab labels, swaps the underline and moves the
 * pager. A user profile can arrive with the launching intent or come back from the QR scan started
 * by the title bar's right button. Either way it switches to the second tab and hands its phone
 * number to that fragment. A "broadcast_pay_result" broadcast closes the activity; its receiver is
 * registered while the views are built and unregistered in onDestroy.
 */
package com.ixsarex.cootalk.wallet.recharge;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.person.QrCodeActivity;
import com.ixsarex.xinweibar.IxsarexBar;

import java.util.ArrayList;
import java.util.List;

public class RechargeActivity extends BaseActivity {
    /**
     * Request code for the QR scan; onActivityResult matches results against it.
     */
    public static final int REQUEST_SCAN_TO_RECHARGE = 0x1;
    /**
     * The list order sets the tab index: position 0 is rechargeFragment and position 1 is
     * rechargeOtherFragment.
     */
    private List<Fragment> fragments;
    private RechargeFragment rechargeFragment;
    private RechargeOtherFragment rechargeOtherFragment;
    private ViewPager pager;
    private IxsarexBar ixsarexBar;
    private TextView tab_recharge;
    private TextView tab_recharge_other;
    private View line_tab_coobill;
    private View line_tab_other;
    private MyBroadCastReceiver receiver;
    private UserProfileInfo info;

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_recharge);
    }

    @Override
    protected void initView() {
        // Must run before the adapter is set, since MyAdapter reads the fragments list. It must
        // also run before dealWithScanResult, which uses rechargeOtherFragment.
        initData();
        pager = (ViewPager) findViewById(R.id.viewpager);
        pager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        tab_recharge = (TextView) findViewById(R.id.tab_coobill);
        tab_recharge_other = (TextView) findViewById(R.id.tab_other);
        line_tab_coobill = (View) findViewById(R.id.tab_coobill_line);
        line_tab_other = (View) findViewById(R.id.tab_other_line);
        ixsarexBar = (IxsarexBar) findViewById(R.id.ixsarex_bar);
        setTitleBar(getString(R.string.recharge));
        ixsarexBar.setRightDrawable(R.drawable.wallet_activity_scan_image);


        // A profile passed by the caller opens the screen straight on the second tab.
        info = getIntent().getParcelableExtra("userInfo");
        if (info != null) {
            dealWithScanResult(info);
        }
    }

    private void initData() {
        fragments = new ArrayList<>();
        rechargeFragment = new RechargeFragment();
        rechargeOtherFragment = new RechargeOtherFragment();
        fragments.add(rechargeFragment);
        fragments.add(rechargeOtherFragment);
        receiver = new RechargeActivity.MyBroadCastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("broadcast_pay_result");
        // Paired with unregisterReceiver in onDestroy, so each activity instance holds exactly one
        // registration.
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void setListener() {
        /**
         * 注册ViewPager改变监听器
         */
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab labels and underline in step when the user swipes between pages.
                updataTitleByIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tab_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updataTitleByIndex(0);
            }
        });
        tab_recharge_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updataTitleByIndex(1);
            }
        });
    }

    @Override
    protected void actionBarRightOnclick() {
        super.actionBarRightOnclick();
        // Opens the scan screen in recharge mode; the scanned profile comes back under "userInfo"
        // with REQUEST_SCAN_TO_RECHARGE.
        startActivityForResult(new Intent(this, QrCodeActivity.class).putExtra("isRechargeScan", true),REQUEST_SCAN_TO_RECHARGE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    /**
     * Index 0 highlights the own-recharge tab and index 1 the other tab; any other index changes
     * nothing. The pager is moved as well, so a tab click also changes the page.
     */
    private void updataTitleByIndex(int index) {
        switch (index) {
            case 0:
                tab_recharge.setTextColor(getResourceColor(R.color.text_blue));
                tab_recharge_other.setTextColor(getResourceColor(R.color.input_pay_password_send_amount_color));
                line_tab_coobill.setVisibility(View.VISIBLE);
                line_tab_other.setVisibility(View.INVISIBLE);
                pager.setCurrentItem(0);
                break;
            case 1:
                tab_recharge_other.setTextColor(getResourceColor(R.color.text_blue));
                tab_recharge.setTextColor(getResourceColor(R.color.input_pay_password_send_amount_color));
                line_tab_other.setVisibility(View.VISIBLE);
                line_tab_coobill.setVisibility(View.INVISIBLE);
                pager.setCurrentItem(1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled scans and results without data are ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_SCAN_TO_RECHARGE:
                    info = data.getParcelableExtra("userInfo");
                    dealWithScanResult(info);
                    break;
            }
        }
    }

    /**
     * 根据扫码解析返回的信息设置是否显示输入页面
     *
     * @param info
     */
    public void dealWithScanResult(UserProfileInfo info) {
        // A null profile changes nothing; otherwise only the profile's phone number is passed on.
        if (info != null) {
            updataTitleByIndex(1);
            rechargeOtherFragment.setScanUserInfoResult(info.getTelNo());
        }
    }

    /**
     * Serves the fragment instances built in initData, which are the same objects
     * dealWithScanResult talks to.
     */
    private class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Any broadcast matching the filter closes the activity; the intent's content is never read.
     */
    public class MyBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            RechargeActivity.this.finish();
        }
    }

}
