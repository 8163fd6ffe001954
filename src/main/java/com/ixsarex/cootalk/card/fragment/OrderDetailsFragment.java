/*
 * Displays the details of one card order. The fragment reads a UserOrder from its arguments and
 * asks OrderDetailsPresenter to query it. The view callback showOrderInfo then parses the order's
 * JSON payload into a CardOrderRequest and fills the agent, card-list and payment rows. The
 * order's category and status decide whether the bottom action bar and the cl_visibily row are
 * shown, and what the out-of-library row says. The order handed to showOrderInfo is kept in
 * getUserOrder, so the QR-code and input buttons depend on that callback having already run.
 */
package com.ixsarex.cootalk.card.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.card.base.fragment.BaseFragment;
import com.ixsarex.cootalk.card.base.presenter.BasePresenter;
import com.ixsarex.cootalk.card.base.view.PresenterView;
import com.ixsarex.cootalk.card.bean.CardOrderRequest;
import com.ixsarex.cootalk.card.bean.OrderCardInfo;
import com.ixsarex.cootalk.card.bean.PaymentInfo;
import com.ixsarex.cootalk.card.bean.UserOrder;
import com.ixsarex.cootalk.card.fragment.adapter.SingleOrderDetailAdapter;
import com.ixsarex.cootalk.card.fragment.customs.CustomRL;
import com.ixsarex.cootalk.card.fragment.customs.MyListView;
import com.ixsarex.cootalk.card.fragment.utils.CardStatus;
import com.ixsarex.cootalk.card.fragment.utils.CardUtil;
import com.ixsarex.cootalk.card.presenter.OrderDetailsPresenter;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.DateUtils;
import com.ixsarex.cootalk.utils.DialogUtil;
import com.ixsarex.cootalk.utils.ScreenSwitch;

import java.util.List;

public class OrderDetailsFragment extends BaseFragment implements OrderDetailsPresenter.IShowOrderDetailsInfoView, View.OnClickListener {
    private Toolbar toolbar;

    private CustomRL crl_order_number;
    private CustomRL crl_agency_name;
    private CustomRL crl_agency_number;
    private CustomRL crl_pay_total_number;
    private CustomRL crl_pay_total_money;
    private CustomRL crl_pay_discount;
    private CustomRL crl_pay_method;
    private CustomRL crl_pay_ratio;
    private CustomRL crl_pay_time;
    private CustomRL crl_out_library_time;
    private CustomRL crl_no_show;


    //支付相关字段
    private CustomRL mCrRealPrice; //实付
    /**
     * Read together with mCrRealPrice and mCrRealPayTotal, these rows take their amounts from the
     * first PaymentInfo of the parsed order, each prefixed with the currency string.
     */
    private CustomRL mCrDebtPrice; //欠款

    private CustomRL mCrRealPayTotal;  //总实付
    private TextView crl_pay_money;
    private TextView crl_pay_money_below;


    /**
     * Argument key under which newInstance stores the order and init reads it back.
     */
    private static final String DETAILS = "details";
    private SingleOrderDetailAdapter singleOrderDetailAdapter;
    private MyListView listView;
    private UserOrder order;

    private OrderDetailsPresenter orderDetailsPresenter;

    /**
     * Category value for which showOrderInfo shows the bottom bar; any other category hides both
     * the bar and cl_visibily.
     */
    private static final String MANAGER = "SellerCard";

    private TextView tv_er_code_bg;

    private FrameLayout fl_bottom;
    private Button bt_return_money;
    private Button bt_input_out_library_information;
    /**
     * Order received in showOrderInfo; it stays null until that callback runs, yet onClick reads
     * its order id for the QR and input buttons.
     */
    private UserOrder getUserOrder;
    private static final String TAG = "OrderDetailsFragment";
    private CustomRL cl_visibily;
    private LinearLayout return_layout;//退货记录
    private CustomRL return_money;//金额
    private CustomRL return_time;//时间


    /**
     * The order goes in as a Parcelable argument so it is restored with the fragment; init reads
     * it back under DETAILS.
     */
    public static OrderDetailsFragment newInstance(UserOrder order) {
        OrderDetailsFragment fragment = new OrderDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(DETAILS, order);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new OrderDetailsPresenter(this);
    }

    @Override
    protected PresenterView getPresenterView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_out_storage_order;
    }

    /**
     * Every view must be bound before init, because init attaches the list adapter and starts the
     * query whose callback writes into these views.
     */
    @Override
    protected void onViewCreated(@Nullable Bundle savedInstanceState, @Nullable View view) {
        toolbar = (Toolbar) view.findViewById(R.id.detail_toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        crl_order_number = (CustomRL) view.findViewById(R.id.crl_order_number);
        crl_agency_name = (CustomRL) view.findViewById(R.id.crl_agency_name);
        crl_agency_number = (CustomRL) view.findViewById(R.id.crl_agency_number);
        crl_pay_total_number = (CustomRL) view.findViewById(R.id.crl_pay_total_number);
        crl_pay_total_money = (CustomRL) view.findViewById(R.id.crl_pay_total_money);
        crl_pay_discount = (CustomRL) view.findViewById(R.id.crl_pay_discount);
        crl_pay_method = (CustomRL) view.findViewById(R.id.crl_pay_method);
        crl_pay_ratio = (CustomRL) view.findViewById(R.id.crl_pay_ratio);
        crl_pay_money = (TextView) view.findViewById(R.id.crl_pay_money);
        crl_pay_money_below = (TextView) view.findViewById(R.id.crl_pay_money_below);
        crl_pay_time = (CustomRL) view.findViewById(R.id.crl_pay_time);
        crl_out_library_time = (CustomRL) view.findViewById(R.id.crl_out_library_time);
        listView = (MyListView) view.findViewById(R.id.lv_single_detail);
        tv_er_code_bg = (TextView) view.findViewById(R.id.tv_er_code_bg);
        fl_bottom = (FrameLayout) view.findViewById(R.id.fl_bottom);
        bt_return_money = (Button) view.findViewById(R.id.bt_return_money);
        bt_input_out_library_information = (Button) view.findViewById(R.id.bt_input_out_library_information);
        cl_visibily = (CustomRL) view.findViewById(R.id.cl_visibily);
        mCrRealPrice = (CustomRL) view.findViewById(R.id.cr_real_price);
        mCrDebtPrice = (CustomRL) view.findViewById(R.id.cr_debt_price);
        mCrRealPayTotal = (CustomRL) view.findViewById(R.id.cr_real_total_money);
        return_layout = (LinearLayout) view.findViewById(R.id.return_layout);
        return_money = (CustomRL) view.findViewById(R.id.return_amount);
        return_time = (CustomRL) view.findViewById(R.id.return_time);
        init();
        setOnClick();
        super.onViewCreated(savedInstanceState, view);
    }

    /**
     * The adapter has to be set on the list before the query starts, since showOrderInfo pushes
     * the card list into it and then reads its total count.
     */
    private void init() {
        singleOrderDetailAdapter = new SingleOrderDetailAdapter(getContext());
        listView.setAdapter(singleOrderDetailAdapter);
        // The query goes through this presenter instance, which gets this fragment as its view.
        orderDetailsPresenter = new OrderDetailsPresenter(this);
        order = (UserOrder) getArguments().get(DETAILS);

        UserOrder users = new UserOrder();
        users.setCategory(order.getCategory());
        users.setCreateTime(order.getCreateTime());
        users.setUserId(order.getUserId());
        users.setOrderId(order.getOrderId());


        // Starts the lookup with the order from the arguments; the result arrives in
        // showOrderInfo.
        orderDetailsPresenter.querySingleOrderInfo(order);
    }

    private void setOnClick() {
        bt_return_money.setOnClickListener(this);
        bt_input_out_library_information.setOnClickListener(this);
        tv_er_code_bg.setOnClickListener(this);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Orders opened from a scan close the whole activity instead of popping back
                // through the fragment stack.
                if (order.isScan()) {
                    _mActivity.finish();
                } else {
                    pop();
                }

            }
        });
    }

    /**
     * Fills the whole screen from the queried order. Visibility is decided first. For example, a
     * seller-category order whose status is neither out-of-library nor initial keeps the bottom
     * bar visible and shows its status text in red. Any out-of-library order instead shows its
     * update time in that row.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void showOrderInfo(UserOrder userOrder) {
        if (MANAGER.equals(userOrder.getCategory())) {
            fl_bottom.setVisibility(View.VISIBLE);
        } else {
            cl_visibily.setVisibility(View.GONE);
            fl_bottom.setVisibility(View.GONE);
        }
        // This status check runs after the category check and overrides it, so an out-of-library
        // or initial order never shows the bottom bar, even in the seller category.
        if (CardStatus.STATUS_OUT_OF_LIBRARY == userOrder.getStatus()) {
            cl_visibily.setVisibility(View.GONE);
            fl_bottom.setVisibility(View.GONE);
            crl_out_library_time.setRightContent(DateUtils.dateToStr(userOrder.getUpdateTime()));
        } else {
            if (CardStatus.STATUS_INIT == userOrder.getStatus()) {
                cl_visibily.setVisibility(View.GONE);
                fl_bottom.setVisibility(View.GONE);
                setOrderStatus(userOrder.getStatus());
            } else {
                setOrderStatus(userOrder.getStatus());
            }
        }
        getUserOrder = userOrder;
        String str = userOrder.getOrderData();
        // Agent name, phone, card list and payment data all come from the JSON in orderData, not
        // from UserOrder fields; a null or malformed string leaves nothing to read here.
        CardOrderRequest cardOrderRequest = JSON.parseObject(str, CardOrderRequest.class);
        crl_order_number.setRightContent(userOrder.getOrderId());
        crl_agency_name.setRightContent(cardOrderRequest.getAgentName());
        LogCatUtil.d("1111111111", cardOrderRequest.getAgentName());
        crl_agency_number.setRightContent(cardOrderRequest.getTelno());
        List<OrderCardInfo> orderCardInfo = cardOrderRequest.getBuylotteryinfolist();
        // Only the first payment entry is used; an empty payment list throws
        // IndexOutOfBoundsException at this point.
        PaymentInfo paymentInfo = cardOrderRequest.getPaymentinfo().get(0);
        singleOrderDetailAdapter.updateListView(orderCardInfo);
        // The total count is read from the adapter, so it is only correct after updateListView has
        // received the card list on the line above.
        crl_pay_total_number.setRightContent(CardUtil.addComma(singleOrderDetailAdapter.getTotalNumber() + ""));
        crl_pay_total_money.setRightContent(getString(R.string.card_currency_khr) + CardUtil.stringFormatAddComma(paymentInfo.getTotalPrice()));
        // Shows the complement of the discount ratio: a ratio of 95.0 prints "-5.0%".
        crl_pay_discount.setRightContent("-" + (100.0 - paymentInfo.getDiscountRatio()) + "%");
        LogCatUtil.d("OrderDeTailFragment", paymentInfo.getPayTime());

        // The pay method is chosen by payMoneyRatio: 100 means full payment, 0 means no payment,
        // anything else means partial. In the partial case the shown ratio is paid money over
        // discounted total. For example, total 10000, discount ratio 90 and paid 4500 give 4500 /
        // 9000 * 100 = 50 before CardUtil.stringFormat.
        if (paymentInfo.getPayMoneyRatio() == 100) {
            crl_pay_method.setRightContent(getString(R.string.card_pay_all_money));
            crl_pay_ratio.setRightContent(paymentInfo.getDiscountRatio() + "%");
        } else if (paymentInfo.getPayMoneyRatio() == 0) {
            crl_pay_ratio.setRightContent("0%");
            crl_pay_method.setRightContent(getString(R.string.card_pay_none_payment));
        } else {
            // Both strings must parse as doubles, or NumberFormatException ends the callback
            // before the remaining rows are filled.
            double paymoney = Double.parseDouble(paymentInfo.getPayMoney());//已付金额
            double totalPrize = Double.parseDouble(paymentInfo.getTotalPrice());
            crl_pay_ratio.setRightContent(CardUtil.stringFormat((paymoney / (totalPrize * paymentInfo.getDiscountRatio() / 100)) * 100) + "%");
            crl_pay_method.setRightContent(getString(R.string.card_partial_payment));
        }
        mCrRealPrice.setRightContent(getString(R.string.card_currency_khr) + CardUtil.stringFormatAddComma(paymentInfo.getPayMoney()));
        mCrDebtPrice.setRightContent(getString(R.string.card_currency_khr) + CardUtil.stringFormatAddComma(paymentInfo.getDebtMoney()));
        mCrRealPayTotal.setRightContent(getString(R.string.card_currency_khr) + CardUtil.stringFormatAddComma(paymentInfo.getActualTotalPayMoney()));
        crl_pay_money.setText(getString(R.string.card_currency_khr) + CardUtil.stringFormatAddComma(paymentInfo.getPayMoney()));
        // The lower line formats the same paid amount through the double overload, so payMoney
        // must also parse as a number here.
        crl_pay_money_below.setText(getString(R.string.card_convert_into) + getString(R.string.card_currency_khr) +
                CardUtil.stringFormatAddComma(Double.valueOf(paymentInfo.getPayMoney())));

        // The pay-time row shows the order's creation time; paymentInfo.getPayTime is only written
        // to the log above.
        crl_pay_time.setRightContent(DateUtils.dateToStr(userOrder.getCreateTime()));
    }

    /**
     * Result callbacks for the outbound operation; each one only shows a toast.
     */
    @Override
    public void seccueed() {
        Toast.makeText(getContext(), getString(R.string.card_out_of_succeed), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void fail() {
        Toast.makeText(getContext(), getString(R.string.card_outbound_failed), Toast.LENGTH_SHORT).show();
    }


    /**
     * Writes a status label in red into the out-of-library-time row, with codes 1 to 5 each mapped
     * to a string. Any other code leaves the row as it was.
     */
    private void setOrderStatus(int status) {
        switch (status) {
            case 1:
                crl_out_library_time.setRightContent(getString(R.string.card_obligation));
                crl_out_library_time.setRightTextColor(R.color.red_1);
                break;
            case 2:
                crl_out_library_time.setRightContent(getString(R.string.dialog_hint_not_sync));
                crl_out_library_time.setRightTextColor(R.color.red_1);
                break;
            case 3:
                crl_out_library_time.setRightContent(getString(R.string.card_to_be_confirmed));
                crl_out_library_time.setRightTextColor(R.color.red_1);
                break;
            case 4:
                crl_out_library_time.setRightContent(getString(R.string.card_no_out_library));
                crl_out_library_time.setRightTextColor(R.color.red_1);
                break;
            case 5:
                crl_out_library_time.setRightContent(getString(R.string.card_head_to_out_library));
                crl_out_library_time.setRightTextColor(R.color.red_1);
                break;
        }
    }


    /**
     * The QR entry passes the order id and a type of 1 in the bundle; the other button hands the
     * loaded order to InputOutLibraryInformationFragment.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_er_code_bg:
                Bundle bundle = new Bundle();
                bundle.putString("orderId", getUserOrder.getOrderId());
                bundle.putInt("type", 1);
                ScreenSwitch.switchActivity(getActivity(), PaySuccessActivity.class, bundle);
                break;
            case R.id.bt_return_money:
                showReturnDialog();
                break;
            case R.id.bt_input_out_library_information:

                start(InputOutLibraryInformationFragment.newInstance(getUserOrder));
                break;
            default:
                break;
        }
    }

    /**
     * Confirming the dialog finishes the host activity; the negative handler does nothing, so
     * declining only leaves the dialog.
     */
    private void showReturnDialog() {
        DialogUtil dialogUtil = new DialogUtil();
        dialogUtil.showCustomDialog(getContext(), getString(R.string.card_cancel_order), getString(R.string.card_cancel_order_show_content), getString(R.string.card_confirm), getString(R.string.dialog_hint_not_sync));
        dialogUtil.setNegativeClick(new DialogUtil.AlertDialogOnNegativeClick() {
            @Override
            public void onNegativeClick() {

            }
        });
        dialogUtil.setPositiveClick(new DialogUtil.AlertDialogOnPositiveClick() {
            @Override
            public void onPositiveClick() {
                _mActivity.finish();
            }
        });
    }
}
