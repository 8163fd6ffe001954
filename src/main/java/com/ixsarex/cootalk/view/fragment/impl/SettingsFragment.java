/*
 * Builds the personal-center settings screen: it shows the logged-in user's avatar, name and id,
 * and sends taps on its items to profile, QR code, nearby, circle, wallet, preference, update and
 * about screens. Login and kick flags held in SessionCache pick the title and action of the logout
 * item. On SytaLor phones that item either switches account or logs in again, after rewriting the
 * stored account JSON; on other phones it logs the Talk user out. onResume reloads data unless
 * onHiddenChanged already has, registers for greeting and EventBus events and wires the auto-sync
 * contacts switch, and onPause drops both registrations.
 */
package com.ixsarex.cootalk.view.fragment.impl;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.norleto.start.activity.MainActivity;
import com.almefen.tools.VoIP;
import com.almefen.voip.ProjectParamActivity;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.account.activity.AccountActivity;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.constant.ServerContactsConstantValue;
import com.ixsarex.cootalk.constant.SharedPreferenceConstant;
import com.ixsarex.cootalk.event.SytaLorLoginEvent;
import com.ixsarex.cootalk.event.TalkKickOffEvent;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.manager.GeneralManager;
import com.ixsarex.cootalk.model.FragmentSettingPersonInfo;
import com.ixsarex.cootalk.model.SytaLorAccount;
import com.ixsarex.cootalk.model.TalkAccount;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.presenter.FragmentFriendPresenter;
import com.ixsarex.cootalk.presenter.FragmentSettingPresenter;
import com.ixsarex.cootalk.utils.DialogUtil;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.fragment.BaseFragment;
import com.ixsarex.cootalk.view.function.contact.manager.ContactsVersionCacheManager;
import com.ixsarex.cootalk.view.function.contact.manager.GetServerContactLockManager;
import com.ixsarex.cootalk.view.function.coowifi.CooWifiManage;
import com.ixsarex.cootalk.view.function.coowifi.CountdownActivity;
import com.ixsarex.cootalk.view.function.coowifi.PricingPackageSelectActivity;
import com.ixsarex.cootalk.view.function.login.LoginByPwActivity;
import com.ixsarex.cootalk.view.function.mycards.MyCardsActivity;
import com.ixsarex.cootalk.view.function.nearby.activity.NearByPeopleActivity;
import com.ixsarex.cootalk.view.function.nearby.activity.NearbySayHelloToMeActivity;
import com.ixsarex.cootalk.view.function.nearby.listener.IGreetingNotifyListener;
import com.ixsarex.cootalk.view.function.nearby.utils.GreetingController;
import com.ixsarex.cootalk.view.function.person.MyQrCodeActivity;
import com.ixsarex.cootalk.view.function.person.PersonProfileActivity;
import com.ixsarex.cootalk.view.function.setting.AboutActivity;
import com.ixsarex.cootalk.view.function.setting.XWPreferenceActivity;
import com.ixsarex.cootalk.view.function.update.UpdateService;
import com.ixsarex.cootalk.wallet.WalletActivity;
import com.ixsarex.cootalk.widget.CustomProgressDialog;
import com.ixsarex.cootalk.widget.SimpleItem;
import com.ixsarex.databasesdk.bean.ChatMessage;
import com.ixsarex.xinweibar.IxsarexBar;

import de.greenrobot.event.EventBus;

import ixsarex.com.circle.activity.CircleActivity;

/**
 * 个人中心界面
 */
public class SettingsFragment extends BaseFragment implements IGreetingNotifyListener, View.OnClickListener {

    private static final String TAG = "SettingsFragment";
    private ImageView iv_qrCode;
    private ImageView siv_myAvatar;
    private TextView tv_nick;
    private SimpleItem si_myWallet;
    private TextView tv_cootalkId;
    private SimpleItem si_accountSecurity;
    private SimpleItem si_check_update;
    private SimpleItem si_about_us;
    private SimpleItem si_logout;
    private SimpleItem si_cards;        // 我的卡包
    private LinearLayout ll_identification;
    private SimpleItem si_project_param;
    private SimpleItem nearbySimpleItem;
    private SimpleItem circleSimpleItem;
    private SimpleItem disturbItem;

    private IxsarexBar ixsarexBar;
    private TextView loginStatus;
    /**
     * Index picked in the display-name dialog's single-choice list. -1 means no item has been
     * tapped, and then the confirm button saves nothing.
     */
    private int selected = -1;
    private FragmentSettingPresenter presenter;

    /**
     * Set to true the first time the fragment is shown again through onHiddenChanged, which calls
     * loadData itself. From then on onResume skips its own loadData call.
     */
    private boolean hasChanged = false;
    /**
     * Host activity cast to MainActivity in initMyView. loadData, onResume and updateLoginStatus
     * all call its setGoneNetHintOrKicked, so the cast must succeed before any of them runs.
     */
    private MainActivity activity;
    private SimpleItem si_nameShowOrder;
    /**
     * Created anew by loadData only when a user is logged in. It supplies the
     * FragmentSettingPersonInfo whose avatar, name and phone number fill the header.
     */
    private ModuleDataP moduleDataPresenter;
    private SimpleItem autosync_contacts;
    private SimpleItem sync_contacts;
    /**
     * Snapshot of the login flag taken in onResume and read by initData. Until onResume has stored
     * a value it stays false.
     */
    private boolean isLogin = false;

    //coowifi
    private SimpleItem si_coowifi;      // wifi
    /**
     * Remaining time last returned by the server query in GetCountDownAsync. A value of 0 sends
     * the user to package selection instead of the countdown screen.
     */
    private long countdownTime;
    private Activity mActivity;
    /**
     * Intent extra key under which GetCountDownAsync hands countdownTime to CountdownActivity.
     */
    public static String strCountdown="strCountdown";

    @Override
    protected View setMyCustomView() {
        // Kept as the context for the sync dialogs, the presenters built in them and the card and
        // coowifi intents.
        mActivity = getActivity();
        return View.inflate(getBaseActivity(), R.layout.fragment_setting, null);
    }

    @Override
    protected void initMyView(View view, Bundle savedInstanceState) {
        // 标识号-------------
        ll_identification = (LinearLayout) view.findViewById(R.id.identification);
        ll_identification.setOnClickListener(this);
        // 头像
        siv_myAvatar = (ImageView) view.findViewById(R.id.my_avatar);
        // 昵称
        tv_nick = (TextView) view.findViewById(R.id.nick);
        // cootalkId
        tv_cootalkId = (TextView) view.findViewById(R.id.cootalk_id);
        // 二维码
        iv_qrCode = (ImageView) view.findViewById(R.id.qr_code);
        iv_qrCode.setOnClickListener(this);
        circleSimpleItem = (SimpleItem) view.findViewById(R.id.name_show_circle);
        circleSimpleItem.setOnClickListener(this);
        nearbySimpleItem = (SimpleItem) view.findViewById(R.id.name_show_nearby);
        disturbItem = (SimpleItem) view.findViewById(R.id.set_disturb);
        disturbItem.setOnClickListener(this);
        nearbySimpleItem.setOnClickListener(this);
        si_nameShowOrder = (SimpleItem) view.findViewById(R.id.name_show_order);
        si_nameShowOrder.setOnClickListener(this);
        // 我的钱包----------------
        si_myWallet = (SimpleItem) view.findViewById(R.id.my_wallet);
        si_myWallet.setOnClickListener(this);
        // 账号与安全------------
        si_accountSecurity = (SimpleItem) view.findViewById(R.id.account_security);
        si_accountSecurity.setOnClickListener(this);
        // 项目参数------------
        si_project_param = (SimpleItem) view.findViewById(R.id.project_param);
        si_project_param.setOnClickListener(this);
        // 检查更新--------------
        si_check_update = (SimpleItem) view.findViewById(R.id.check_update);
        si_check_update.setOnClickListener(this);
        // 关于我们------------
        si_about_us = (SimpleItem) view.findViewById(R.id.about_us);
        si_about_us.setOnClickListener(this);
        // 注销-----------------
        si_logout = (SimpleItem) view.findViewById(R.id.logout);

        // coowifi
        si_coowifi=(SimpleItem)view.findViewById(R.id.cootalkWifi);
        si_coowifi.setOnClickListener(this);

        sync_contacts = (SimpleItem) view.findViewById(R.id.sync_contacts);
        sync_contacts.setOnClickListener(this);
        autosync_contacts = (SimpleItem) view.findViewById(R.id.auto_sync_contacts);
        // 我的卡包
        si_cards = (SimpleItem) view.findViewById(R.id.name_my_wallet);
        si_cards.setOnClickListener(this);



        // Both items are hidden even though their click listeners are set above, so their cases in
        // onClick run only if something makes them visible again.
        si_coowifi.setVisibility(View.GONE);
        si_cards.setVisibility(View.GONE);


        // The shared bar from the base activity is hidden on this screen. Its login-status view is
        // kept so loadData can hide it on every load.
        ixsarexBar = getBaseActivity().getIxsarexBar();
        ixsarexBar.setVisibility(View.GONE);
        loginStatus = ixsarexBar.getLoginStatus();
        activity = (MainActivity) getActivity();
        // Must run after every findViewById above, because initData sets the logout title, hides
        // sync items and, through loadData, fills the header views.
        initData();
    }

    private void initData() {

        // SytaLor phones get a logout item whose title depends on kick and login state; other
        // phones get a plain log-out title and lose both contact sync items.
        if (SessionCache.getInstance().getSytaLorPhone()) {

            // Example: SytaLor phone, logged in, neither kick flag set, gives the switch-account
            // title. If the Talk kick flag is set, the result is false and the login-again title
            // is used.
            if (isLoggedInAndNotKicked()) {
                si_logout.setTitle(getString(R.string.fragment_setting_sytalor_switch_account));
            } else {
                si_logout.setTitle(getString(R.string.fragment_setting_logout_sytalor_login_again));
            }

            // When the onResume snapshot says not logged in, this replaces whatever title the
            // check above chose. That includes the first call, which can come before onResume has
            // stored a value.
            if (!isLogin) {
                si_logout.setTitle(getString(R.string.fragment_setting_logout_sytalor_login_again));
            }

        } else {

            LogCatUtil.d(TAG, " 双流手机的话，第三方手机的话 444444444");

            si_logout.setTitle(getString(R.string.fragment_setting__sytalor_log_out));

            sync_contacts.setVisibility(View.GONE);
            autosync_contacts.setVisibility(View.GONE);
        }

        // loadData sets the logout title again from the login flag alone. So on both phone types
        // the title visible after initData is the one loadData picks.
        loadData();
    }

    /**
     * True only when neither the Talk nor the SytaLor kick flag is set and a user is logged in;
     * either kick flag alone gives false, whatever the login state.
     */
    private boolean isLoggedInAndNotKicked() {

        boolean result = false;
        // The Talk kick flag is tested before the SytaLor one, but either one leaves result false.
        // These branches only log which flag was set.
        if (SessionCache.getInstance().isDoubleTalkKicked()) {

            LogCatUtil.d(TAG, "Talk用户是否被踢1111" + SessionCache.getInstance().isDoubleTalkKicked());

        } else if (SessionCache.getInstance().isDoubleSytaLorKicked()) {

            LogCatUtil.d(TAG, "McWill用户是否被踢1111" + SessionCache.getInstance().isDoubleSytaLorKicked());

        } else {

            boolean isLogined = SessionCache.getInstance().getIsUserLogin();

            if (isLogined) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Only the logout item gets its listener here. It has no case in onClick, so it works even
     * when no user is logged in, unlike the items gated by onClick's login check.
     */
    @Override
    protected void setListener() {

        // 注销监听
        si_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (SessionCache.getInstance().getSytaLorPhone()) {

                    LogCatUtil.d(TAG, "进入到双流手机 =====");

                    // The title is set right after the dialog is shown, not when it is confirmed,
                    // so cancelling the dialog still leaves this title in place.
                    if (isLoggedInAndNotKicked()) {

                        si_logoutSwitchAccountSytaLor();

                        si_logout.setTitle(getString(R.string.fragment_setting_sytalor_switch_account));

                    } else {

                        si_logoutLoginSytaLor();

                        si_logout.setTitle(getString(R.string.fragment_setting_logout_sytalor_login_again));
                    }
                } else {

                    // Phones other than SytaLor always take the plain Talk logout path, whatever
                    // their kick flags.
                    si_logoutTalk();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Every item routed through this handler first needs a logged-in user; otherwise a toast
        // is shown and no screen opens.
        boolean isUserLogin = SessionCache.getInstance().getIsUserLogin();
        if (!isUserLogin) {
            ToastUtil.getInstance(getActivity()).showToast(getResources().getString(R.string.talk_no_account_login));
            return;
        }

        switch (v.getId()) {
            case R.id.identification:
                startActivity(new Intent(getContext(), PersonProfileActivity.class));
                break;
            case R.id.qr_code:

                // The current user's profile is read from the session cache and handed to the QR
                // screen under the extra key "userInfo".
                UserProfileInfo userInfo = SessionCache.getInstance().getMyselfUserInfo();

                startActivity(new Intent(getContext(), MyQrCodeActivity.class).putExtra("userInfo", userInfo));
                break;

            case R.id.name_show_nearby:
                // Tapping clears the red point first. Example: with 3 pending greetings, the count
                // is cleared to 0 and the say-hello list opens; the next tap finds 0 and opens the
                // nearby-people list instead.
                nearbySimpleItem.setPointVisible(View.INVISIBLE);
                if (GreetingController.getInstance().getGreetingMessageCount() > 0) {
                    GreetingController.getInstance().clearGreetingMessageCount();
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), NearbySayHelloToMeActivity.class);
                    startActivity(intent);
                } else {

                    Intent intent = new Intent(getActivity(), NearByPeopleActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.name_show_circle:
                Intent circleIntent = new Intent(getActivity(), CircleActivity.class);
                startActivity(circleIntent);
                break;

            case R.id.name_my_wallet:

                Intent walletIntent = new Intent(mActivity, MyCardsActivity.class);
                startActivity(walletIntent);

                break;
            case R.id.cootalkWifi:
                // The countdown is fetched off the main thread. The task then picks which coowifi
                // screen to open.
                new GetCountDownAsync().execute();
                break;
            case R.id.set_disturb:
                startActivity(new Intent(getContext(), XWPreferenceActivity.class));
                break;
            case R.id.name_show_order:
                showDisplayNameDialog();
                break;
            case R.id.sync_contacts:
                synchronizationContacts();
                break;
            case R.id.my_wallet:
                startActivity(new Intent(getContext(), WalletActivity.class));
                break;
            case R.id.account_security:
                startActivity(new Intent(getContext(), AccountActivity.class));
                break;
            case R.id.project_param:
                startActivity(new Intent(getContext(), ProjectParamActivity.class));
                break;
            case R.id.check_update:
                // Each tap builds a new UpdateService for the version XML URL held by
                // RequestUrlConstant.
                new UpdateService(RequestUrlConstant.getInstance().UPDATE_VERSION_XML_URL, getContext()).checkUpdate(true);
                break;
            case R.id.about_us:
                startActivity(new Intent(getContext(), AboutActivity.class));
                break;
        }
    }

    /**
     * Greeting callbacks may arrive off the UI thread, so the red-point change is posted to it.
     * When the fragment has no activity, the update is skipped, and any exception is only printed.
     */
    @Override
    public void receiveGreetingMessage(ChatMessage chatMessage) {

        try {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        nearbySimpleItem.setPointVisible(View.VISIBLE);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adding a greeting message needs no change on this screen; only receiveGreetingMessage
     * updates the red point.
     */
    @Override
    public void addGreetingMessage(ChatMessage chatMessage) {

    }

    /**
     * 同步通讯录
     */
    private void synchronizationContacts() {
        DialogUtil dialogUtil = new DialogUtil();
        dialogUtil.showCustomDialog(
                mActivity,
                getString(R.string.activity_base_permission_dialog_title),
                getString(R.string.dialog_sync_contact_content),
                getString(R.string.dialog_hint_sync),
                getString(R.string.dialog_hint_not_sync)
        );
        // Declining the manual sync dialog does nothing, and no settings change.
        dialogUtil.setNegativeClick(new DialogUtil.AlertDialogOnNegativeClick() {
            @Override
            public void onNegativeClick() {
            }
        });
        dialogUtil.setPositiveClick(new DialogUtil.AlertDialogOnPositiveClick() {
            @Override
            public void onPositiveClick() {
                // A fresh FragmentFriendPresenter is built per confirmation, using the activity
                // captured in setMyCustomView.
                FragmentFriendPresenter presenter = new FragmentFriendPresenter(mActivity);
                // 标记为手动同步并清除旧的联系人版本，然后强制同步
                GetServerContactLockManager.getInstance().setManualSyncContact(true);
                ContactsVersionCacheManager.getInstance().clearOldContactVersion();
                presenter.forceSyncContact();
            }
        });
    }

    /**
     * 展示显示联系人姓名时的次序（姓名或者名姓）
     */
    private void showDisplayNameDialog() {
        //获取AlertDialog的构建器
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        //设置对话框的标题
        builder.setTitle(getString(R.string.fragment_select_contact_order));
        String[] data = new String[]{getString(R.string.fragment_select_contact_order_xingdming), getString(R.string.fragment_select_contact_order_mingxing)};
        // The stored index preselects the matching choice. It indexes data, which holds two
        // entries in order 0 and 1, and the same index is later passed to modifyDisplayNameOrder.
        int idx = SharedPreferenceUtil.getInstance().getSharePreferenceInt("contactOrder");
        builder.setSingleChoiceItems(data, idx, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selected = which;
            }
        });
        //添加肯定按钮
        builder.setPositiveButton(getString(R.string.ensure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // When no item was tapped, confirming keeps the stored order and calls nothing.
                if (selected == -1) {
                    return;
                } else {
                    // The order is saved locally first and then sent through the presenter. That
                    // presenter is created in loadData only for a logged-in user, and this dialog
                    // is reached only after onClick's login check.
                    SharedPreferenceUtil.getInstance().savePreference("contactOrder", selected);
                    presenter.modifyDisplayNameOrder(selected);
                }
            }
        });
        builder.show();
    }

    private void loadData() {
        // Each load hides the bar's login status and asks the host to hide its network or kicked
        // hint before the header is refilled.
        loginStatus.setVisibility(View.GONE);
        activity.setGoneNetHintOrKicked();
        boolean isLogined = SessionCache.getInstance().getIsUserLogin();
        if (isLogined) {
            // Both presenters are replaced on every load while logged in, so earlier instances are
            // dropped.
            presenter = new FragmentSettingPresenter(this);
            moduleDataPresenter = new ModuleDataP();
            // 显示个人信息
            FragmentSettingPersonInfo personInfo = moduleDataPresenter.getLoginSuccessMeInfo();
            // 头像
            if (!TextUtils.isEmpty(personInfo.getAvatorUrl())) {

                Glide.with(this).load(personInfo.getAvatorUrl()).into(siv_myAvatar);

            } else {
                siv_myAvatar.setImageResource(R.drawable.default_user_avatar);
            }
            // 名字
            tv_nick.setText(personInfo.getName());
            // cootalkId
            tv_cootalkId.setText(personInfo.getPhoneNum());
            tv_cootalkId.setVisibility(View.VISIBLE);
            // Logged-in users always get the switch-account title here. Logged-out users get the
            // login-again title below, whichever phone type this is.
            si_logout.setTitle(getString(R.string.fragment_setting_sytalor_switch_account));
        } else {

            tv_nick.setText(R.string.username_fake);
            tv_cootalkId.setVisibility(View.GONE);
            si_logout.setTitle(getString(R.string.fragment_setting_logout_sytalor_login_again));

        }
    }


    /**
     * 用于注销Talk登录，确认后注销、断开sip并跳转到登录页面
     */
    private void si_logoutTalk() {
        LogCatUtil.d(TAG, "Talk 退出登录流程=============================");
        new AlertDialog.Builder(getContext()).setCancelable(true)
                .setTitle(getString(R.string.fragment_setting_logout_title))
                .setMessage(R.string.fragment_setting_logout_msg)
                .setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The session is logged out and SIP disconnected before leaving. The login
                        // screen then starts in a new task with the old one cleared, so Back
                        // cannot return here, and the host activity finishes before HttpRequest is
                        // started.
                        GeneralManager.logout();
                        //通知voip断开sip
                        VoIP.getVoIPInstance().disconnectSip();
                        startActivity(new Intent(getContext(), LoginByPwActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        getBaseActivity().finish();

                        HttpRequest.getInstance().start();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    /**
     * 用于McWill 切换账号
     */
    private void si_logoutSwitchAccountSytaLor() {
        LogCatUtil.d(TAG, "SytaLor 切换账号流程=============================");
        new AlertDialog.Builder(getContext()).setCancelable(true)
                .setTitle(getString(R.string.fragment_setting_sytalor_switch_account))
                .setMessage(getString(R.string.fragment_setting_sytalor_switch_account_msg))
                .setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The stored account JSON is rewritten by moveAccount before
                        // GeneralManager.onClickLoginOut runs with the current activity.
                        dialog.dismiss();

                        moveAccount();

                        GeneralManager.onClickLoginOut(getActivity());
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    /**
     * Writes SytaLor state 1 into the stored account, the opposite of moveAccount's 0; nothing in
     * this class calls it.
     */
    private void change() {

        LogCatUtil.d(TAG, " 要进入到change 流程下面的 === 重新登录》》》》》");

        // 重新登录
        si_logout.setTitle(getString(R.string.fragment_setting_logout_sytalor_login_again));

        // Reads the stored SytaLor account JSON. When it is empty or missing, nothing is written
        // back and only the title changes.
        String sytaLorJson = SharedPreferenceUtil.getInstance().getSharePreferenceString("sytalor");

        if (!TextUtils.isEmpty(sytaLorJson)) {

            LogCatUtil.d(TAG, " 要进入到change 流程下面的 === !TextUtils.isEmpty(s)》》》》》");

            SytaLorAccount mc = new Gson().fromJson(sytaLorJson, SytaLorAccount.class);
            // State 1 is written here, whereas moveAccount writes 0 before logging out.
            mc.setMcState(1);
            SharedPreferenceUtil.getInstance().savePreference("sytalor", new Gson().toJson(mc));
        }
    }

    /**
     * 用于McWill Talk 踢人时， 重新登录
     */
    private void si_logoutLoginSytaLor() {
        LogCatUtil.d(TAG, "SytaLor SytaLor Talk 踢人时， 重新登录流程=============================");
        new AlertDialog.Builder(getContext()).setCancelable(true)
                .setTitle(getString(R.string.fragment_setting_logout_sytalor_login_again))
                .setMessage(getString(R.string.fragment_setting_sytalor_login_again_ensure))
                .setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Same sequence as the switch-account path: stored accounts are rewritten,
                        // then logout runs. Here the dialog is dismissed only after both calls.
                        moveAccount();

                        GeneralManager.onClickLoginOut(getActivity());

                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    /**
     * Saves the SytaLor account with state 0 and the Talk account after moveOld, each only if its
     * JSON is present, and always stores the current user id as lastLoginUserUid.
     */
    private void moveAccount() {

        String sytaLorJson = SharedPreferenceUtil.getInstance().getSharePreferenceString("sytalor");

        if (!TextUtils.isEmpty(sytaLorJson)) {

            // Each account is parsed, changed and written back under the same key. Only the state
            // and whatever moveOld changes differ from what was read.
            SytaLorAccount mc = new Gson().fromJson(sytaLorJson, SytaLorAccount.class);
            mc.setMcState(0);
            mc.moveOld();
            SharedPreferenceUtil.getInstance().savePreference("sytalor", new Gson().toJson(mc));
        }

        String talkJson = SharedPreferenceUtil.getInstance().getSharePreferenceString("talk");
        if (!TextUtils.isEmpty(talkJson)) {

            TalkAccount ta = new Gson().fromJson(talkJson, TalkAccount.class);
            ta.moveOld();
            SharedPreferenceUtil.getInstance().savePreference("talk", new Gson().toJson(ta));
        }

        // Written even when neither account JSON exists, using the user id from the session cache
        // at the moment of confirmation.
        SharedPreferenceUtil.getInstance().savePreference("lastLoginUserUid", SessionCache.getInstance().getUserId());

    }

    /**
     * 此方法会在fragment被隐藏或显示的时候被调用
     *
     * @param hidden true：被隐藏； false ：被显示
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only showing the fragment does work; hiding it changes nothing. updateLoginStatus runs
        // after loadData, so on SytaLor phones its kick-aware title replaces the one loadData set.
        if (!hidden) {
            ixsarexBar.setVisibility(View.GONE);
            hasChanged = true;
            loadData();
            updateLoginStatus();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogCatUtil.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        LogCatUtil.d(TAG, "onResume");
        super.onResume();
        // Refreshed on every resume so initData and later checks see the current login flag.
        isLogin = SessionCache.getInstance().getIsUserLogin();
        try {
            // The greeting listener is added on every resume and removed in onPause. A pending
            // count above 0 restores the red point. Any exception here is only printed, and the
            // rest of onResume still runs.
            GreetingController.getInstance().addGreetingListener(this);
            if (GreetingController.getInstance().getGreetingMessageCount() > 0) {
                nearbySimpleItem.setPointVisible(View.VISIBLE);
            }
            // greenrobot EventBus throws when the same subscriber registers twice, so registration
            // is guarded by isRegistered.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After the first onHiddenChanged, loading is left to that callback.
        if (!hasChanged) {
            loadData();
        }
        activity.setGoneNetHintOrKicked();

        // 同步联系人的开关
        LogCatUtil.d(TAG, "isSyncContact---------" + SessionCache.getInstance().isSyncContact());
        // The old listener is removed before the switch is set from the stored flag, so setting
        // the state cannot reach a listener from an earlier resume.
        autosync_contacts.setOnSwitchChangeListener(null);
        autosync_contacts.setChecked(isSyncContact());
        autosync_contacts.setOnSwitchChangeListener(new SimpleItem.OnSwitchChangeListener() {

            @Override
            public void OnSwitchChange(View v, boolean isChecked) {

                LogCatUtil.d(TAG, "OnSwitchChange---------" + isChecked);

                // Read fresh from the session cache at toggle time rather than taken from the
                // isLogin field.
                boolean isLogin = SessionCache.getInstance().getIsUserLogin();

                if (isLogin) {

                    // Turning the switch on needs confirmation. Declining turns it back off;
                    // accepting stores SYNC and forces a contact sync. Turning it off stores
                    // NOSYNC at once, with no dialog.
                    if (isChecked) {

                        DialogUtil dialogUtil = new DialogUtil();
                        dialogUtil.showCustomDialog(
                            mActivity,
                            getString(R.string.activity_base_permission_dialog_title),
                            getString(R.string.activity_sync_contact_content),
                            getString(R.string.dialog_hint_sync),
                            getString(R.string.dialog_hint_not_sync)
                        );
                        dialogUtil.setNegativeClick(new DialogUtil.AlertDialogOnNegativeClick() {
                            @Override
                            public void onNegativeClick() {
                                autosync_contacts.setChecked(false);
                            }
                        });
                        dialogUtil.setPositiveClick(new DialogUtil.AlertDialogOnPositiveClick() {
                            @Override
                            public void onPositiveClick() {
                                SessionCache.getInstance().setSyncContact(ServerContactsConstantValue.SYNC);
                                FragmentFriendPresenter presenter = new FragmentFriendPresenter(mActivity);
                                presenter.forceSyncContact();
                            }
                        });

                    } else {

                        SessionCache.getInstance().setSyncContact(ServerContactsConstantValue.NOSYNC);
                    }
                }else{
                    // With no logged-in user, the toggle only shows a toast and stores nothing.
                    ToastUtil.getInstance(getBaseActivity()).showToast(getResources().getString(R.string.talk_no_account_login));
                }
            }
        });
    }

    /**
     * 判断是否同步联系人
     *
     * @return true 同步 false 不同步
     */
    public boolean isSyncContact() {

        String flag = SessionCache.getInstance().getSyncContact();

        boolean result = false;

        // Example: a null or empty flag gives false, a flag equal to SYNC gives true, and any
        // other value, such as NOSYNC, gives false.
        if (!TextUtils.isEmpty(flag)) {

            if (flag.equals(ServerContactsConstantValue.SYNC)) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public void onPause() {
        LogCatUtil.d(TAG, "onPause");
        super.onPause();
        // Unregistered in onPause, so kick and SytaLor login events that arrive while paused are
        // not handled here; onResume and onHiddenChanged refresh state instead.
        EventBus.getDefault().unregister(this);
        // Paired with addGreetingListener in onResume, so greetings arriving while paused do not
        // touch the red point.
        GreetingController.getInstance().removeGreetingListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        LogCatUtil.d(TAG, "onDestroyView");
        super.onDestroyView();
    }

    /**
     * greenrobot EventBus of this generation delivers events to public methods named onEvent whose
     * single parameter matches the posted type. A kick notice only refreshes the logout title and
     * host hint.
     */
    public void onEvent(TalkKickOffEvent event) {

        updateLoginStatus();

    }

    /**
     * A SytaLor login event takes the same refresh path as a kick.
     */
    public void onEvent(SytaLorLoginEvent event) {

        updateLoginStatus();
    }

    private void updateLoginStatus() {

        boolean sytaLorPhone = SessionCache.getInstance().getSytaLorPhone();

        // Only SytaLor phones change anything here; for other phones the events are ignored.
        if (sytaLorPhone) {

            // Example: logged in with no kick flag gives the switch-account title. Either kick
            // flag, or no login, gives the login-again title.
            if (isLoggedInAndNotKicked()) {

                boolean isLogined = SessionCache.getInstance().getIsUserLogin();

                if (isLogined) {

                    si_logout.setTitle(getString(R.string.fragment_setting_sytalor_switch_account));

                } else {

                    si_logout.setTitle(getString(R.string.fragment_setting_logout_sytalor_login_again));
                }

            } else {

                si_logout.setTitle(getString(R.string.fragment_setting_logout_sytalor_login_again));
            }

            // The host's network or kicked hint is hidden only on SytaLor phones, after the title
            // is set.
            activity.setGoneNetHintOrKicked();
        }
    }



    //coowifi

    class GetCountDownAsync extends AsyncTask<Void,Void,Long> {

        private CustomProgressDialog dialog;

        @Override
        protected Long doInBackground(Void... params) {

            // Runs on a background thread. The returned Long is unboxed into countdownTime when it
            // reaches onPostExecute.
            return CooWifiManage.getInstance().getServerCountdown();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog= CustomProgressDialog.createDialog(getActivity());
            dialog.show();
        }

        @Override
        protected void onPostExecute(Long countdown) {
            super.onPostExecute(countdown);

            countdownTime=countdown;

            // Example: 0 clears the stored coowifi start time and opens package selection. A value
            // such as 1200 opens CountdownActivity with 1200 under the strCountdown extra.
            if(countdownTime==0){
                SharedPreferenceUtil.getInstance().savePreference(SharedPreferenceConstant.coowifiStartTime(),"");
                Intent intent=new Intent(mActivity, PricingPackageSelectActivity.class);
                startActivity(intent);

            }else {
                Intent intent=new Intent(mActivity, CountdownActivity.class);
                intent.putExtra(strCountdown,countdownTime);
                startActivity(intent);
            }
            // The progress dialog is dismissed only after the next screen has been started, on
            // both branches.
            dialog.dismiss();
        }
    }
}
