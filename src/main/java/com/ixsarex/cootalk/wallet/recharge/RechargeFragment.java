/*
 * Lets the user top up their own number: they pick a local currency and type an amount, and the
 * settle amount in USD is worked out from a cached exchange rate as they type. Pressing confirm
 * checks three things in order: a positive amount, a cached user name for the session's phone
 * number, and a valid settle amount. When one is missing, the fragment asks TransferPresenter for
 * it with this fragment's handler, and the handler's success codes press confirm again so the
 * checks rerun. The showToast flag limits error toasts to times when the fragment is resumed and
 * visible in the pager.
 */
package com.ixsarex.cootalk.wallet.recharge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytalor.coobill.ui.SelectLocalCurrencyActivity;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.wallet.CooBillViewInterface;
import com.ixsarex.cootalk.wallet.WalletConstants;
import com.ixsarex.cootalk.wallet.cache.WalletCache;
import com.ixsarex.cootalk.wallet.transfer.TransferPresenter;
import com.ixsarex.cootalk.wallet.util.ExchangeType;
import com.ixsarex.cootalk.widget.CrossEditText;

public class RechargeFragment extends Fragment implements View.OnClickListener, CooBillViewInterface {
    /**
     * Request code for the currency picker; onActivityResult matches results against it.
     */
    public static final int LOCAL_CURRENCY = 0x1;
    private TextView tv_localcurrency;
    private CrossEditText cet_money;
    private TextView tv_settleamount;
    private RechargeActivity mActivity;
    private Button tbn_ensure;
    private String desCurrency = "USD";
    /**
     * True while the fragment is resumed and visible: set in onResume and setUserVisibleHint, and
     * cleared in onStop.
     */
    private boolean showToast;
    private TransferPresenter presenter;
    /**
     * Parsed once when the fragment is constructed; a missing or non-numeric session id throws
     * NumberFormatException here.
     */
    private long uid = Long.parseLong(SessionCache.getInstance().getUid());
    /**
     * Message codes come from the presenter: 4 and 5 re-press confirm after a lookup (5 first sets
     * the new settle amount), 7 only sets it, 8 and 9 carry error texts.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WalletConstants.COOBILL_REQUEST_USERNAME_SUCCESS:
                    // Reruns the confirm checks now that the name lookup has succeeded.
                    tbn_ensure.performClick();
                    break;
                case WalletConstants.COOBILL_REQUEST_EXCHANGERATE_SUCCESS:
                    setSettleAmount(msg.obj.toString(), tv_settleamount);
                    tbn_ensure.performClick();
                    break;
                case WalletConstants.COOBILL_REQUEST_EXCHANGERATE_SUCCESS_SET:
                    setSettleAmount(msg.obj.toString(), tv_settleamount);
                    break;
                case WalletConstants.COOBILL_REQUEST_EXCHANGERATE_FAILED:
                    String exchangeRateErrorInfo = msg.obj.toString();
                    //用于处理重复弹出
                    if (showToast) {
                        ToastUtil.getInstance(mActivity).showToast(exchangeRateErrorInfo);
                    }
                    break;
                case WalletConstants.COOBILL_REQUEST_USERNAME_FAILED:
                    String userNameErrorInfo = msg.obj.toString();
                    //用于处理重复弹出
                    if (showToast) {
                        ToastUtil.getInstance(mActivity).showToast(userNameErrorInfo);
                    }
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_recharge_self, null);
        initMyView(view);
        // The listeners and the first rate request need the views and the presenter set up by
        // initMyView.
        setListener();
        return view;
    }

    private void setListener() {
        tv_localcurrency.setOnClickListener(this);
        tv_settleamount.setOnClickListener(this);
        tbn_ensure.setOnClickListener(this);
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
                // An empty amount clears the settle amount.
                if (TextUtils.isEmpty(result)) {
                    tv_settleamount.setText("");
                } else {
                    // A leading dot wipes the input, so ".5" becomes empty; that setText fires
                    // this watcher again, which then takes the empty branch.
                    if (result.startsWith(".")) {
                        cet_money.setText("");
                        return;
                    }
                    double localAmount;
                    // Text that is not a number, such as "1.2.3", clears the settle amount instead
                    // of throwing.
                    try {
                        localAmount = Double.parseDouble(result);
                    } catch (NumberFormatException e) {
                        tv_settleamount.setText("");
                        return;
                    }
                    //获取汇率
                    double exchangeRate = WalletCache.getInstance().getExchangeRateByCurrency(getLocalCurrency());
                    // With no cached rate the settle amount is cleared until a rate arrives.
                    if (exchangeRate > 0) {
                        // The local amount is converted with the cached rate for the currency
                        // currently shown in tv_localcurrency.
                        String settleAmount = presenter.getSettleAmount(exchangeRate, localAmount);
                        tv_settleamount.setText(settleAmount);
                    } else {
                        tv_settleamount.setText("");
                    }
                }
            }
        });

        // Runs before the rate request below, which reads the currency back from tv_localcurrency;
        // that request passes amount 0 and no handler.
        presenter.setDefaultCountryCodeAndLocalCurrency(false, null, tv_localcurrency);
        //设置本地货币符号和汇率
        presenter.getExchangeRate(getLocalCurrency(), "USD", 0, uid ,null, false);
    }

    private void initMyView(View view) {
        tv_localcurrency = (TextView) view.findViewById(R.id.local_currency);
        tv_settleamount = (TextView) view.findViewById(R.id.settlement_amount);
        cet_money = (CrossEditText) view.findViewById(R.id.local_amount);
        tbn_ensure = (Button) view.findViewById(R.id.ensure);
        // The cast requires the host to be RechargeActivity; any other host throws
        // ClassCastException.
        mActivity = (RechargeActivity) getActivity();
        presenter = new TransferPresenter(mActivity);
        presenter.setCoobillViewInterface(this);
        presenter.onCreate();
        cet_money.setHint(mActivity.getString(R.string.wallet_input_recharge_amoutn));
    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-enables toasts after onStop turned them off.
        showToast = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.local_currency:
                fetchLocalCurrency();
                break;
            case R.id.settlement_amount:
                // Tapping the settle amount asks for a fresh conversion of a positive amount; an
                // empty or non-positive amount only shows a hint.
                String localAmount_tarnsfer = cet_money.getText().toString().trim();
                if (!TextUtils.isEmpty(localAmount_tarnsfer)) {
                    if (Double.valueOf(localAmount_tarnsfer) > 0) {
                        String local_currency = getLocalCurrency();
                        String des_currency = getSettleCurrency();
                        presenter.getExchangeRate(local_currency, des_currency, Double.valueOf(localAmount_tarnsfer), uid ,handler, false);
                    } else {
                        ToastUtil.getInstance(mActivity).showToast(mActivity.getString(R.string.transfer_input_correct_local_amoutn));
                    }
                } else {
                    ToastUtil.getInstance(mActivity).showToast(mActivity.getString(R.string.wallet_input_recharge_amoutn));
                }
                break;

            case R.id.ensure:
                String localAmount = getLocalAmount();
                String desAmount = getSettleAmount();
                String userName = WalletCache.getInstance().getUserNameByNumber(getPhoneNumber());
                // Only an amount above zero passes, so "0" shows the input hint.
                if (!TextUtils.isEmpty(localAmount) && !(Double.parseDouble(localAmount) <= 0)) {
                    // The user name is looked up in WalletCache for the session's own number. If
                    // it is absent, a lookup is requested, and its success message presses confirm
                    // again.
                    if (presenter.userNameValidate(getPhoneNumber(), userName)) {
                        if (presenter.desAmountValidate(desAmount)) {
                            // All checks have passed here; the order amount is the settle amount,
                            // not the local amount.
                            presenter.buildTransferOrder(getPhoneNumber(), Double.parseDouble(desAmount), getNote(), userName, getExchangeType());
                        } else {
                            // The settle amount is not valid yet, so a rate request with this
                            // handler sets it and presses confirm again.
                            presenter.getExchangeRate(getLocalCurrency(), desCurrency, Double.valueOf(localAmount), Long.parseLong(SessionCache.getInstance().getUid()), handler, true);
                        }
                    } else {
                        presenter.getUserNameByNumber(getPhoneNumber(), Long.parseLong(SessionCache.getInstance().getUid()), handler, true);
                    }
                } else {
                    ToastUtil.getInstance(mActivity).showToast(getResources().getString(R.string.wallet_input_recharge_amoutn));
                }
                break;
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager reports visibility through this method, so the hidden tab stops showing error
        // toasts.
        this.showToast = isVisibleToUser;
    }

    @Override
    public void onStop() {
        super.onStop();
        // A stopped fragment never shows toasts.
        showToast = false;
    }

    private void fetchLocalCurrency() {
        //获取汇率以及币种
        Intent intent = new Intent(mActivity, SelectLocalCurrencyActivity.class);
        startActivityForResult(intent, LOCAL_CURRENCY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case LOCAL_CURRENCY:
                    String localCurrency = data.getStringExtra("currency_unit_symbols");
                    // An empty currency leaves the view unchanged.
                    setLocalCurrency(localCurrency, tv_localcurrency);
                    //获取汇率
                    String localAmount = getLocalAmount();
                    // With an amount typed, the handler receives the result and updates the settle
                    // amount; with none, the call passes 0 and no handler.
                    if (!TextUtils.isEmpty(localAmount)) {
                        presenter.getExchangeRate(localCurrency, "USD", Double.parseDouble(localAmount), uid, handler, false);
                    } else {
                        presenter.getExchangeRate(localCurrency, "USD", 0, uid, null, false);
                    }
                    break;
            }
        }
    }

    /**
     * Own-number recharge has no country or recipient fields, so these view setters do nothing,
     * and getCountryCode and getUserName return null.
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
    public void setLocalCurrency(String localCurrency, TextView tv_localcurrency) {
        if (!TextUtils.isEmpty(localCurrency)) {
            tv_localcurrency.setText(localCurrency);
        }
    }

    @Override
    public void setUserName(String userName, TextView tv_userName) {

    }

    @Override
    public void setUserNumber(String phoneNumber, AutoCompleteTextView et_number) {

    }

    @Override
    public void setSettleAmount(String settleAmount, TextView tv_settleamount) {
        tv_settleamount.setText(settleAmount);
    }

    @Override
    public void setBackgroundGray() {
        // Dims the whole activity window to 70% opacity, and setBackgroundWhite restores full
        // opacity. Both add FLAG_DIM_BEHIND and neither clears it.
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 0.7f;
        mActivity.getWindow().setAttributes(lp);
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void setBackgroundWhite() {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 1.0f;
        mActivity.getWindow().setAttributes(lp);
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public String getCountryCode() {
        return null;
    }

    @Override
    public String getPhoneNumber() {
        // Always the session's own number, which makes every order from this fragment a self
        // recharge.
        return SessionCache.getInstance().getTelNo();
    }

    @Override
    public String getUserName() {
        return null;
    }

    @Override
    public String getLocalCurrency() {
        // This getter and the next two return the trimmed text currently shown in their views.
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
        // The order note is always the fixed recharge label.
        return getString(R.string.recharge);
    }

    @Override
    public String getSettleCurrency() {
        // Always USD, matching the "USD" literal used in the other rate requests.
        return desCurrency;
    }

    @Override
    public int getExchangeType() {
        return ExchangeType.EXCHANGE_TYPE_RECHARGE;
    }
}
