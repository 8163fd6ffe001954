/*
 * Screen for sending money to one chat contact: the user enters an amount in a chosen local
 * currency, sees the converted settle amount, and confirms to build a transfer order. initView
 * wires the views to a TransferPresenter, which fills the default local currency and requests
 * exchange rates; initData then resolves the payee from the "target" intent extra, the contact
 * cache and the user-info cache. Asynchronous presenter results come back as messages to the
 * handler, which stores the real name, updates the settle amount or retries the confirm click. A
 * "broadcast_pay_result" broadcast, listened for only between onResume and onPause, closes the
 * screen, and showToast gates error toasts to the time between onResume and onStop.
 */
package com.ixsarex.cootalk.view.function.chat;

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
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sytalor.coobill.ui.SelectLocalCurrencyActivity;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.InfoCache;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.h5.CoolBillManager;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.view.function.contact.cache.ContactCache;
import com.ixsarex.cootalk.wallet.CooBillViewInterface;
import com.ixsarex.cootalk.wallet.cache.WalletCache;
import com.ixsarex.cootalk.wallet.transfer.TransferPresenter;
import com.ixsarex.cootalk.wallet.util.WalletUtils;
import com.ixsarex.cootalk.widget.CrossEditText;
import com.ixsarex.xinweibar.Item;
import com.ixsarex.xinweibar.IxsarexBar;

import ixsarex.com.circle.utils.SimpleDrawUtil;

/**
 * com.ixsarex.cootalk.view.function.chat
 * 聊天界面点击右上角设置，点击转账操作界面
 */
public class ChatTransferActivity extends BaseActivity implements View.OnClickListener, CooBillViewInterface {

    private SimpleDraweeView sdw_icon;//头像
    private TextView tv_localcurrency;//本币
    private TextView tv_settleamount;//结算金额
    private TextView tv_settlement_currency;//结算币种、
    private TextView tv_transfer_username;//收款人
    private TextView tv_note;
    private Button tbn_ensure;
    private CrossEditText cet_money;//转账金额
    private CrossEditText cet_note;//完成、重新输入备注；
    private LinearLayout ll_no_transfer_amount;//未填写转账金额
    private LinearLayout ll_note;
    private IxsarexBar ixsarexBar;//导航条

    /**
     * Request code for the currency picker, matched again in onActivityResult.
     */
    public static final int LOCAL_CURRENCY = 1;

    private MyBroadCastReceiver receiver;
    /**
     * Payee avatar URL; stays empty when the user info has no picture.
     */
    private String icon = "";
    /**
     * Settlement currency used for rate requests and returned by getSettleCurrency.
     */
    private String desCurrency = "USD";
    /**
     * Payee name from the local address book, or the formatted phone number when the contact has
     * no name.
     */
    private String desUserNicName = "";//本地通讯录名字
    /**
     * Payee's real name as reported through handler message 6; empty until that message arrives,
     * and passed to name validation and the transfer order.
     */
    private String realUserName = "";//真实姓名
    private String desNumber = "";
    private TransferPresenter presenter;//presenter
    /**
     * Parsed when the activity is constructed, so the session uid must be a numeric string by then
     * or construction throws NumberFormatException.
     */
    private long uid = Long.parseLong(SessionCache.getInstance().getUid());
    private Target target;

    private String pay_reason = "";//付款原因
    private String pay_localCurrency = "";//币种
    private String pay_localAmount = "";//币值

    /**
     * True from onResume until onStop; handler messages arriving while the screen is stopped show
     * no toast.
     */
    private boolean showToast;

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_scan_to_transfer);
    }

    @Override
    protected void initView() {
        sdw_icon = (SimpleDraweeView) findViewById(R.id.transfer_contacts_photo);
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
        ixsarexBar = (IxsarexBar) findViewById(R.id.ixsarex_bar);
        ixsarexBar.setText(getString(R.string.transfer));//导航条到标题内容设置

        // The presenter is created and given this view interface before onCreate and the
        // default-currency call, since those report back through the interface and fill
        // tv_localcurrency.
        presenter = new TransferPresenter(this);
        //设置视图接口
        presenter.setCoobillViewInterface(this);

        presenter.onCreate();
        //设置本币默认类型
        presenter.setDefaultCountryCodeAndLocalCurrency(false, null, tv_localcurrency);
        //默认请求本币与美元的汇率
        presenter.getExchangeRate(getLocalCurrency(), "USD", 0, uid, null, false);

        // Runs after every view is bound because getUserInfo may load the avatar into sdw_icon.
        initData();//填充界面
    }

    /**
     * 填充界面初始化数据
     */
    private void initData() {
        initCoobillUrl();
        // The caller must supply a "target" extra; a missing one leaves target null and the next
        // line throws.
        target = (Target) getIntent().getParcelableExtra("target");
        desUserNicName = getUserNicName(target.getTelNo());//获得用户的昵称

        //根据目标用户查询用户详细信息
        getUserInfo(target);
    }

    /**
     * 获取名字并判断有效性及获得名字
     *
     * @return 名字
     */
    private String getUserNicName(String telNo) {
        // Returns "" when the number is not in the contact cache; a cached contact with an empty
        // name falls back to its number, with a leading "00" turned into "+", e.g. "0044123"
        // becomes "+44123".
        ContactSortModel mode = ContactCache.getInstance()
                .getContactSortModelByPhone(telNo);
        String nicName = "";
        if (mode != null) {
            nicName = mode.getContactName();//获得名字
            if (TextUtils.isEmpty(nicName)) {
                nicName = telNo;//直接用手机号
                if (nicName.startsWith("00")) {
                    // replaceFirst swaps the first match of "00", which the startsWith check
                    // guarantees is the leading pair.
                    nicName = nicName.replaceFirst("00", "+");
                }
            }
        }
        return nicName;
    }

    /**
     * 根据目标用户查询用户详细信息
     *
     * @param target 目标用户
     */
    private void getUserInfo(Target target) {
        // A null result means the payee cannot be shown, so the screen toasts and closes instead
        // of continuing with empty payee data.
        UserProfileInfo info = InfoCache.getInstance().getUserInfo(target);
        if (info != null) {
            desNumber = target.getTelNo();//目标手机号
            icon = info.getPicture();//图片URL
            if (!TextUtils.isEmpty(icon)) {
                SimpleDrawUtil.getInstance().setAvatar(sdw_icon, Uri.parse(icon), null);//设置头像
            }
            // Retries the nickname lookup with the number taken from this target when the first
            // lookup in initData found nothing.
            if (TextUtils.isEmpty(desUserNicName)) {
                desUserNicName = getUserNicName(desNumber);//昵称为空时重新获取
            }
            // The real name is not returned here; the presenter delivers it later as handler
            // message 6, which fills realUserName and the payee label.
            presenter.getUserNameByNumber(desNumber, Long.parseLong(SessionCache.getInstance().getUid()), handler, false);//获取真实姓名，结果通过handler回调
        } else {
            ToastUtil.getInstance(this).showToast(getString(R.string.wallet_coobill_getuserinfo_failed));
            finish();
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        tv_localcurrency.setOnClickListener(this);
        tv_settleamount.setOnClickListener(this);
        tbn_ensure.setOnClickListener(this);
        tv_note.setOnClickListener(this);

        cet_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String result = s.toString();
                if (TextUtils.isEmpty(result)) {
                    tv_settleamount.setText("");
                } else if (result.startsWith(".")) {
                    cet_money.setText("");
                } else {
                    // A lone "-" or any other text that is not a number clears the settle amount.
                    double localAmount;
                    try {
                        localAmount = Double.parseDouble(result);//转化成金额数字
                    } catch (NumberFormatException e) {
                        tv_settleamount.setText("");
                        return;
                    }
                    //存储该功能的汇率。相同币种的兑换
                    double exchangeRate = WalletCache.getInstance().getExchangeRateByCurrency(getLocalCurrency());//根据币种获得兑换率
                    // If no cached rate exists for the local currency, the settle amount is
                    // cleared.
                    if (exchangeRate > 0) {
                        String settleAmount = presenter.getSettleAmount(exchangeRate, localAmount);
                        tv_settleamount.setText(settleAmount);
                        return;
                    }
                    tv_settleamount.setText("");
                }
            }
        });

        ixsarexBar.setOnItemClickListener(new IxsarexBar.OnItemClickListener() {
            @Override
            public void onItemClickListener(Item item) {
                switch (item) {
                    case BACK_DRAWABLE:
                        onBackPressed();
                        break;
                }
            }
        });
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
        setBackgroundWhite();
        receiver = new MyBroadCastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("broadcast_pay_result");//设置广播意图
        // A fresh receiver is registered on each resume and unregistered in onPause, so the pair
        // stays balanced across repeated pause and resume cycles.
        registerReceiver(receiver, intentFilter);

        showToast = true;
    }

    @Override
    protected void onPause() {
        if (receiver != null) {
            // The receiver field is only null before the first onResume.
            unregisterReceiver(receiver);
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        showToast = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 单击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.local_currency://本币
                fetchLocalCurrency();
                break;
            case R.id.ensure:
                // The entered amount must parse to a number above 0; "0" or "-5" show the input
                // toast instead of going on.
                String localAmount = cet_money.getText().toString().trim();//转账金额
                String settleAmount = tv_settleamount.getText().toString().trim();
                if (!TextUtils.isEmpty(localAmount) && !(Double.valueOf(localAmount) <= 0)) {//输入的转账金额必须大于0
                    // Name validation comes first and uses realUserName, so confirming before
                    // message 6 arrives passes an empty name to the presenter.
                    if (presenter.userNameValidate(desNumber, realUserName)) {//收款人用户名输入合法
                        if (presenter.desAmountValidate(settleAmount)) {//目的帐户金额合法
                            //生成转账订单
                            presenter.buildTransferOrder(desNumber, Double.parseDouble(settleAmount),
                                    getNote(), getUserName(), getExchangeType());
                        } else {//目的帐户金额校验未通过，重新获取汇率
                            // When the settle amount fails validation, the rate is fetched again
                            // with the handler and retry flag true; handler message 5 then writes
                            // the new settle amount and clicks confirm again.
                            presenter.getExchangeRate(getLocalCurrency(), desCurrency,
                                    Double.valueOf(localAmount), Long.parseLong(SessionCache.getInstance().getUid()), handler, true);
                        }
                    }
                } else {
                    ToastUtil.getInstance(this).showToast(getString(R.string.transfer_input_local_amoutn));
                }
                break;
            case R.id.tv_add_note:
                // Swaps the "add note" link for the note input; getNote reads that input.
                tv_note.setVisibility(View.GONE);
                ll_note.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void setCountryName(String countryName, TextView tv_countryName) {

    }

    @Override
    public void setCountryIcon(int resId, ImageView iv_icon) {

    }

    @Override
    public void setCountryCode(String countryName, EditText et_countryCode) {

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
        // An empty result is ignored, so the previously shown settle amount stays on screen.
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
        // The local currency is read from the label instead of a field, so it reflects the default
        // set by the presenter or the latest pick from the currency screen.
        return tv_localcurrency.getText().toString().trim();//本币
    }

    @Override
    public String getLocalAmount() {
        return cet_money.getText().toString().trim();//转账金额
    }

    @Override
    public String getSettleAmount() {
        return tv_settleamount.getText().toString().trim();//目的币
    }

    @Override
    public String getNote() {
        // Uses pay_reason when pay_localAmount is non-empty; otherwise it uses the text typed into
        // the note input.
        return TextUtils.isEmpty(pay_localAmount) ? cet_note.getText().toString().trim() : pay_reason;
    }

    @Override
    public String getSettleCurrency() {
        return desCurrency;
    }

    @Override
    public int getExchangeType() {
        // Fixed exchange type passed into every transfer order built on this screen.
        return 2102;
    }

    /**
     * 获取本币的类型
     */
    private void fetchLocalCurrency() {
        Intent intent = new Intent(this, SelectLocalCurrencyActivity.class);
        startActivityForResult(intent, LOCAL_CURRENCY);
    }

    /**
     * 处理选择本币的返回结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks or results without data leave the current currency unchanged.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case LOCAL_CURRENCY://本地币种代码
                    String localCurrency = data.getStringExtra("currency_unit_symbols");
                    setLocalCurrency(localCurrency, tv_localcurrency);
                    String localAmount = getLocalAmount();
                    // With an amount already entered, the rate is refetched with the handler and
                    // that amount so the presenter can post a new settle amount back; with no
                    // amount, only the rate is requested, with amount 0 and no handler.
                    if (!TextUtils.isEmpty(localAmount)) {
                        presenter.getExchangeRate(localCurrency, desCurrency, Double.parseDouble(localAmount),
                                uid, handler, false);
                    } else {
                        presenter.getExchangeRate(localCurrency, desCurrency, 0, uid, null, false);
                    }
                    break;
            }
        }
    }

    /**
     * 初始化币付通接口
     */
    public void initCoobillUrl() {
        // Runs before the payee lookup in initData, pointing the bill manager at the configured
        // server base address.
        CoolBillManager.getInstance(this).init(RequestUrlConstant.getInstance()
                .getBaseCoobillServers());
    }

    public class MyBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast matching the "broadcast_pay_result" filter closes the transfer screen,
            // whatever the intent carries.
            finish();
        }
    }

    /**
     * 异步消息处理，更新UI
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 5://汇率已更新
                    // The new settle amount is written first, so the retry click validates it.
                    setSettleAmount(msg.obj.toString(), tv_settleamount);
                    tbn_ensure.performClick();//点击确定按钮
                    break;
                case 9://获取汇率失败
                    String exchangeRateErrorInfo = msg.obj.toString();
                    if (showToast) {
                        ToastUtil.getInstance(ChatTransferActivity.this).showToast(exchangeRateErrorInfo);
                    }
                    break;
                case 6://获取到真实姓名
                    realUserName = msg.obj.toString();//转换类型
                    String showText = "";
                    if (!TextUtils.isEmpty(desUserNicName)) {//昵称
                        // Example: real name "Li" and nickname "Bob" replace "[xx]" with
                        // "Li(Bob)"; without a nickname, only "Li" is used.
                        showText = getString(R.string.wallet_coobill_transfer_to_someone).//收款方
                                replace("[xx]", realUserName + "(" + desUserNicName + ")");
                    } else {//不存在昵称就直接设置收款方
                        showText = getString(R.string.wallet_coobill_transfer_to_someone)
                                .replace("[xx]", realUserName);
                    }
                    setUserName(showText, tv_transfer_username);//设置收款方
                    break;
                case 7://结算金额
                    setSettleAmount(msg.obj.toString(), tv_settleamount);
                    break;
                case 8://获取用户信息失败
                    msg.obj.toString();
                    // The toast and finish both depend on showToast, so a user-info failure that
                    // arrives while the screen is stopped neither shows a message nor closes it.
                    if (showToast) {
                        ToastUtil.getInstance(ChatTransferActivity.this)
                                .showToast(getString(R.string.wallet_coobill_getuserinfo_failed));
                        finish();
                    }
                    break;
            }
        }
    };
}
