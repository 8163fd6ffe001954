/*
 * Runs a transfer screen for one recipient, given by the uid extra "desUid", with an optional
 * preset amount, currency and reason from the launching Intent. initView builds a
 * TransferPresenter with this activity as its view and asks it for the default local currency and
 * a first exchange rate. setListener then attaches the amount watcher and calls initData, which
 * loads the recipient's profile and then asks the presenter for their registered name. The
 * presenter's rate and name results reach the handler as Messages and fill the settle-amount and
 * recipient views. The ensure button either builds a transfer order or fetches the rate again, and
 * a "broadcast_pay_result" broadcast closes the screen.
 */
package com.ixsarex.cootalk.wallet.collection;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sytalor.coobill.ui.SelectLocalCurrencyActivity;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.contact.cache.ContactCache;
import com.ixsarex.cootalk.wallet.CooBillViewInterface;
import com.ixsarex.cootalk.wallet.WalletConstants;
import com.ixsarex.cootalk.wallet.cache.WalletCache;
import com.ixsarex.cootalk.wallet.transfer.TransferPresenter;
import com.ixsarex.cootalk.wallet.util.ExchangeType;
import com.ixsarex.cootalk.wallet.util.WalletUtils;
import com.ixsarex.cootalk.widget.CrossEditText;
import com.ixsarex.xinweibar.IxsarexBar;

import ixsarex.com.circle.utils.SimpleDrawUtil;

public class ScanToTransferActivity extends BaseActivity implements View.OnClickListener,
        CooBillViewInterface {

    /**
     * Request code for the currency picker; onActivityResult reads the picked currency only when
     * the code matches.
     */
    public static final int LOCAL_CURRENCY = 1;

    private SimpleDraweeView sdw_icon;
    // 转账输入
    private TextView tv_localcurrency; // 本地货币
    private TextView tv_settleamount; // 兑换金额
    private TextView tv_settlement_currency; // 兑换金额的货币单位
    private CrossEditText cet_money; // 转账金额
    private CrossEditText cet_note; // 备注
    private TextView tv_transfer_username; // 转账用户
    private TextView tv_note; // 添加备注
    private Button tbn_ensure; // 确定

    private IxsarexBar ixsarexBar;

    private String icon = "";
    /**
     * Not reassigned in the shown code, so the settle currency and the rate fetch made from ensure
     * both use "USD".
     */
    private String desCurrency = "USD";
    /**
     * Nickname from the local contacts. It is only filled while still empty, and it becomes the
     * bracketed part of the recipient label.
     */
    private String desUserName = "";
    /**
     * Name returned by the presenter's lookup. ensure validates it against desNumber, and
     * getUserName returns it for the order.
     */
    private String realUserName = "";
    /**
     * Recipient phone number taken from the profile. It feeds the name lookup and
     * buildTransferOrder.
     */
    private String desNumber = "";
    private String desUid;
    private String pay_reason = "";
    private String pay_localCurrency = "";
    /**
     * A non-empty preset amount locks the amount field and makes getNote return pay_reason instead
     * of the typed note.
     */
    private String pay_localAmount = "";
    /**
     * Parsed when the activity is constructed, so the session uid must already be a numeric string
     * at that point.
     */
    private long uid = Long.parseLong(SessionCache.getInstance().getUid()); 
    
    /**
     * True from onResume until onStop, so error toasts and the finish on a failed name lookup
     * happen only while the screen is visible.
     */
    private boolean showToast;
    private TransferPresenter presenter;
    private MyBroadCastReceiver receiver;
    private LinearLayout ll_note, ll_no_transfer_amount;
    private ScrollView scrollview;
    /**
     * Created on the thread that constructs the activity, so the presenter's Messages are handled
     * there. Every handled case calls toString on msg.obj, so obj must be non-null.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case WalletConstants.COOBILL_REQUEST_EXCHANGERATE_SUCCESS_SET:
                String settleAmount = msg.obj.toString();
                setSettleAmount(settleAmount, tv_settleamount);
                break;

            // Code 5 writes the new settle amount first, so the retry click validates it.
            case WalletConstants.COOBILL_REQUEST_EXCHANGERATE_SUCCESS:
                settleAmount = msg.obj.toString();
                setSettleAmount(settleAmount, tv_settleamount);
                // performClick runs the whole ensure branch again, now with the new settle amount
                // in the view.
                tbn_ensure.performClick();
                break;

            case WalletConstants.COOBILL_REQUEST_EXCHANGERATE_FAILED:
                String exchangeRateErrorInfo = msg.obj.toString();
                if (showToast)
                    ToastUtil.getInstance(ScanToTransferActivity.this).showToast(
                            exchangeRateErrorInfo);
                break;

            // Builds the label by putting the names into the "[xx]" marker of the string resource.
            // For example, a real name N and a nickname C give "N(C)"; with no nickname, only N is
            // used.
            case WalletConstants.COOBILL_REQUEST_USERNAME_SUCCESS_SET:
                realUserName = msg.obj.toString();
                String realUserDesc = "";
                if (!TextUtils.isEmpty(desUserName)) {
                    String userDesc = ScanToTransferActivity.this.getString(R.string.wallet_coobill_transfer_to_someone);
                    realUserDesc = userDesc.replace("[xx]", realUserName + "(" + desUserName + ")");
                } else {
                    String userDesc = ScanToTransferActivity.this.getString(R.string.wallet_coobill_transfer_to_someone);
                    realUserDesc = userDesc.replace("[xx]", realUserName);
                }
                setUserName(realUserDesc, tv_transfer_username);
                break;

            case WalletConstants.COOBILL_REQUEST_USERNAME_FAILED:
                String errorInfo = msg.obj.toString();
                if (showToast) {
                    ToastUtil.getInstance(ScanToTransferActivity.this).showToast(
                            ScanToTransferActivity.this.getString(R.string.wallet_coobill_getuserinfo_failed));
                    // The screen closes only while visible; a failure after onStop leaves it open
                    // with no toast.
                    finish();
                }
                break;

            default:
                break;
            }
        };
    };


    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_scan_to_transfer);
    }

    @Override
    protected void initView() {
        sdw_icon = (SimpleDraweeView) findViewById(R.id.transfer_contacts_photo);

        // 转账输入
        tv_localcurrency = (TextView) findViewById(R.id.local_currency);
        tv_settleamount = (TextView) findViewById(R.id.settlement_amount);
        tv_settlement_currency = (TextView) findViewById(R.id.settlement_currency);
        tv_transfer_username = (TextView) findViewById(R.id.scan_to_transfer_target);
        tv_note = (TextView) findViewById(R.id.tv_add_note);

        cet_money = (CrossEditText) findViewById(R.id.local_amount);
        cet_note = (CrossEditText) findViewById(R.id.note);

        tbn_ensure = (Button) findViewById(R.id.ensure);
        ll_note = (LinearLayout) findViewById(R.id.ll_note);
        ll_no_transfer_amount = (LinearLayout) findViewById(R.id.ll_no_transfer_amount);
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        ixsarexBar = (IxsarexBar) findViewById(R.id.ixsarex_bar);
        ixsarexBar.setText(getString(R.string.transfer));
        // The presenter keeps this activity as its view interface and calls back into the setters
        // and getters below.
        presenter = new TransferPresenter(this);
        presenter.setCoobillViewInterface(this);
        presenter.onCreate();
        // Fills tv_localcurrency, which getLocalCurrency reads for the rate request on the next
        // line.
        presenter.setDefaultCountryCodeAndLocalCurrency(false, null, tv_localcurrency);
        // Amount 0 and a null handler: this request is not tied to any handler case here.
        presenter.getExchangeRate(getLocalCurrency(), "USD",
                0, uid, null, false);
    }

    /**
     * Reads the extras that the launching code supplied. The reason key is spelled "pay_Reason",
     * and any missing extra comes back null.
     */
    private void initData() {
        Intent intent = getIntent();
        desUid = intent.getStringExtra("desUid");
        pay_localCurrency = intent.getStringExtra("pay_localCurrency");
        pay_localAmount = intent.getStringExtra("pay_localAmount");
        pay_reason = intent.getStringExtra("pay_Reason");
        getUserInfoByUid(desUid);

        // With a preset amount, the currency and amount are shown but cannot be edited. The touch
        // listener consumes every touch, and focus is turned off as well.
        if (!TextUtils.isEmpty(pay_localAmount)) {
            tv_localcurrency.setText(pay_localCurrency);
            cet_money.setText(pay_localAmount);
            cet_money.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            cet_money.setFocusable(false);
            cet_money.setFocusableInTouchMode(false);

            // A preset reason takes the place of the "add note" link and is shown read-only in the
            // note row.
            if (!TextUtils.isEmpty(pay_reason)) {
                tv_note.setVisibility(View.GONE);
                ll_note.setVisibility(View.VISIBLE);
                cet_note.setText("" + pay_reason);
                cet_note.setFocusable(false);
                cet_note.setFocusableInTouchMode(false);
                cet_note.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Returns the contact name for the phone number, or "" when no contact matches. A matching
     * contact with an empty name falls back to the number, with a leading "00" turned into "+", so
     * "0044123" becomes "+44123".
     */
    private String getUserNicName(String telNo) {
        String nicName = "";
        ContactSortModel mode = ContactCache.getInstance().getContactSortModelByPhone(
                telNo);
        if (mode != null) {
            nicName = mode.getContactName();
            if (TextUtils.isEmpty(nicName)) {
                nicName = telNo.startsWith("00") ? telNo.replaceFirst("00", "+") : telNo;
            }
        }
        return nicName;
    }

    
    /**
     * The two lookups run in order: the profile gives the phone number and the avatar, then the
     * presenter resolves the name and posts the result to the handler. On failure only a toast is
     * shown; the screen stays open, unlike the handler's name-failure case.
     */
    private void getUserInfoByUid(String desUid) {
        WalletUtils.queryUserProfileInfo(this, desUid, new WalletUtils.QueryUserInfoCallBack() {

            @Override
            public void onSuccess(UserProfileInfo profile) {
                desNumber = profile.getTelNo();
                icon = profile.getPicture();

                if (!TextUtils.isEmpty(icon)) {
                    SimpleDrawUtil.getInstance().setAvatar(sdw_icon,
                            Uri.parse(icon),
                            null);
                }
                if (TextUtils.isEmpty(desUserName)) {
                    desUserName = getUserNicName(desNumber);
                }
                presenter.getUserNameByNumber(desNumber,
                        Long.parseLong(SessionCache.getInstance().getUid()), handler, false);
            }

            @Override
            public void onFailed(String errorInfo) {
                ToastUtil.getInstance(ScanToTransferActivity.this).showToast(
                        ScanToTransferActivity.this.getString(R.string.wallet_coobill_getuserinfo_failed));
            }
        });
    }

    /**
     * initData runs last here because it uses the views from initView and needs the amount watcher
     * in place first.
     */
    @SuppressLint("NewApi")
    @Override
    protected void setListener() {
        super.setListener();
        tv_localcurrency.setOnClickListener(this);
        tv_settleamount.setOnClickListener(this);
        tbn_ensure.setOnClickListener(this);
        tv_note.setOnClickListener(this);

        cet_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // A leading "." clears the field, which fires this watcher again with empty text and
            // clears the settle amount. Input such as "1.2.3", which does not parse, clears it too.
            @Override
            public void afterTextChanged(Editable s) {

                // Worked case: with "10" typed and a cached rate of 0.5,
                // presenter.getSettleAmount(0.5, 10.0) gives the text shown. How that text is
                // formatted is up to the presenter.
                String result = s.toString();
                if (TextUtils.isEmpty(result)) {
                    tv_settleamount.setText("");
                } else if (result.startsWith(".")) {
                    cet_money.setText("");
                } else {
                    double localAmount;
                    try {
                        localAmount = Double.parseDouble(result);
                    } catch (NumberFormatException e) {
                        tv_settleamount.setText("");
                        return;
                    }
                    double exchangeRate = WalletCache.getInstance().getExchangeRateByCurrency(
                            getLocalCurrency());
                    // With no cached rate yet, the settle amount is cleared.
                    if (exchangeRate > 0) {
                        String settleAmount = presenter.getSettleAmount(exchangeRate,
                                localAmount);
                        tv_settleamount.setText(settleAmount);
                    } else {
                        tv_settleamount.setText("");
                    }
                }
            }
        });
        // A preset amount set in initData goes through the watcher above, so its settle amount is
        // computed at once from the cached rate.
        initData();
    }

    @Override
    protected void actionBarLeftOnclick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver check below keeps repeated onResume calls from registering a second
        // receiver.
        setBackgroundWhite();

        // register only once; onDestroy unregisters this single receiver
        if (receiver == null) {
            receiver = new MyBroadCastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("broadcast_pay_result");
            registerReceiver(receiver, intentFilter);
        }
        showToast = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        showToast = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the single receiver that onResume registered.
        unregisterReceiver(receiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        case R.id.local_currency:
            fetchLocalCurrency();
            break;

        // Tapping the settle amount asks for a new rate for the typed amount, passing the handler
        // so the result can update the view. An empty amount and a zero or negative amount each
        // get their own toast.
        case R.id.settlement_amount:
            String localAmount_tarnsfer = cet_money.getText().toString().trim();
            if (!TextUtils.isEmpty(localAmount_tarnsfer)) {
                if (Double.valueOf(localAmount_tarnsfer) > 0) {
                    String local_currency = getLocalCurrency();
                    String des_currency = getSettleCurrency();
                    presenter.getExchangeRate(local_currency, des_currency,
                            Double.valueOf(localAmount_tarnsfer),
                            Long.parseLong(SessionCache.getInstance().getUid()), handler, false);
                } else {
                    ToastUtil.getInstance(this).showToast(
                            getString(R.string.transfer_input_correct_local_amoutn));
                }
            } else {
                ToastUtil.getInstance(this).showToast(
                        getString(R.string.transfer_input_local_amoutn));
            }
            break;

        // 确定
        case R.id.ensure:
            // ensure checks three things in order: a positive amount, a recipient name that passes
            // validation against desNumber, and a settle amount that passes validation. Only when
            // all three pass is the order built.
            String localAmount = cet_money.getText().toString().trim();
            String settleAmount = tv_settleamount.getText().toString().trim();

            if (TextUtils.isEmpty(localAmount) || Double.valueOf(localAmount) <= 0) {
                ToastUtil.getInstance(this).showToast(
                        getString(R.string.transfer_input_local_amoutn));
            } else {
                if (!presenter.userNameValidate(desNumber, realUserName)) {
                    ToastUtil.getInstance(this).showToast(
                            getString(R.string.wallet_coobill_fetch_username_failed));
                } else {
                    if (presenter.desAmountValidate(settleAmount)) {
                        presenter.buildTransferOrder(desNumber,
                                Double.parseDouble(settleAmount), getNote(),
                                getUserName(), getExchangeType());
                    } else {
                        // The last argument is true here, unlike the other rate requests. The
                        // handler case that writes the amount and clicks ensure again is the path
                        // that lets the order be built afterward.
                        presenter.getExchangeRate(getLocalCurrency(), desCurrency,
                                Double.valueOf(localAmount),
                                Long.parseLong(SessionCache.getInstance().getUid()), handler, true);
                    }
                }
            }
            break;

        case R.id.tv_add_note:
            // Swaps the "add note" link for the editable note row.
            tv_note.setVisibility(View.GONE);
            ll_note.setVisibility(View.VISIBLE);
            break;

        default:
            break;
        }
    }

    /**
     * The country, number and country-code callbacks do nothing, because this screen has no such
     * fields.
     */
    @Override
    public void setCountryName(String countryName, TextView tv_countryName) {

    }

    @Override
    public void setCountryIcon(int resId, ImageView iv_icon) {

    }

    @Override
    public void setCountryCode(String countryCode, EditText et_countryCode) {

    }

    @Override
    public void setUserName(String userName, TextView tv_userName) {
        tv_userName.setText(userName);
    }

    @Override
    public void setUserNumber(String phoneNumber, AutoCompleteTextView et_number) {

    }

    @Override
    public void setSettleAmount(String settleAmount, TextView tv_settleamount) {
        // Empty results are ignored, so the previous settle amount stays on screen.
        if (!TextUtils.isEmpty(settleAmount)) {
            tv_settleamount.setText(settleAmount);
        }
    }

    @Override
    public void setBackgroundGray() {
        WalletUtils.setBackgroundGray(this);
    }

    @Override
    public void setBackgroundWhite() {
        WalletUtils.setBackgroundWhite(this);
    }

    @Override
    public void setLocalCurrency(String localCurrency, TextView tv_localcurrency) {
        tv_localcurrency.setText(localCurrency);
    }

    @Override
    public String getCountryCode() {
        // This screen has no country code field, so it always returns null.
        return null;
    }

    @Override
    public String getPhoneNumber() {
        return desNumber;
    }

    @Override
    public String getUserName() {
        return realUserName;
    }

    @Override
    public String getLocalCurrency() {
        return tv_localcurrency.getText().toString().trim();
    }

    @Override
    public String getLocalAmount() {
        return cet_money.getText().toString().trim();
    }

    @Override
    public String getSettleAmount() {
        return tv_settleamount.getText().toString().trim();
    }

    @Override
    public String getNote() {
        
        // With a preset amount, the preset reason is sent even when it is null. Otherwise the
        // typed note is used.
        return TextUtils.isEmpty(pay_localAmount)
                ? cet_note.getText().toString().trim()
                : pay_reason;
    }

    @Override
    public String getSettleCurrency() {
        return desCurrency;
    }

    @Override
    public int getExchangeType() {
        // Marks every order built from this screen as a transfer.
        return ExchangeType.EXCHANGE_TYPE_TRANSFER;
    }

    /*
     * 获取本地货币
     */
    private void fetchLocalCurrency() {
        Intent intent = new Intent(this, SelectLocalCurrencyActivity.class);
        startActivityForResult(intent, LOCAL_CURRENCY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one that returns no data, leaves the currency unchanged.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
            case LOCAL_CURRENCY:
                String localCurrency = data.getStringExtra("currency_unit_symbols");
                setLocalCurrency(localCurrency, tv_localcurrency);

                // When an amount is present, the rate is fetched with the handler so the settle
                // amount can refresh. With no amount, 0 and no handler are passed. Both requests
                // use "USD" as the target.
                String localAmount = getLocalAmount();
                if (!TextUtils.isEmpty(localAmount)) {
                    presenter.getExchangeRate(localCurrency, "USD",
                            Double.parseDouble(localAmount),
                            uid, handler, false);
                } else {
                    presenter.getExchangeRate(localCurrency, "USD",
                            0, uid, null, false);
                }
                break;

            default:
                break;
            }
        }
    }

    /**
     * Toggles the soft keyboard only when the input method manager reports active.
     */
    public void hindSoftKeyBroad() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * Any broadcast that matches the "broadcast_pay_result" filter closes the screen; its extras
     * are not read.
     */
    public class MyBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ScanToTransferActivity.this.finish();
        }
    }

}
