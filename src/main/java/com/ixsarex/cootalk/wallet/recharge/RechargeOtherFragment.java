/*
 * Collects the details for recharging another user: country code, phone number, amount in a local
 * currency, and a settlement amount in desCurrency computed from a cached exchange rate. A
 * TransferPresenter receives this fragment as its CooBillViewInterface and calls back into the
 * setters here to fill the widgets. The confirm button validates the input and, if the presenter
 * rejects the user name or settlement amount, starts an asynchronous lookup that reports through
 * the handler, whose success cases click confirm again to resume the flow. Country, currency and
 * contact come back from child activities through onActivityResult. The showToast flag, driven by
 * lifecycle and pager visibility, decides whether lookup errors are shown.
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
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normetix.utils.Log;
import com.sytalor.coobill.ui.SelectLocalCurrencyActivity;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.cache.TransferOrderCache;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.function.country.SelectCountryActivity;
import com.ixsarex.cootalk.wallet.CooBillViewInterface;
import com.ixsarex.cootalk.wallet.WalletConstants;
import com.ixsarex.cootalk.wallet.cache.WalletCache;
import com.ixsarex.cootalk.wallet.transfer.InputNumberAdapter;
import com.ixsarex.cootalk.wallet.transfer.TransferPresenter;
import com.ixsarex.cootalk.wallet.transfer.view.RecentTransferActivity;
import com.ixsarex.cootalk.wallet.util.ExchangeType;
import com.ixsarex.cootalk.wallet.util.WalletUtils;
import com.ixsarex.cootalk.widget.CrossEditText;

import java.util.List;

/**
 * Serves as its own click listener for every clickable widget and as the presenter's view, so
 * presenter calls land in the overridden setters and getters below.
 */
public class RechargeOtherFragment extends Fragment implements View.OnClickListener, CooBillViewInterface {
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; the three
     * values must stay distinct.
     */
    public final static int LOCAL_CURRENCY = 1;
    public final static int LOCAL_COUNTRY = 2;
    public final static int SELECT_CONTACT = 3;
    private LinearLayout ll_select_country;
    private EditText et_countryCode;
    private AutoCompleteTextView cet_number;
    private CrossEditText cet_local_amout;
    private CrossEditText cet_note;
    private TextView tv_userName;
    private TextView tv_settlement_amount;
    private TextView tv_local_currency;
    private TextView tv_note;
    private ImageButton ib_selectContact;
    private Button bt_confirm;
    private TransferPresenter presenter;
    private RechargeActivity mActivity;
    /**
     * Holds a number that may arrive from setScanUserInfoResult before the view exists;
     * setListener applies it once the widgets are ready.
     */
    private String userNumber = "";
    private String userNicName = "";
    /**
     * The name returned by lookup, which getUserName reports to the presenter; it is cleared
     * whenever the country code or number text changes, so confirm has to look it up again.
     */
    private String realUserName = "";
    /**
     * Settlement currency, used in the confirm-time exchange rate request and returned by
     * getSettleCurrency.
     */
    private String desCurrency = "USD";
    /**
     * When false, lookup failures reported through the handler are dropped silently instead of
     * toasted.
     */
    private boolean showToast;
    /**
     * Parsed when the fragment is constructed, so a session uid that is not a decimal long makes
     * Long.parseLong throw NumberFormatException at construction time.
     */
    private long uid = Long.parseLong(SessionCache.getInstance().getUid());
    private InputNumberAdapter adapter;
    private List<String> numbers;
    private TextView tv_countryName;
    private ImageView iv_countryIcon;
    /**
     * Receives presenter lookup results; the cases that end in performClick resume a confirm that
     * paused for the lookup, while the _SET cases only refresh the display.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // user name lookup succeeded, then retry confirm
                case WalletConstants.COOBILL_REQUEST_USERNAME_SUCCESS:
                    realUserName = msg.obj.toString();
                    setUserName(realUserName, tv_userName);
                    // Clicking again re-runs every confirm check in onClick, now with realUserName
                    // filled.
                    bt_confirm.performClick();
                    break;
                // exchange rate lookup succeeded, then retry confirm
                case WalletConstants.COOBILL_REQUEST_EXCHANGERATE_SUCCESS:
                    setSettleAmount(msg.obj.toString(), tv_settlement_amount);
                    bt_confirm.performClick();
                    break;
                case WalletConstants.COOBILL_REQUEST_USERNAME_SUCCESS_SET:
                    realUserName = msg.obj.toString();
                    setUserName(realUserName, tv_userName);
                    break;
                case WalletConstants.COOBILL_REQUEST_EXCHANGERATE_SUCCESS_SET:
                    setSettleAmount(msg.obj.toString(), tv_settlement_amount);
                    break;
                case WalletConstants.COOBILL_REQUEST_USERNAME_FAILED:
                    String userNameErrorInfo = msg.obj.toString();
                    // Only toasts while the fragment is resumed and visible, so a late reply does
                    // not pop up over another page.
                    if (showToast) {
                        ToastUtil.getInstance(mActivity).showToast(userNameErrorInfo);
                    }
                    break;
                case WalletConstants.COOBILL_REQUEST_EXCHANGERATE_FAILED:
                    String exchangeRateErrorInfo = msg.obj.toString();
                    if (showToast) {
                        ToastUtil.getInstance(mActivity).showToast(exchangeRateErrorInfo);
                    }
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Reuses the transfer layout; initMyView turns it into the recharge form by changing the
        // hints and hiding the note.
        View view = inflater.inflate(R.layout.activity_transfer, null);
        initMyView(view);
        setListener();
        return view;
    }

    protected void initMyView(View view) {
        ll_select_country = (LinearLayout) view.findViewById(R.id.country_name);
        et_countryCode = (EditText) view.findViewById(R.id.country_code);
        cet_number = (AutoCompleteTextView) view.findViewById(R.id.tel_no);
        cet_local_amout = (CrossEditText) view.findViewById(R.id.local_amount);
        cet_note = (CrossEditText) view.findViewById(R.id.note);
        tv_userName = (TextView) view.findViewById(R.id.username);
        tv_settlement_amount = (TextView) view.findViewById(R.id.settlement_amount);
        tv_local_currency = (TextView) view.findViewById(R.id.local_currency);
        tv_countryName = (TextView) view.findViewById(R.id.tv_countryName);
        tv_note = (TextView) view.findViewById(R.id.tv_note);
        ib_selectContact = (ImageButton) view.findViewById(R.id.select_contact);
        bt_confirm = (Button) view.findViewById(R.id.ensure);
        iv_countryIcon = (ImageView) view.findViewById(R.id.iv_countryicon);
        // The host must be a RechargeActivity; any other host makes this cast throw
        // ClassCastException.
        mActivity = (RechargeActivity) getActivity();
        presenter = new TransferPresenter(mActivity);
        // The view interface is set before onCreate, so the presenter can already call back into
        // this fragment while it starts up.
        presenter.setCoobillViewInterface(this);
        presenter.onCreate();
        // Recent numbers that setListener hands to the autocomplete adapter.
        numbers = TransferOrderCache.getInstance().getRecentExchangeNumber();
        cet_local_amout.setHint(mActivity.getString(R.string.wallet_input_recharge_amoutn));
        cet_number.setHint(getString(R.string.wallet_input_recharge_number));
        // With the note hidden, getNote returns whatever cet_note holds, normally empty.
        tv_note.setVisibility(View.GONE);
        cet_note.setVisibility(View.GONE);
    }

    /**
     * Must run after initMyView, because every listener here uses fields assigned there.
     */
    protected void setListener() {
        ll_select_country.setOnClickListener(this);
        ib_selectContact.setOnClickListener(this);
        bt_confirm.setOnClickListener(this);
        tv_userName.setOnClickListener(this);
        tv_local_currency.setOnClickListener(this);
        tv_settlement_amount.setOnClickListener(this);
        et_countryCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String result = s.toString();
                // An empty code is replaced by "+"; that setText fires this watcher once more with
                // "+", which is not empty, so the recursion stops after one level.
                if (TextUtils.isEmpty(result)) {
                    et_countryCode.setText("+");
                    et_countryCode.setSelection(1);
                }
                // A new code means a different full number, so the looked-up name no longer
                // applies.
                reSetUserName(tv_userName);
                String countryCode = et_countryCode.getText().toString().trim();
                // Passes a null name so the presenter works out the country name and icon from the
                // code alone.
                setLocalCountryNameAndIcon(null, countryCode);
            }
        });
        cet_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                reSetUserName(tv_userName);
                Log.d("transfer", "afterTextChanged ==" + s.toString());
            }
        });
        cet_local_amout.addTextChangedListener(new TextWatcher() {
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
                    tv_settlement_amount.setText("");
                } else if (result.startsWith(".")) {
                    cet_local_amout.setText("");
                } else {
                    // For example, "12.5" with a cached rate of 0.5 passes 0.5 and 12.5 to
                    // presenter.getSettleAmount; with no positive cached rate the settlement text
                    // is left unchanged.
                    double localAmount = Double.parseDouble(result);
                    double exchangeRate = WalletCache.getInstance().getExchangeRateByCurrency(getLocalCurrency());
                    if (exchangeRate > 0) {
                        String settleAmount = presenter.getSettleAmount(exchangeRate, localAmount);
                        tv_settlement_amount.setText(settleAmount);
                    }
                }
            }
        });
        // Runs after the watchers are registered, so any text the presenter writes here passes
        // through them.
        presenter.setDefaultCountryCodeAndLocalCurrency(true, et_countryCode, tv_local_currency);
        adapter = new InputNumberAdapter(numbers, mActivity);
        cet_number.setAdapter(adapter);
        // Suggestions appear from the first typed character.
        cet_number.setThreshold(1);
        cet_number.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter's currently filtered list, not the full numbers
                // list.
                List<String> currentShowList = adapter.getCurrentShowList();
                String selectNumber = currentShowList.get(position);
                presenter.setUserNumber(selectNumber, et_countryCode, cet_number);
                String userName = WalletCache.getInstance().getUserNameByNumber(selectNumber);
                userNicName = presenter.getUserNicNameByNumber(selectNumber);
                // The name is written after the number, because changes to the number or code text
                // clear it through the watchers; only the label is set here, and realUserName
                // keeps whatever value the watchers left.
                setUserName(userName, tv_userName);
            }
        });

        // Applies a scanned number that arrived before the view was built.
        if (!TextUtils.isEmpty(userNumber)) {
            setUserNumber(userNumber, cet_number);
        }
    }

    public void onResume() {
        super.onResume();
        setBackgroundWhite();
        // Resuming makes the fragment eligible to show lookup errors again.
        showToast = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            requestFocusForNumberView();
        }
        // In a pager this runs on every page switch, so errors are only toasted for the page on
        // screen.
        showToast = isVisibleToUser;
    }

    public void onPause() {
        super.onPause();
        cet_number.setOnFocusChangeListener(null);
    }

    public void onStop() {
        super.onStop();
        // A stopped fragment must not toast late lookup replies.
        showToast = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.local_currency:
                fetchLocalCurrency();
                break;
            case R.id.ensure:
                // The check uses the number without its country code, while the presenter calls
                // below use the full number from getPhoneNumber.
                String countryName = tv_countryName.getText().toString().trim();
                String noCountryCodeNumber = cet_number.getText().toString().trim();
                String localAmount = getLocalAmount();
                String desAmount = getSettleAmount();
                String userName = getUserName();
                String number = getPhoneNumber();
                String local_currency = getLocalCurrency();
                // On the first failing field checkIsInputInfoOK shows a toast and confirm stops.
                if (!checkIsInputInfoOK(countryName, noCountryCodeNumber, localAmount, desAmount, true)) {
                    return;
                }
                // When the presenter rejects the name, the lookup replies through the handler, and
                // a success clicks confirm again.
                if (!presenter.userNameValidate(number, userName)) {
                    userNicName = presenter.getUserNicNameByNumber(number);
                    presenter.getUserNameByNumber(number, uid, handler, true);
                    return;
                }
                // Likewise, a rejected settlement amount fetches the rate; on success
                // setSettleAmount fills the field and confirm runs again.
                if (!presenter.desAmountValidate(desAmount)) {
                    presenter.getExchangeRate(local_currency, desCurrency, Double.valueOf(localAmount), uid, handler, true);
                    return;
                }
                // Reached only after all three checks pass; the order gets the full number and the
                // fixed recharge exchange type.
                presenter.buildTransferOrder(number, Double.parseDouble(desAmount), getNote(), userName,
                        getExchangeType());
                break;
            case R.id.country_name:
                fetchCountry();
                break;
            case R.id.select_contact:
                fetchContact();
                break;
            case R.id.username:
                String user_number = cet_number.getText().toString().trim();
                // Tapping the name first requires a number; otherwise the lookup with false only
                // refreshes the label and does not continue a confirm.
                if (TextUtils.isEmpty(user_number)) {
                    ToastUtil.getInstance(mActivity).showToast(getString(R.string.wallet_input_recharge_number));
                    return;
                }
                userNicName = presenter.getUserNicNameByNumber(getPhoneNumber());
                presenter.getUserNameByNumber(getPhoneNumber(), uid, handler, false);
                break;
        }
    }

    /**
     * Clears both the label and the stored name so a stale name cannot pass confirm.
     */
    private void reSetUserName(TextView tv_userName) {
        tv_userName.setText("");
        realUserName = "";
    }

    @Override
    public void setLocalCurrency(String localCurrency, TextView tv_local_currency) {
        // Empty values are ignored, so a picker that returns nothing keeps the current currency.
        if (!TextUtils.isEmpty(localCurrency)) {
            tv_local_currency.setText(localCurrency);
        }
    }

    private void fetchCountry() {
        final Intent intent = new Intent(mActivity, SelectCountryActivity.class);
        startActivityForResult(intent, LOCAL_COUNTRY);

    }

    public void setLocalCountryNameAndIcon(String countryName, String countryCode) {
        presenter.setLocalCountryNameAndIcon(countryName, countryCode, tv_countryName, iv_countryIcon);
    }

    @Override
    public void setCountryCode(String countryCode, EditText et_countryCode) {
        // Moves the cursor to the end so further typing appends to the code.
        if (!TextUtils.isEmpty(countryCode)) {
            et_countryCode.setText(countryCode);
            et_countryCode.setSelection(countryCode.length());
        }
    }

    private void fetchContact() {
        final Intent intent = new Intent(mActivity, RecentTransferActivity.class);
        startActivityForResult(intent, SELECT_CONTACT);
    }

    @Override
    public void setCountryName(String countryName, TextView tv_countryName) {
        if (!TextUtils.isEmpty(countryName)) {
            tv_countryName.setText(countryName);
        }
    }

    @Override
    public void setCountryIcon(int resId, ImageView iv_countryIcon) {
        iv_countryIcon.setImageResource(resId);
    }

    @Override
    public void setUserNumber(String number, AutoCompleteTextView cet_number) {
        presenter.setUserNumber(number, et_countryCode, cet_number);
    }

    @Override
    public void setSettleAmount(String settleAmount, TextView tv_settlement_amount) {
        if (!TextUtils.isEmpty(settleAmount)) {
            tv_settlement_amount.setText(settleAmount);
        }
    }


    @Override
    public void setBackgroundGray() {
        WalletUtils.setBackgroundGray(mActivity);
    }

    @Override
    public void setBackgroundWhite() {
        WalletUtils.setBackgroundWhite(mActivity);
    }

    @Override
    public void setUserName(String userName, TextView tv_userName) {
        // Shows "name(nickname)" when userNicName is set, for example "Ann(annie)"; an empty name
        // leaves the label untouched.
        if (!TextUtils.isEmpty(userName)) {
            if (!TextUtils.isEmpty(userNicName)) {
                tv_userName.setText(userName + "(" + userNicName + ")");
            } else {
                tv_userName.setText(userName);
            }
        }
    }


    @Override
    public String getCountryCode() {
        return et_countryCode.getText().toString().trim();
    }

    @Override
    public String getPhoneNumber() {
        // Joins code and number before WalletUtils.dealNumber normalises them, for example "+86"
        // and "123" become dealNumber("+86123").
        String countryCode = getCountryCode();
        String number = cet_number.getText().toString().trim();
        String finalNumber = WalletUtils.dealNumber(countryCode + number);
        return finalNumber;
    }

    @Override
    public String getUserName() {
        return realUserName;
    }

    @Override
    public String getLocalCurrency() {
        // The currency is read back from the label, so whatever setLocalCurrency last wrote is
        // what the presenter uses.
        return tv_local_currency.getText().toString().trim();
    }

    @Override
    public String getLocalAmount() {
        return cet_local_amout.getText().toString().trim();
    }

    @Override
    public String getSettleAmount() {
        // The settlement amount is read from the label, not recomputed, so it reflects the last
        // watcher or handler update.
        return tv_settlement_amount.getText().toString().trim();
    }

    @Override
    public String getNote() {
        String note = cet_note.getText().toString().trim();
        return note;
    }

    @Override
    public String getSettleCurrency() {
        return desCurrency;
    }

    @Override
    public int getExchangeType() {
        // Marks orders built here as recharges rather than transfers.
        return ExchangeType.EXCHANGE_TYPE_RECHARGE;
    }


    private void fetchLocalCurrency() {
        final Intent intent = new Intent(mActivity, SelectLocalCurrencyActivity.class);
        startActivityForResult(intent, LOCAL_CURRENCY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers and results without data are ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case LOCAL_CURRENCY:
                    String localCurrency = data.getStringExtra("currency_unit_symbols");
                    setLocalCurrency(localCurrency, tv_local_currency);
                    String localAmount = getLocalAmount();
                    if (!TextUtils.isEmpty(localAmount)) {
                        // With an amount entered, the new rate also refreshes the settlement field
                        // through the handler; with none, 0.0 and a null handler are passed, so no
                        // reply reaches this fragment.
                        presenter.getExchangeRate(localCurrency, "USD", Double.parseDouble(localAmount),
                                uid, handler, false);
                    } else {
                        presenter.getExchangeRate(localCurrency, "USD", 0.0, uid, null, false);
                    }
                    break;
                case LOCAL_COUNTRY:
                    // Both extras are expected from the country picker; if either is absent,
                    // getStringExtra returns null and trim throws.
                    String countryCode = data.getStringExtra("countryCode").trim();
                    String countryName = data.getStringExtra("countryName").trim();
                    setLocalCountryNameAndIcon(countryName, countryCode);
                    // Setting the code also fires the code watcher, which clears the looked-up
                    // name.
                    setCountryCode(countryCode, et_countryCode);
                    break;
                case SELECT_CONTACT:
                    String number = data.getStringExtra("number");
                    setUserNumber(number, cet_number);
                    break;
            }
        }
    }

    public boolean checkIsInputInfoOK(String countryName, String phoneNumber,
                                      String localAmount, String desAmount, boolean Transfer) {
        // The checks run in order and only the first failure is toasted.
        boolean isOK = false;
        // A true result from isCountryNameError is treated as the error case.
        if (presenter.isCountryNameError(countryName)) {
            ToastUtil.getInstance(mActivity).showToast(mActivity.getString(R.string.transfer_countrycode_error));
        } else if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil.getInstance(mActivity).showToast(mActivity.getString(R.string.wallet_input_recharge_number));
        } else if (TextUtils.isEmpty(localAmount)) {
            ToastUtil.getInstance(mActivity).showToast(mActivity.getString(R.string.transfer_input_local_amoutn));
        } else if (!TextUtils.isEmpty(desAmount) && Double.valueOf(desAmount) == 0) {
            ToastUtil.getInstance(mActivity).showToast(mActivity.getString(R.string.transfer_correct_desamount));
        } else {
            isOK = true;
        }
        return isOK;
    }

    public void requestFocusForNumberView() {
        // Guards against calls from setUserVisibleHint before onCreateView has run.
        if (cet_number != null) {
            String number = cet_number.getText().toString().trim();
            // Focus moves to the number field only when it is empty, so a filled-in number keeps
            // the user's current position.
            if (TextUtils.isEmpty(number)) {
                cet_number.requestFocus();
                cet_number.setSelection(0);
            }
        }
    }

    public void setScanUserInfoResult(String userNumber) {
        this.userNumber = userNumber;
        // If the view is not built yet, the number is only stored and setListener applies it
        // later.
        if (!TextUtils.isEmpty(userNumber) && cet_number != null) {
            setUserNumber(userNumber, cet_number);
        }
    }
}
