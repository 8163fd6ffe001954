/*
 * Drives the outbound-stock screen for one order: it lists the order's card types with their
 * required amounts, and it lets the user type or scan a start and end package number. Each
 * start/end range is checked locally against the ranges already accepted, then sent to the
 * presenter. The presenter's callbacks add the accepted range to a top list and raise the matching
 * type's running count, or report the error. Removing a range lowers that count again. Only when
 * every type's count equals its amount times packages-per-amount can the whole range list be
 * committed. The fragment must come from newInstance, because init and both request builders read
 * the order back from the arguments.
 */
package com.ixsarex.cootalk.card.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.card.base.fragment.BaseFragment;
import com.ixsarex.cootalk.card.base.presenter.BasePresenter;
import com.ixsarex.cootalk.card.base.view.PresenterView;
import com.ixsarex.cootalk.card.bean.CardOrderRequest;
import com.ixsarex.cootalk.card.bean.OrderCardInfo;
import com.ixsarex.cootalk.card.bean.OutStoreCard;
import com.ixsarex.cootalk.card.bean.OutStoreRequest;
import com.ixsarex.cootalk.card.bean.UserOrder;
import com.ixsarex.cootalk.card.fragment.adapter.InputLibraryAdapter;
import com.ixsarex.cootalk.card.fragment.adapter.InputLibraryBottomAdapter;
import com.ixsarex.cootalk.card.fragment.customs.MyInformationListView;
import com.ixsarex.cootalk.card.fragment.customs.MyListView;
import com.ixsarex.cootalk.card.presenter.InputOutLibraryInformationPresenter;
import com.ixsarex.cootalk.utils.FilterSpecialCharaTools;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.function.person.QrCodeActivity;
import com.ixsarex.cootalk.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own presenter view and as the single click listener, so each result callback and
 * each button tap arrives in a method of this class.
 */
public class InputOutLibraryInformationFragment extends BaseFragment implements
        InputOutLibraryInformationPresenter.IInputOutLibraryInformationView, View.OnClickListener {

    private static final String TAG = "InputOutLibraryInformationFragment";
    /**
     * Argument key under which newInstance stores the order parcelable; it is read in init,
     * toQueryOrder and toGetResult.
     */
    private static final String DETAILS = "detail_id";
    /**
     * The two request codes tell onActivityResult which field a scan result belongs in: START
     * fills the begin field and END fills the over field.
     */
    private static final int REQUEST_CODE_START = 1;
    public static final int REQUEST_CODE_END = 100;
    private Button bt_commit_input;
    private TextView tv_reduce_bt, tv_bt_add_code, tv_bt_finish, tv_bt_scan;
    private TextView mTopScan, mBottomScan;
    private EditText et_begin_content, et_over_content;
    private MyListView lv_top;
    private MyInformationListView lv_input_information;
    private LinearLayout linear_layout_input_library;
    private InputLibraryAdapter adapter;
    private InputLibraryBottomAdapter bottomAdapter;
    private InputOutLibraryInformationPresenter presenter;
    private CustomProgressDialog customProgressDialog;
    private UserOrder userOrder;
    private ImageView input_library_over_iv_cleartext, input_library_begin_iv_cleartext;
    private Toolbar information_out_toolbar;
    /**
     * Ranges accepted by the presenter, in the order they were added. A list index equals the top
     * adapter's row position, which the remove callback relies on. isCan checks new input against
     * this list, and toGetResult sends it whole.
     */
    private List<OutStoreCard> mOutStoreList = new ArrayList<>();
    /**
     * Per-lottery-type lines parsed from the order JSON. Each count is raised or lowered as ranges
     * are added or removed, and isEqualOfOrder compares it with the ordered quantity.
     */
    private List<OrderCardInfo> orderCardInfo = new ArrayList<OrderCardInfo>();


    /**
     * Stores the order as a parcelable under DETAILS so the fragment can rebuild it from its
     * arguments.
     */
    public static InputOutLibraryInformationFragment newInstance(UserOrder userOrder) {
        InputOutLibraryInformationFragment inputOutLibraryInformationFragment = new InputOutLibraryInformationFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(DETAILS, userOrder);
        inputOutLibraryInformationFragment.setArguments(bundle);
        return inputOutLibraryInformationFragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new InputOutLibraryInformationPresenter(this);
    }

    @Override
    protected PresenterView getPresenterView() {
        return this;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_input_library_information;
    }


    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void onViewCreated(@Nullable Bundle savedInstanceState, @Nullable View view) {
        bt_commit_input = (Button) view.findViewById(R.id.bt_commit_input);
        tv_reduce_bt = (TextView) view.findViewById(R.id.tv_reduce_bt);
        tv_bt_add_code = (TextView) view.findViewById(R.id.tv_bt_add_code);
        tv_bt_finish = (TextView) view.findViewById(R.id.tv_bt_finish);
        tv_bt_scan = (TextView) view.findViewById(R.id.tv_bt_scan);
        et_begin_content = (EditText) view.findViewById(R.id.et_begin_content);
        et_over_content = (EditText) view.findViewById(R.id.et_over_content);
        lv_top = (MyListView) view.findViewById(R.id.lv_top);
        lv_input_information = (MyInformationListView) view.findViewById(R.id.lv_input_information);
        linear_layout_input_library = (LinearLayout) view.findViewById(R.id.linear_layout_input_library);
        input_library_over_iv_cleartext = (ImageView) view.findViewById(R.id.input_library_over_iv_cleartext);
        input_library_begin_iv_cleartext = (ImageView) view.findViewById(R.id.input_library_begin_iv_cleartext);
        information_out_toolbar = (Toolbar) view.findViewById(R.id.information_out_toolbar);
        information_out_toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mBottomScan = (TextView) view.findViewById(R.id.bottom_scan);
        mTopScan = (TextView) view.findViewById(R.id.top_scan);
        init();
        setOnclick();
        super.onViewCreated(savedInstanceState, view);
    }

    /**
     * Parses the stored order JSON into a CardOrderRequest and keeps its buy list as
     * orderCardInfo. The bottom adapter receives that same list, so later count changes in
     * updateBottoomList show up after a refresh.
     */
    private void init() {
        userOrder = (UserOrder) getArguments().get(DETAILS);
        adapter = new InputLibraryAdapter(getContext());
        lv_top.setAdapter(adapter);
        bottomAdapter = new InputLibraryBottomAdapter(getContext());
        presenter = new InputOutLibraryInformationPresenter(this);
        lv_input_information.setAdapter(bottomAdapter);
        String orderData = userOrder.getOrderData();
        CardOrderRequest cardOrderRequest = JSON.parseObject(orderData, CardOrderRequest.class);
        orderCardInfo = cardOrderRequest.getBuylotteryinfolist();
        bottomAdapter.updateListView(orderCardInfo);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setOnclick() {
        bt_commit_input.setOnClickListener(this);
        tv_reduce_bt.setOnClickListener(this);
        tv_bt_add_code.setOnClickListener(this);
        tv_bt_scan.setOnClickListener(this);
        tv_bt_finish.setOnClickListener(this);
        input_library_over_iv_cleartext.setOnClickListener(this);
        input_library_begin_iv_cleartext.setOnClickListener(this);
        mBottomScan.setOnClickListener(this);
        mTopScan.setOnClickListener(this);
        information_out_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        // The callback named edit removes the range at mPosition. The range is read before it is
        // removed so its package amount can be subtracted from the matching type first. When no
        // range is left, commit is disabled and the input panel is shown again.
        adapter.setIinterface(new InputLibraryAdapter.IOutLibraryView() {
            @Override
            public void edit(String begin, String over, int mPosition) {
                updateBottoomList(mOutStoreList.get(mPosition), true);
                mOutStoreList.remove(mPosition);
                if (mOutStoreList.size() == 0) {
                    bt_commit_input.setEnabled(false);
                    bt_commit_input.setBackground(getResources().getDrawable(R.drawable.fragment_input_library_information_bg));
                    linear_layout_input_library.setVisibility(View.VISIBLE);
                }
                adapter.updateListView(mOutStoreList);
            }
        });

        // A non-empty begin field shows its clear icon and hides its scan button; an empty one
        // reverses this. Typing "1" shows the icon, and deleting it brings the scan button back.
        et_begin_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    input_library_begin_iv_cleartext.setVisibility(View.VISIBLE);
                    mTopScan.setVisibility(View.GONE);
                } else {
                    input_library_begin_iv_cleartext.setVisibility(View.GONE);
                    mTopScan.setVisibility(View.VISIBLE);
                }
            }
        });
        et_over_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    input_library_over_iv_cleartext.setVisibility(View.VISIBLE);
                    mBottomScan.setVisibility(View.GONE);
                } else {
                    input_library_over_iv_cleartext.setVisibility(View.GONE);
                    mBottomScan.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Needs both trimmed fields to be non-empty and the range to pass isCan. Only the single
     * OutStoreCard holding the two numbers goes to presenter.queryOut. The reply arrives in succed
     * or in a fail callback, and each of those dismisses the dialog shown here.
     */
    private void toQueryOrder() {
        String begin = et_begin_content.getText().toString().trim();
        String over = et_over_content.getText().toString().trim();
        if (begin.isEmpty() || over.isEmpty()) {
            Toast.makeText(getContext(), getString(R.string.card_please_input_content), Toast.LENGTH_SHORT).show();
        } else {
            if (isCan(begin, over)) {
                showDialog();
                UserOrder getUserOrder = (UserOrder) getArguments().get(DETAILS);
                String orderData = getUserOrder.getOrderData();
                CardOrderRequest cardOrderRequest = JSON.parseObject(orderData, CardOrderRequest.class);
                OutStoreRequest outStoreRequest = new OutStoreRequest();
                outStoreRequest.setOrderid(getUserOrder.getOrderId());
                String telNo = SessionCache.getInstance().getTelNo();
                outStoreRequest.setOuttelno(telNo);
                outStoreRequest.setOuttime(new Date(System.currentTimeMillis()));
                SessionCache.getInstance().getUid();
                // The out user id comes from the uid inside the order data, not from the session
                // cache.
                outStoreRequest.setOutuid(cardOrderRequest.getUid());
                List<OutStoreCard> outStoreCardList = new ArrayList<>();
                OutStoreCard outStoreCard = new OutStoreCard();
                outStoreCard.setPackageNoStart(begin);
                outStoreCard.setPackageNoEnd(over);
                outStoreCardList.add(outStoreCard);
                outStoreRequest.setOutStoreCardList(outStoreCardList);
                presenter.queryOut(outStoreCard);
            } else {
                ToastUtil.getInstance(getContext()).showToast(getString(R.string.card_this_information_input));
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Called by the presenter once a commit succeeds: the dialog is closed and the success
     * fragment opens with the submitted request.
     */
    @Override
    public void showOutLibraryInfo(OutStoreRequest outStoreRequest) {
        dissmissDialog();
        start(OutLibrarySuccedFragment.newInstance(outStoreRequest));
    }

    @Override
    public void showPayError(String errorMsg) {

    }

    /**
     * A null card leaves the list unchanged but still refreshes the view. Once at least one range
     * exists, commit is enabled. closeReduce then clears the fields and hides the panel, and the
     * card's package amount is added to its type's count.
     */
    @Override
    public void succed(OutStoreCard outStoreCard) {
        dissmissDialog();
        if (outStoreCard != null) {
            mOutStoreList.add(outStoreCard);
        }
        if (mOutStoreList.size() > 0) {
            bt_commit_input.setEnabled(true);
            bt_commit_input.setBackground(getResources().getDrawable(R.drawable.fragment_input_library_information_normal_bg));
        }
        adapter.updateListView(mOutStoreList);
        closeReduce();
        if (outStoreCard != null) {
            updateBottoomList(outStoreCard, false);
            LogCatUtil.d("======", outStoreCard.toString());
        }

    }

    /**
     * Clears both inputs and hides the input panel only when at least one range has been accepted.
     * With an empty list the panel stays open so the first range can be entered.
     */
    private void closeReduce() {
        if (mOutStoreList.size() != 0 || mOutStoreList == null) {
            et_begin_content.setText("");
            et_over_content.setText("");
            linear_layout_input_library.setVisibility(View.GONE);
        }
    }

    /**
     * For every order line whose lottery type equals the card's type, adds the card's package
     * amount when isRedece is false and subtracts it when true. For example, count 0 plus a range
     * of 100 gives 100, and removing that range returns it to 0. Lines of other types keep their
     * values. The card's lottery type is dereferenced, so it must be non-null.
     */
    private void updateBottoomList(OutStoreCard outStoreCard, boolean isRedece) {
        for (int j = 0; j < orderCardInfo.size(); j++) {
            String lotteryType = orderCardInfo.get(j).getLotteryType();
            if (outStoreCard.getLotteryType().equals(lotteryType)) {
                OrderCardInfo order = orderCardInfo.get(j);
                if (isRedece) {
                    order.setCount(order.getCount() - outStoreCard.getPackageamount());
                } else {
                    order.setCount(outStoreCard.getPackageamount() + order.getCount());
                }
                orderCardInfo.set(j, order);
            } else {
                orderCardInfo.set(j, orderCardInfo.get(j));
            }
        }

        if (orderCardInfo.size() > 0) {
            bottomAdapter.updateListView(orderCardInfo);
        }
    }

    @Override
    public void fail() {
        dissmissDialog();
        Toast.makeText(getContext(), "Failed", Toast.LENGTH_SHORT).show();
    }

    /**
     * Both fields are cleared so the rejected range has to be entered again.
     */
    @Override
    public void failMessage(String errorMsg) {
        dissmissDialog();
        et_begin_content.setText("");
        et_over_content.setText("");
        Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Codes "11" and "2" map to localized messages; any other code is shown as raw text.
     */
    @Override
    public void failSingleMessage(String errorCode) {
        dissmissDialog();
        et_begin_content.setText("");
        et_over_content.setText("");
        if (errorCode.equals("11")) {
            Toast.makeText(getContext(), getString(R.string.card_package_head_input), Toast.LENGTH_SHORT).show();
        } else if (errorCode.equals("2")) {
            Toast.makeText(getContext(), getString(R.string.card_package_wrong), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), errorCode, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * tv_bt_add_code works as a toggle: when the input panel is hidden it only reveals the panel,
     * and when the panel is visible it submits the range like tv_bt_finish.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reduce_bt:
                closeReduce();
                break;
            case R.id.input_library_begin_iv_cleartext:
                et_begin_content.setText("");
                mTopScan.setVisibility(View.VISIBLE);
                break;
            case R.id.top_scan:
                toTopScan();
                break;
            case R.id.input_library_over_iv_cleartext:
                et_over_content.setText("");
                mBottomScan.setVisibility(View.VISIBLE);
                break;
            case R.id.bottom_scan:
                toBottom();
                break;
            case R.id.tv_bt_finish:
                toQueryOrder();
                break;
            case R.id.tv_bt_add_code:
                if (linear_layout_input_library.getVisibility() == View.GONE) {
                    linear_layout_input_library.setVisibility(View.VISIBLE);
                } else {
                    toQueryOrder();
                }
                break;
            case R.id.tv_bt_scan:
                // This scan button only shows a please-wait toast and starts no scan.
                ToastUtil.getInstance(getContext()).showToast(getResources().getString(R.string.please_wait));
                break;
            case R.id.bt_commit_input:
                toGetResult();
                break;
            default:
                break;
        }
    }

    /**
     * toTopScan and toBottom both open QrCodeActivity with scanType 2 and differ only in the
     * request code. Each checks getActivity so nothing is launched while the fragment is detached.
     */
    private void toTopScan() {
        if (getActivity() != null) {
            startActivityForResult(new Intent(getActivity(),
                    QrCodeActivity.class)
                    .putExtra("scanType", 2), REQUEST_CODE_START);
        }
    }

    private void toBottom() {
        if (getActivity() != null) {
            startActivityForResult(new Intent(getActivity(),
                    QrCodeActivity.class)
                    .putExtra("scanType", 2),
                    REQUEST_CODE_END);
        }
    }

    /**
     * Only RESULT_OK with non-null data is handled. The "result" extra goes to the match method
     * chosen by the request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_START) {
            if (data != null) {
                String mdata = data.getStringExtra("result");
                mTopScanMatch(mdata);
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_END) {
            if (data != null) {
                String mdata = data.getStringExtra("result");
                mBottomScanMatch(mdata);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Submits only when every order line is fully covered. All accepted ranges are sent together
     * with the order id, the session phone number, the current time and the order's uid.
     */
    private void toGetResult() {
        if (isEqualOfOrder()) {
            showDialog();
            UserOrder getUserOrder = (UserOrder) getArguments().get(DETAILS);
            String orderData = userOrder.getOrderData();
            CardOrderRequest cardOrderRequest = JSON.parseObject(orderData, CardOrderRequest.class);
            OutStoreRequest request = new OutStoreRequest();
            request.setOrderid(getUserOrder.getOrderId());
            String telNo = SessionCache.getInstance().getTelNo();
            request.setOuttelno(telNo);
            request.setOuttime(new Date(System.currentTimeMillis()));
            request.setOutuid(cardOrderRequest.getUid());
            request.setOutStoreCardList(mOutStoreList);
            presenter.queryCommitInput(request);
        } else {
            ToastUtil.getInstance(getContext()).showToast(getString(R.string.card_order_and_out));
        }
    }

    /**
     * Builds a new progress dialog on each call and keeps it in one field, so dissmissDialog
     * closes the one shown most recently. Touching outside the dialog does not cancel it.
     */
    public void showDialog() {
        customProgressDialog = CustomProgressDialog.createDialog(getContext());
        customProgressDialog.setCanceledOnTouchOutside(false);
        customProgressDialog.show();
    }

    public void dissmissDialog() {
        customProgressDialog.dismiss();
    }

    /**
     * Dashes are removed from the input and from each stored endpoint, and the values are compared
     * as strings with compareTo, which is lexicographic. A range is rejected when either input
     * endpoint equals either endpoint of a stored range; for example, 300 to 400 against a stored
     * 200 to 300 fails because 300 equals the stored end. With no stored ranges it returns true.
     */
    public boolean isCan(String inputBegins, String inputOvers) {
        if (mOutStoreList != null) {
            String inputBegin = inputBegins.replaceAll("-", "");
            String inputOver = inputOvers.replaceAll("-", "");
            for (int i = 0; i < mOutStoreList.size(); i++) {
                String begin = mOutStoreList.get(i).getPackageNoStart().replaceAll("-", "");
                String over = mOutStoreList.get(i).getPackageNoEnd().replaceAll("-", "");
                if ((inputBegin.compareTo(begin) == 0) || (inputOver.compareTo(begin) == 0) || (inputBegin.compareTo(over) == 0) || (inputOver.compareTo(over) == 0)) {
                    return false;
                }
                // A new range is rejected when either endpoint falls strictly inside an existing
                // range, or when it fully encloses an existing one, such as begin 100 and
                // end 500 around 200 to 300.
                if ((inputBegin.compareTo(begin) > 0 && inputBegin.compareTo(over) < 0) || (inputOver.compareTo(begin) > 0 && inputOver.compareTo(over) < 0)
                        || (inputBegin.compareTo(begin) < 0 && inputOver.compareTo(over) > 0)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Counts the lines whose count equals amount times amountPerPackage and returns true only if
     * every line matches and at least one line exists. For example, amount 2 with 50 per package
     * needs a count of 100.
     */
    public boolean isEqualOfOrder() {
        if (orderCardInfo != null && orderCardInfo.size() > 0) {
            int j = 0;
            for (int i = 0; i < orderCardInfo.size(); i++) {
                OrderCardInfo orderInfor = orderCardInfo.get(i);
                if (orderInfor.getCount() == (orderInfor.getAmount() * orderInfor.getAmountPerPackage())) {
                    j++;
                }
            }
            if (j == orderCardInfo.size()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes dashes from the scanned text and accepts it only if the result is non-empty and
     * numeric by FilterSpecialCharaTools. For example, "12-34" fills the begin field with "1234"
     * and hides the top scan button; anything else shows an incorrect-info toast.
     */
    private void mTopScanMatch(String mdata) {
        String replaceData = mdata.replaceAll("-", "");
        if (!TextUtils.isEmpty(replaceData) && FilterSpecialCharaTools.isNumeric(replaceData)) {
            et_begin_content.setText(replaceData);
            mTopScan.setVisibility(View.GONE);
        } else {
            ToastUtil.getInstance(getActivity()).showToast(getActivity().getString(R.string.card_info_incorrect));
        }
    }

    /**
     * Works like mTopScanMatch but fills the over field and hides the bottom scan button.
     */
    private void mBottomScanMatch(String mdata) {
        String replaceData = mdata.replaceAll("-", "");
        if (!TextUtils.isEmpty(replaceData) && FilterSpecialCharaTools.isNumeric(replaceData)) {
            et_over_content.setText(replaceData);
            mBottomScan.setVisibility(View.GONE);
        } else {
            ToastUtil.getInstance(getActivity()).showToast(getActivity().getString(R.string.card_info_incorrect));
        }
    }
}
