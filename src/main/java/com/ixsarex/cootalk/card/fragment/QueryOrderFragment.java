/*
 * Loads the signed-in user's scratch-card orders from the server in pages of 30 and shows them in
 * a list. Users can filter by status with a spinner, by month with a picker, pull to refresh and
 * scroll to load more. Every path ends in toQueryInfo, which builds a request from the shared
 * status, time flags and the size of userOrderList, and sends it through the presenter. The
 * presenter calls back showOrderInfo, which appends results, or showOrderError. Callers that
 * restart from page 1 clear userOrderList first, because getPage derives the next page number from
 * how many orders are already loaded.
 */
package com.ixsarex.cootalk.card.fragment;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.card.base.fragment.BaseFragment;
import com.ixsarex.cootalk.card.base.presenter.BasePresenter;
import com.ixsarex.cootalk.card.base.view.PresenterView;
import com.ixsarex.cootalk.card.bean.QueryUserOrderRequest;
import com.ixsarex.cootalk.card.bean.UserOrder;
import com.ixsarex.cootalk.card.fragment.adapter.QueryOrderAdapter;
import com.ixsarex.cootalk.card.fragment.customs.CardSpinner;
import com.ixsarex.cootalk.card.fragment.customs.SwipeRefreshLayoutUpLoad;
import com.ixsarex.cootalk.card.fragment.utils.CardUtil;
import com.ixsarex.cootalk.card.presenter.QueryOrderPresenter;
import com.ixsarex.cootalk.utils.DateUtils;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.ScreenSwitch;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.widget.CustomProgressDialog;
import com.ixsarex.cootalk.widget.dataview.DatePicker;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * <p/>
 * 用户点击查询订单
 * 用户请求服务器获取数据
 * 然后将数据呈现出来
 */

public class QueryOrderFragment extends BaseFragment implements QueryOrderPresenter.IShowOrderInfoView {
    private static final String TAG = "QueryOrderFragment";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.lv_show_details)
    ListView lv_show_details;
    @BindView(R.id.tv_all_time)
    TextView tv_all_time;
    @BindView(R.id.liner_set_visibiliy)
    LinearLayout linearLayout;
    @BindView(R.id.linear_is_have_content)
    LinearLayout linear_is_have_content;

    /**
     * All orders loaded so far, across pages. Its size decides the next page in getPage, and
     * list-item positions index into it.
     */
    private List<UserOrder> userOrderList = new ArrayList<>();
    private QueryOrderPresenter presenter;
    private QueryOrderAdapter queryAdapter;
    private CustomProgressDialog customProgressDialog;
    private LinearLayout scratchNotFound;
    private CardSpinner spinner;
    private FloatingActionButton floatingActionButton;
    /**
     * Status codes sent in the request. They are not final, and STATUS_PAY_SUCC and
     * STATUS_NOT_OUT_OF_LIBRARY share the value 4.
     */
    public static int STATUS_INIT = 1;
    public static int STATUS_CANCEL = 2;//取消订单
    public static int STATUS_PAY_NEEDCONFIRMED = 3;//待处理
    public static int STATUS_PAY_SUCC = 4;
    public static int STATUS_NOT_OUT_OF_LIBRARY = 4;//支付成功未出库
    public static int STATUS_OUT_OF_LIBRARY = 5;//已出库
    public static int STATUS_PAY_FAILURED = 6;//支付失败
    /**
     * Static, so it is shared by every instance of this fragment. 0 is the "all orders" choice,
     * and onDetach resets it to 0.
     */
    private static int status = 0;
    private ArrayAdapter<String> adapter;
    private String[] data;
    private DatePicker datePicker;
    private String firstTime;
    private String lastTime;
    private SwipeRefreshLayoutUpLoad mSwipeLayout;
    /**
     * True when the current query restarts at page 1 (pull-to-refresh) rather than loading the
     * next page.
     */
    private boolean isTop = false;
    /**
     * True while a load-more request is pending. It suppresses the progress dialog, and it tells
     * the result and error callbacks to stop the load-more indicator.
     */
    private boolean isPull = false;
    /**
     * True once a month has been picked, so that refresh and load-more keep using
     * firstTime/lastTime until a spinner choice resets it.
     */
    private boolean isTime = false;
    /**
     * Becomes true after the spinner's first position-0 selection, so only later picks of "all"
     * trigger a query.
     */
    private boolean isScanner;


    public static QueryOrderFragment newInstance() {
        return new QueryOrderFragment();
    }


    @Override
    protected BasePresenter createPresenter() {
        return new QueryOrderPresenter(this);
    }

    @Override
    protected PresenterView getPresenterView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_information;
    }

    @Override
    protected void onViewCreated(@Nullable Bundle savedInstanceState, @Nullable View view) {
        floatingActionButton = (FloatingActionButton) view.findViewById(R.id.floatingActionButton);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        spinner = (CardSpinner) view.findViewById(R.id.spinner);
        mSwipeLayout = (SwipeRefreshLayoutUpLoad) view.findViewById(R.id.swipe_ly);
        scratchNotFound = (LinearLayout) view.findViewById(R.id.scratch_not_found);
        scratchNotFound.setVisibility(View.GONE);
        //加载spinner
        setSpinner();
        init();
        // The first query runs with status 0 and an empty list. getPage therefore returns 1, and
        // the range is the last two years.
        toQueryInfo(0, false, false);
        setOnClick();
        super.onViewCreated(savedInstanceState, view);
    }

    private void setSpinner() {
        data = getResources().getStringArray(R.array.data);
        //适配器
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, data);
        spinner.setAdapter(adapter);
        //设置下拉列表的风格
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    private void init() {
        // 加载数据模型
        presenter = new QueryOrderPresenter(this);
        queryAdapter = new QueryOrderAdapter(getContext());
        customProgressDialog = CustomProgressDialog.createDialog(getContext()); // 修饰成可处理网络请求的ProgressDialog
        lv_show_details.setAdapter(queryAdapter);
        // Matches the page size of 30 used in toQueryInfo and getPage.
        mSwipeLayout.setItemCount(30);//返回pagesize
        mSwipeLayout.setFloatingActionButton(floatingActionButton);
        mSwipeLayout.measure(0, 0);
        initDatePicker();
    }

    private void initDatePicker() {
        datePicker = new DatePicker(getActivity(), 1);
        datePicker.setSubmitText(getString(R.string.activity_drawing_board_confirm));
        datePicker.setCancelText(getString(R.string.dialog_hint_not_sync));
        //重设文字大小
        datePicker.setTextSize(25);
        datePicker.setCancelTextSize(15.0F);
        datePicker.setSubmitTextSize(15.0F);
        datePicker.setLabel("", "", "");
        Calendar calendar = Calendar.getInstance();
        // Bounds the year/month choices using the current year, 2010 and months 1 to 12.
        datePicker.setYearMonthRange(calendar.get(Calendar.YEAR), 2010, 1, 12);
    }

    /***
     * 发送查询订单请求
     * @param status 订单状态
     * @param isTop 是否从第一页开始查询
     * @param isTimeSelect 是否按所选月份查询
     */
    private void toQueryInfo(int status, boolean isTop, boolean isTimeSelect) {
        // 做请求网络的操作 传去请求参数，开始请求网络

        QueryOrderPresenter presenter = (QueryOrderPresenter) getPresenter();
        QueryUserOrderRequest queryUserOrderRequest = new QueryUserOrderRequest();

        queryUserOrderRequest.setCategory("scratchCard");
        long now = System.currentTimeMillis();

        // getPage returns 0 only when the loaded count is not a multiple of 30, meaning the last
        // page came back partial. No request is sent; only the refresh and load-more indicators
        // are stopped.
        if (getPage() == 0) {
            mSwipeLayout.setRefreshing(false);
            if (isPull) {
                mSwipeLayout.setLoading(false);
                isPull = false;
            }
        } else {
            if (isTop) {
                // Callers that pass isTop clear userOrderList before calling, so page 1 results
                // are not appended to old data.
                queryUserOrderRequest.setPageNum(1);
            } else {
                //查询更多
                if (getPage() == 0) {
                    return;
                }
                queryUserOrderRequest.setPageNum(getPage());
            }
            // Must stay 30 to agree with getPage's arithmetic and the swipe layout's item count.
            queryUserOrderRequest.setPageSize(30);
            // 获取用户Id
            long uid = SessionCache.getInstance().getUserId();//获取用户登录的ID
            queryUserOrderRequest.setUserId(uid + "");
            // 设置状态值
            queryUserOrderRequest.setStatus(status);
            // The default range runs from two years before the current moment up to now.
            Calendar calendar = Calendar.getInstance();
            java.util.Date date = new Date(System.currentTimeMillis());
            calendar.setTime(date);
            calendar.add(Calendar.YEAR, -2);
            date = calendar.getTime();
            // isTimeSelect is only true after btTime's picker has set firstTime and lastTime.
            if (isTimeSelect) {
                queryUserOrderRequest.setStartCreateTime(DateUtils.parseStringToDate(firstTime));
                queryUserOrderRequest.setEndCreateTime(DateUtils.parseStringToDate(lastTime));
            } else {
                queryUserOrderRequest.setStartCreateTime(date);
                queryUserOrderRequest.setEndCreateTime(new Date(now));
            }
            // A load-more request shows the swipe layout's own loading indicator, so the blocking
            // dialog is skipped. The dialog is dismissed in showOrderInfo or showOrderError.
            if (!isPull) {
                showQueryingDialog();
            }
            presenter.queryOrderInfo(queryUserOrderRequest, uid);
        }

    }

    @OnClick(R.id.tv_all_time)
    void btTime() {
        // The listener is reassigned on every tap, replacing the previous one before the picker
        // opens.
        datePicker.setOnDatePickListener(new DatePicker.OnYearMonthPickListener() {
            @Override
            public void onDatePicked(String year, String month) {
                tv_all_time.setText(year + "-" + month);
                // Both bounds come from CardUtil.getDateByMonthFirst applied to the 3rd of the
                // picked month. The flag is false with an end-of-day time for lastTime, and true
                // with a start-of-day time for firstTime.
                lastTime = CardUtil.getDateByMonthFirst(DateUtils.parseStringToDate(year + "-" + month + "-03" + " 23:59:59"), false);
                LogCatUtil.d("aaaa", year + "-" + month);
                firstTime = CardUtil.getDateByMonthFirst(DateUtils.parseStringToDate(year + "-" + month + "-03" + " 00:00:01"), true);
                // The list is emptied first, so getPage sees zero items, and the month's orders
                // replace rather than extend what was shown.
                userOrderList.clear();
                queryAdapter.notifyDataSetChanged();
                isTime = true;
                toQueryInfo(status, true, true);

                LogCatUtil.d(TAG, "WheelView选择的时间" + "  " + "年===" + year + "选择的时间的" + " == " + month);
            }
        });
        datePicker.show();
    }

    private void setOnClick() {
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the list and re-queries page 1 with the current status and whatever month
                // filter is active.
                isTop = true;
                userOrderList.clear();
                queryAdapter.notifyDataSetChanged();
                toQueryInfo(status, isTop, isTime);
            }
        });
        mSwipeLayout.setOnLoadMoreListener(new SwipeRefreshLayoutUpLoad.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Keeps the loaded orders and asks for the next page. For example, with 60 loaded,
                // getPage gives 3.
                isTop = false;
                isPull = true;
                toQueryInfo(status, isTop, isTime);
            }
        });

        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps the list to its first row, then hides the button.
                lv_show_details.setSelection(0);
                floatingActionButton.setVisibility(View.GONE);
            }
        });
        lv_show_details.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击进入详情
                Bundle bundle = new Bundle();
                bundle.putParcelable("userOrder", userOrderList.get(position));
                // position matches userOrderList because the adapter is fed that same list in
                // showOrderInfo.
                start(OrderDetailsFragment.newInstance(userOrderList.get(position)));
            }
        });
        queryAdapter.setListener(new QueryOrderAdapter.ItemListener() {
            @Override
            public void onCallClick(String serialNumber) {
                Bundle bundle = new Bundle();
                bundle.putString("orderId", serialNumber);
                bundle.putInt("type", 1);
                // Opens the payment-result screen for the tapped order's serial number, with type
                // 1.
                ScreenSwitch.switchActivity(getActivity(), PaySuccessActivity.class, bundle);
            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the host activity rather than popping this fragment.
                QueryOrderFragment.this._mActivity.finish();
            }
        });
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any spinner choice drops the month label. Each branch that queries also sets
                // isTime false.
                tv_all_time.setText(getString(R.string.area_location_all));
                //选择筛选条件
                switch (position) {
                    case 0:
                        //首次加载会触发一次position == 0
                        if (isScanner) {
                            //选择全部
                            userOrderList.clear();
                            queryAdapter.notifyDataSetChanged();
                            status = 0;
                            isTime = false;
                            toQueryInfo(status, true, false);
                        } else {
                            isScanner = true;
                        }
                        LogCatUtil.d(TAG, "全部订单");
                        break;
                    case 1:
                        userOrderList.clear();
                        queryAdapter.notifyDataSetChanged();
                        // Spinner positions map to status codes as 1 to 4, 2 to 5 and 3 to 2,
                        // while position 0 sends 0.
                        status = STATUS_NOT_OUT_OF_LIBRARY;
                        isTime = false;
                        toQueryInfo(status, true, false);
                        LogCatUtil.d(TAG, "未出库订单");
                        break;
                    case 2:
                        userOrderList.clear();
                        queryAdapter.notifyDataSetChanged();
                        status = STATUS_OUT_OF_LIBRARY;
                        isTime = false;
                        toQueryInfo(status, true, false);
                        LogCatUtil.d(TAG, "已出库订单");
                        break;
                    case 3:
                        userOrderList.clear();
                        queryAdapter.notifyDataSetChanged();
                        status = STATUS_CANCEL;
                        isTime = false;
                        toQueryInfo(status, true, false);
                        LogCatUtil.d(TAG, "已取消订单");
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy so the bus does not keep delivering to a
        // destroyed fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(String receive) {
        // The only handled event just logs and does not reload the list.
        if (receive.equals("refresh_all_server")) {
            LogCatUtil.d("preLoadLocalContacts", "刷新页面");
        }
    }

    /***
     * 显示通过的网络请求来的订单数据
     * <p/>
     * 加载listView
     */
    @Override
    public void showOrderInfo(List<UserOrder> list) {
        hideDialog();//隐藏加载动画
        scratchNotFound.setVisibility(View.GONE);
        // The empty-state view is shown only when nothing has been loaded at all. An empty later
        // page keeps the existing rows visible.
        if (list.size() == 0 && userOrderList.size() == 0) {
            linearLayout.setVisibility(View.GONE);//显示是否有数据
            linear_is_have_content.setVisibility(View.VISIBLE);
            floatingActionButton.setVisibility(View.GONE);
        } else {
            linear_is_have_content.setVisibility(View.GONE);
            linearLayout.setVisibility(View.VISIBLE);//显示是否有数据
        }

        if (isPull) {
            // Blocks the calling thread for 300 ms before hiding the load-more indicator, then
            // clears isPull so the next request shows the dialog again.
            SystemClock.sleep(300);
            mSwipeLayout.setLoading(false);
            isPull = false;
        }
        if (mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false);
        }

        // New rows are appended and the whole accumulated list is handed to the adapter. If a
        // later page returns nothing, the count stays a multiple of 30, so the next load-more asks
        // for the same page again.
        if (list.size() > 0) {
            userOrderList.addAll(list);
            queryAdapter.updateListView(userOrderList);
        }

    }

    @Override
    public void showOrderError(String errorCode) {
        // On failure the not-found view replaces the list. The pull-to-refresh and load-more
        // indicators are stopped here.
        customProgressDialog.dismiss();
        scratchNotFound.setVisibility(View.VISIBLE);
        linearLayout.setVisibility(View.GONE);
        mSwipeLayout.setRefreshing(false);
        if (isPull) {
            mSwipeLayout.setLoading(false);
            isPull = false;
        }
        // 提供提示 请求服务器失败
        ToastUtil.getInstance(getActivity()).showToast("请求服务器失败的错误码" + errorCode.toString());
        LogCatUtil.e(TAG, "请求服务器失败的错误码 ==" + errorCode.toString());
    }


    @Override
    public void onDetach() {
        // Because status is static, this resets it so the next instance starts with the "all
        // orders" filter, matching the spinner's default.
        status = 0;
        LogCatUtil.d(TAG, status + "");
        super.onDetach();
    }

    @Override
    public void showQueryingDialog() {
        // The dialog cannot be dismissed by tapping outside it, so it stays up until a callback
        // hides it.
        customProgressDialog.setCanceledOnTouchOutside(false);
        customProgressDialog.show();
    }

    @Override
    public void hideDialog() {
        customProgressDialog.dismiss();
    }

    public int getPage() {
        int page = 0;
        // Worked examples: 0 loaded gives page 1, 30 gives 2, and 45 gives 0, meaning no further
        // page exists.
        int reMainder = userOrderList.size() % 30;
        int result = userOrderList.size() / 30;

        // 只有已加载的条数是整页时才有下一页
        if (reMainder == 0) {
            page = result + 1;
        }

        return page;
    }
}
