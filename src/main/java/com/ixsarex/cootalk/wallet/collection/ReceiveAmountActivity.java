/*
 * Collects a receive amount, its currency and an optional note, and returns them to the caller as
 * the result extras localCurrency, localAmount and note_return. A TransferPresenter gets this
 * activity as its CooBillViewInterface; the interface methods here expose the inputs and accept
 * the currency and settlement amount. Tapping the settlement field starts an exchange-rate request
 * into USD, and its outcome arrives as a message on handler. Changing either the amount or the
 * currency blanks the settlement amount, because it no longer matches.
 */
package com.ixsarex.cootalk.wallet.collection;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytalor.coobill.ui.SelectLocalCurrencyActivity;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.wallet.CooBillViewInterface;
import com.ixsarex.cootalk.wallet.WalletConstants;
import com.ixsarex.cootalk.wallet.transfer.TransferPresenter;
import com.ixsarex.cootalk.widget.CrossEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 收款 ---输入实收金额  
 */
public class ReceiveAmountActivity extends BaseActivity implements CooBillViewInterface{
    private TextView receiveLocalCurrency;
    private CrossEditText localAmount;
    private TextView settlementAmount;
    private TextView receiveAmountReason;
    private TextView addReason;
    private CrossEditText reasonContent;
    private Button setAmountCommit;

    private TransferPresenter transferPresenter;
    /**
     * True only between onResume and onStop, so exchange-rate error toasts are dropped while the
     * screen is not in the foreground.
     */
    private boolean showToast;
    /**
     * Target currency of every exchange-rate request, returned by getSettleCurrency. It is
     * assigned only here.
     */
    private String desCurrency = "USD";

    /**
     * Request code for SelectLocalCurrencyActivity, matched in onActivityResult.
     */
    public static final int LOCAL_CURRENCY = 1;

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_receive_money_set_amount);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showToast = true;
    }

    @Override
	protected void onStop() {
		super.onStop();
		showToast = false;
	}

    @Override
    protected void initView() {
        setTitleBar(getResources().getString(R.string.wallet_set_amount));
        receiveLocalCurrency = (TextView) findViewById(R.id.local_currency);
        localAmount = (CrossEditText) findViewById(R.id.local_amount);
        settlementAmount = (TextView) findViewById(R.id.receive_settlement_amount);
        receiveAmountReason = (TextView) findViewById(R.id.receive_amount_reason);
        addReason = (TextView) findViewById(R.id.add_reason);
        reasonContent = (CrossEditText) findViewById(R.id.reason_content);
        setAmountCommit = (Button) findViewById(R.id.set_amount_commit);
        // The reason label starts invisible; the addReason click reveals it together with the
        // reason input.
        receiveAmountReason.setVisibility(View.INVISIBLE);

        // The presenter receives this activity in its constructor and as its view interface, both
        // before onCreate. The last call is handed receiveLocalCurrency as the view holding the
        // currency.
        transferPresenter = new TransferPresenter(this);
        transferPresenter.setCoobillViewInterface(this);
        transferPresenter.onCreate();

        transferPresenter.setDefaultCountryCodeAndLocalCurrency(false, null, receiveLocalCurrency);
    }

    @Override
    protected void setListener() {
        super.setListener();
        addReason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addReason.setVisibility(View.INVISIBLE);
                receiveAmountReason.setVisibility(View.VISIBLE);
                reasonContent.setVisibility(View.VISIBLE);
            }
        });

        // Keeps "|" out of the note; setEditTextInhibitInputSpeChat has the details.
        setEditTextInhibitInputSpeChat(reasonContent);

        localAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit to the amount invalidates an earlier conversion, so the settlement text
                // is blanked until the user requests it again.
                settlementAmount.setText("");
            }
        });

        settlementAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order. Empty text shows one toast, and text that fails to
                // parse or is zero or less shows another; only a positive number starts a rate
                // request. For example, "abc" and "-3" both get the second toast.
                String localAmount_tarnsfer = getLocalAmount();
                if(!TextUtils.isEmpty(localAmount_tarnsfer)){
                    double amount;
                    try {
                        amount = Double.valueOf(localAmount_tarnsfer);
                    } catch (NumberFormatException e) {
                        amount = 0;
                    }
                    if(amount > 0){
                        String local_currency = getLocalCurrency();
                        String des_currency = getSettleCurrency();
                        // The amount is parsed again from the same string, and the uid comes from
                        // SessionCache. The outcome is delivered to handler, not returned.
                        transferPresenter.getExchangeRate(local_currency, des_currency, Double.valueOf(localAmount_tarnsfer), Long.parseLong(SessionCache.getInstance().getUid()), handler, false);
                    }else{
                        ToastUtil.getInstance(ReceiveAmountActivity.this).showToast(getString(R.string.transfer_input_correct_local_amoutn));
                    }
                }else{
                    ToastUtil.getInstance(ReceiveAmountActivity.this).showToast(getString(R.string.transfer_input_local_amoutn));
                }
            }
        });

        receiveLocalCurrency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReceiveAmountActivity.this,SelectLocalCurrencyActivity.class);
                startActivityForResult(intent, LOCAL_CURRENCY);
            }
        });

        setAmountCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount text is read into currency. With an empty amount the screen closes
                // without setResult, so the caller does not see RESULT_OK and keeps its state.
                // Otherwise the raw trimmed amount is returned, and the caller formats it.
                String currency = localAmount.getText().toString().trim();
                String localCurrency = receiveLocalCurrency.getText().toString();
                String settlementCurrency = settlementAmount.getText().toString().trim();
                String note = reasonContent.getText().toString().trim();
                if(TextUtils.isEmpty(currency)){
                    ReceiveAmountActivity.this.finish();
                }else{
                    Intent intent = new Intent();
                    intent.putExtra("localCurrency", localCurrency);
                    intent.putExtra("localAmount", currency);
                    intent.putExtra("note_return", note);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

    }

    //用于处理汇率查询
    private Handler handler  = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages come from the rate request started by the settlement click, and every
            // branch turns msg.obj into text with toString.
            switch (msg.what) {
                // exchange rate result, then commit
                case WalletConstants.COOBILL_REQUEST_EXCHANGERATE_SUCCESS:
                    {
                        // This branch commits first. performClick runs the commit listener, which
                        // finishes the activity with the current amount, currency and note; only
                        // after that is the settlement text written.
                        setAmountCommit.performClick();
                        String settleAmount = msg.obj.toString();
                        setSettleAmount(settleAmount, settlementAmount);
                    }
                    break;
                // exchange rate result
                case WalletConstants.COOBILL_REQUEST_EXCHANGERATE_SUCCESS_SET:
                    {
                        // Only shows the converted amount; the user still has to press commit.
                        String settleAmount = msg.obj.toString();
                        setSettleAmount(settleAmount, settlementAmount);
                    }
                    break;

                // exchange rate error
                case WalletConstants.COOBILL_REQUEST_EXCHANGERATE_FAILED:
                    // The error text is shown only while showToast is true.
                    String exchangeRateErrorInfo = msg.obj.toString();
                    if (showToast) {
                        ToastUtil.getInstance(ReceiveAmountActivity.this).showToast(exchangeRateErrorInfo);
                    }
            }
        }
    };

    /**
     * These interface callbacks are left empty, so a call to any of them has no visible effect on
     * this screen.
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

    }

    @Override
    public void setUserNumber(String phoneNumber, AutoCompleteTextView et_number) {

    }

    @Override
    public void setSettleAmount(String settleAmount, TextView tv_settleAmount) {
        // An empty value leaves the current text in place, so a blank result does not wipe an
        // amount already shown.
        if(!TextUtils.isEmpty(settleAmount)){
            tv_settleAmount.setText(settleAmount);
        }
    }

    @Override
    public void setBackgroundGray() {

    }

    @Override
    public void setBackgroundWhite() {

    }

    @Override
    public void setLocalCurrency(String localCurrency, TextView tv_localCurrency) {
        // An empty currency is ignored, so the view keeps its previous currency.
        if(!TextUtils.isEmpty(localCurrency)){
            tv_localCurrency.setText(localCurrency);
        }
    }

    @Override
    public String getCountryCode() {
        // Country code, phone number and user name are null here; this screen supplies none of
        // them.
        return null;
    }

    @Override
    public String getPhoneNumber() {
        return null;
    }

    @Override
    public String getUserName() {
        return null;
    }

    @Override
    public String getLocalCurrency() {
        return receiveLocalCurrency.getText().toString().trim();
    }

    @Override
    public String getLocalAmount() {
        return localAmount.getText().toString().trim();
    }

    @Override
    public String getSettleAmount() {
        return settlementAmount.getText().toString().trim();
    }

    @Override
    public String getNote() {
        // Falls back to the wallet_collection string when no note was typed, so this getter never
        // returns an empty note. The commit button reads reasonContent directly, so it can still
        // return an empty note_return.
        String note = reasonContent.getText().toString().trim();
        if(TextUtils.isEmpty(note)){
            note = getString(R.string.wallet_collection);
        }
        return note;
    }

    @Override
    public String getSettleCurrency() {
        return desCurrency;
    }

    @Override
    public int getExchangeType() {
        // The exchange type is fixed at 0 for this screen.
        return 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a RESULT_OK with data from the currency picker. The chosen symbol comes
        // from currency_unit_symbols, and an empty one is ignored by setLocalCurrency. The
        // settlement amount is blanked because it was computed for the old currency.
        if(resultCode == RESULT_OK && data!= null){
            switch (requestCode) {
                case LOCAL_CURRENCY:
                    String localCurrency = data.getStringExtra("currency_unit_symbols");
                    setLocalCurrency(localCurrency, receiveLocalCurrency);
                    settlementAmount.setText("");
                    break;
                default:
                    break;
            }
        }
    }

    public void setEditTextInhibitInputSpeChat(EditText editText){
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Any inserted chunk that contains "|" is rejected whole: returning "" discards
                // the typed or pasted text, and returning null accepts it unchanged. Pasting a|b
                // therefore inserts nothing. This keeps the separator that CollectionCodeActivity
                // puts between payload fields out of the note.
                String speChat="[|]";
                Pattern pattern = Pattern.compile(speChat);
                Matcher matcher = pattern.matcher(source.toString());
                return matcher.find()?"":null;
            }
        };
        // setFilters replaces every filter the view had before, leaving this one as its only
        // filter.
        editText.setFilters(new InputFilter[] { filter });
    }
}
