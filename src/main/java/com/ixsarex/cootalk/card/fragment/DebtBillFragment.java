/*
 * Shows the user's credit-bill debt orders as a paged list, filtered by a status spinner and
 * optionally by a picked year and month. Every trigger (first view, pull to refresh, load more,
 * spinner choice, date pick) goes through toQueryDebtInfo, which builds a QueryUserOrderRequest
 * and hands it to DebtBillPresenter. Results come back through succeed, failed and toOrder. Loaded
 * rows accumulate in userOrderList, whose size alone decides the next page number through getPage,
 * so each fresh query clears that list first. The flags isPull and isTime and the static status
 * carry the current mode between these callbacks.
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
import android.widget.Spinner;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.card.base.fragment.BaseFragment;
import com.ixsarex.cootalk.card.base.presenter.BasePresenter;
import com.ixsarex.cootalk.card.base.view.PresenterView;
import com.ixsarex.cootalk.card.bean.ArrearsBill;
import com.ixsarex.cootalk.card.bean.DebtBean;
import com.ixsarex.cootalk.card.bean.QueryUserOrderRequest;
import com.ixsarex.cootalk.card.bean.UserOrder;
import com.ixsarex.cootalk.card.fragment.adapter.DebtBillAdapter;
import com.ixsarex.cootalk.card.fragment.customs.SwipeRefreshLayoutUpLoad;
import com.ixsarex.cootalk.card.fragment.utils.CardUtil;
import com.ixsarex.cootalk.card.presenter.DebtBillPresenter;
import com.ixsarex.cootalk.utils.DateUtils;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.widget.CustomProgressDialog;
import com.ixsarex.cootalk.widget.dataview.DatePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DebtBillFragment extends BaseFragment implements DebtBillPresenter.IDebtBillView {

    private static final String TAG = DebtBillFragment.class.getSimpleName();
    private Toolbar debt_toolbar;
    private TextView tv_toolbar_title;
    private Spinner debt_spinner;
    private TextView debt_tv_all_time;
    private LinearLayout debt_linear_is_have_content;
    private SwipeRefreshLayoutUpLoad debt_swipe_ly;
    private ListView debt_lv_show_details;
    private boolean isTop = false;
    /**
     * Rows gathered across all pages of the current query. Its size sets the next page number, so
     * it must be cleared whenever the status or date filter changes or the list restarts from page
     * 1.
     */
    private List<DebtBean> userOrderList = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private String[] data;
    private FloatingActionButton debt_floatingActionButton;
    private DebtBillAdapter debtBillAdapter;
    private DebtBillPresenter debtBillPresenter;
    /**
     * Static, so it is shared by every instance and outlives a single view. 0 means all orders and
     * 1 to 4 match spinner positions 1 to 4; onDetach puts it back to 0.
     */
    private static int status = 0; //默认状态
    /**
     * False until the spinner's first selection callback, which is swallowed because onViewCreated
     * already ran the initial all-orders query.
     */
    private boolean isScanner;
    /**
     * Set only by load-more, and cleared once that request's loading indicator is stopped, whether
     * in toQueryDebtInfo, succeed or failed.
     */
    private boolean isPull = false; // 判断是否是 上拉加载更多
    private CustomProgressDialog customProgressDialog;
    private DatePicker datePicker;
    /**
     * True while a picked month is in force, so refresh and load-more keep using firstTime and
     * lastTime; any spinner change drops it.
     */
    private boolean isTime = false;
    private LinearLayout debt_liner_set_visibiliy;
    private LinearLayout scratchNotFound;
    /**
     * Date strings for the picked month, set in onDatePicked and parsed back to Date in
     * toQueryDebtInfo. They stay null until a month is picked, which is why isTime gates their
     * use.
     */
    private String lastTime;
    private String firstTime;

    public static DebtBillFragment newInstance() {
        return new DebtBillFragment();
    }

    @Override
    protected BasePresenter createPresenter() {
        return new DebtBillPresenter(this);
    }

    @Override
    protected PresenterView getPresenterView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_debt_bill;
    }

    @Override
    protected void onViewCreated(@Nullable Bundle savedInstanceState, @Nullable View view) {
        findView(view);
        init();
        // The adapter and presenter from init must exist before this first query, and before
        // setOnClick registers the adapter listener. Status 0 with an empty list requests page 1
        // over the last two years.
        toQueryDebtInfo(0, false, false);
        setOnClick();
        super.onViewCreated(savedInstanceState, view);
    }

    /**
     * Binds the views
     */
    private void findView(View view) {
        debt_toolbar = (Toolbar) view.findViewById(R.id.debt_toolbar);
        tv_toolbar_title = (TextView) view.findViewById(R.id.tv_toolbar_title);
        debt_spinner = (Spinner) view.findViewById(R.id.debt_spinner);
        debt_tv_all_time = (TextView) view.findViewById(R.id.debt_tv_all_time);
        debt_linear_is_have_content = (LinearLayout) view.findViewById(R.id.debt_linear_is_have_content);
        debt_swipe_ly = (SwipeRefreshLayoutUpLoad) view.findViewById(R.id.debt_swipe_ly);
        debt_lv_show_details = (ListView) view.findViewById(R.id.debt_lv_show_details);
        debt_floatingActionButton = (FloatingActionButton) view.findViewById(R.id.debt_floatingActionButton);
        debt_liner_set_visibiliy = (LinearLayout) view.findViewById(R.id.debt_liner_set_visibiliy);
        scratchNotFound = (LinearLayout) view.findViewById(R.id.scratch_not_found);
        // Starts hidden; failed shows it and succeed hides it again.
        scratchNotFound.setVisibility(View.GONE);
    }

    private void init() {
        setSpinner();
        debt_toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        tv_toolbar_title.setText(getString(R.string.card_debt_order));
        debtBillAdapter = new DebtBillAdapter(getContext());
        debtBillPresenter = new DebtBillPresenter(this);
        customProgressDialog = CustomProgressDialog.createDialog(getContext());
        debt_lv_show_details.setAdapter(debtBillAdapter);
        // 30 matches the page size set in toQueryDebtInfo and the divisor in getPage.
        debt_swipe_ly.setItemCount(30);
        debt_swipe_ly.setFloatingActionButton(debt_floatingActionButton);
        debt_swipe_ly.measure(0, 0);
        initDate(); // 初始化日期

    }

    private void initDate() {
        datePicker = new DatePicker(getActivity(), 1);
        datePicker.setSubmitText(getString(R.string.activity_drawing_board_confirm));
        datePicker.setCancelText(getString(R.string.dialog_hint_not_sync));
        datePicker.setTextSize(25);
        datePicker.setCancelTextSize(15);
        datePicker.setSubmitTextSize(15);
        datePicker.setLabel("", "", "");
        Calendar calendar = Calendar.getInstance();
        datePicker.setYearMonthRange(calendar.get(Calendar.YEAR), 2010, 1, 12);
    }

    private void setOnClick() {
        debt_swipe_ly.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the list drops getPage back to 1, so a refresh always requests the
                // first page with the current status and date range.
                isTop = true;
                userOrderList.clear();
                //刷新时的网络请求
                toQueryDebtInfo(status, true, isTime); // 时间范围 上面查询的时间段
            }
        });

        /**
         * 上啦加载更多
         */
        debt_swipe_ly.setOnLoadMoreListener(new SwipeRefreshLayoutUpLoad.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // isPull makes toQueryDebtInfo skip the progress dialog and tells succeed or
                // failed to end the load-more indicator. The page number comes from the current
                // list size.
                isTop = false;
                isPull = true;
                //加载更多时的网络请求
                toQueryDebtInfo(status, isTop, isTime);
            }
        });

        /**
         * 悬浮按钮点击事件
         */
        debt_floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps to the first row and hides the button.
                debt_lv_show_details.setSelection(0);
                debt_floatingActionButton.setVisibility(View.GONE);
            }
        });

        /**
         * ListView点击事件
         */
        debtBillAdapter.setListener(new DebtBillAdapter.ItemDebtListener() {
            @Override
            public void onDebtClick(boolean isManager, ArrearsBill debt) {
                // 拦截 点击事件
                if (!isManager) // 不是管理员才能跳转
                    start(RePayFragment.newInstance(null));
            }

            @Override
            public void onUserOrder(String orderId, String userId) {
                // The dialog stays up until toOrder dismisses it once the presenter returns the
                // single order.
                showLoading();
                debtBillPresenter.queryOrder(orderId, userId);
            }
        });

        /**
         * Toolbar返回按钮
         */
        debt_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });

        /**
         * Spinner Item选中监听
         */
        debt_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each handled position clears the accumulated rows and the month filter before
                // querying, so a new status always starts from page 1 over the default two-year
                // range.
                switch (position) {
                    case 0:
                        // Position 0 is delivered once when the spinner is first laid out. That
                        // call only arms isScanner, since the all-orders query already ran.
                        if (isScanner) {
                            userOrderList.clear();
                            status = 0;
                            isTime = false;
                            toQueryDebtInfo(status, true, isTime);
                        } else {
                            isScanner = true;
                        }
                        break;
                    case 1: // 未完结
                        userOrderList.clear();
                        isTime = false;
                        status = 1;
                        toQueryDebtInfo(status, true, isTime);
                        break;
                    case 2: // 逾期
                        userOrderList.clear();
                        isTime = false;
                        status = 2;
                        toQueryDebtInfo(status, true, isTime);
                        break;
                    case 3: // 已取消
                        userOrderList.clear();
                        isTime = false;
                        status = 3;
                        toQueryDebtInfo(status, true, isTime);
                        break;
                    case 4: // 已还清
                        userOrderList.clear();
                        isTime = false;
                        status = 4;
                        toQueryDebtInfo(status, true, isTime);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        debt_tv_all_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//选择日期
                // The listener is set again on every tap, replacing the previous one, before the
                // picker opens.
                datePicker.setOnDatePickListener(new DatePicker.OnYearMonthPickListener() {
                    @Override
                    public void onDatePicked(String year, String month) {
                        debt_tv_all_time.setText(year + "-" + month);
                        // Day 03 is appended only so the string parses to a date inside the picked
                        // month; year Y and month 05 give Y-05-03 23:59:59. CardUtil then derives
                        // the month boundary from it, with false for the upper bound.
                        lastTime = CardUtil.getDateByMonthFirst(DateUtils.parseStringToDate(year + "-" + month + "-03 23:59:59"), false); // 下个月第一天
                        LogCatUtil.d("aaaa", year + "-" + month);
                        firstTime = CardUtil.getDateByMonthFirst(DateUtils.parseStringToDate(year + "-" + month + "-03 00:00:01"), true); // 当月第一天
                        userOrderList.clear();
                        debtBillAdapter.notifyDataSetChanged();
                        // Kept true so later refresh and load-more reuse this month's range until
                        // the spinner changes.
                        isTime = true;
                        toQueryDebtInfo(status, true, true);
                        LogCatUtil.d(TAG, "WheelView选择的时间  年===" + year + "选择的时间的 == " + month);
                    }
                });
                datePicker.show();
            }
        });
    }

    /**
     * Init the spinner adapter
     */
    private void setSpinner() {
        // The array order must match the status codes used in onItemSelected: position n sends
        // status n.
        data = getResources().getStringArray(R.array.debt_data);
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, data);
        debt_spinner.setAdapter(adapter);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * 查询所有订单
     *
     * @param status
     * @param isTop
     * @param isTimeSelect true 选择时间
     */
    private void toQueryDebtInfo(int status, boolean isTop, boolean isTimeSelect) {
        QueryUserOrderRequest queryUserOrderRequest = new QueryUserOrderRequest();
        queryUserOrderRequest.setCategory("creditBill");
        // getPage returns 0 when the list holds a partial page, meaning the server has no more
        // rows. In that case no request is sent and only the refresh and load-more indicators are
        // stopped. With an empty list (refresh or new filter) getPage is 1, so a request always
        // goes out.
        if (getPage() == 0) {
            debt_swipe_ly.setRefreshing(false);
            if (isPull) {
                debt_swipe_ly.setLoading(false);
                isPull = false;
            }
        } else {
            // A refresh asks for page 1. Load-more asks for the page getPage computes from the
            // rows already held; for example, 60 rows give page 3.
            if (isTop) {
                queryUserOrderRequest.setPageNum(1);
            } else {
                if (getPage() == 0) return;
                queryUserOrderRequest.setPageNum(getPage());
            }
            queryUserOrderRequest.setPageSize(30);
            // Load-more shows its own footer indicator, so the modal dialog is skipped for it.
            if (!isPull)
                showLoading();
            long now = System.currentTimeMillis();
            long uid = SessionCache.getInstance().getUserId();
            queryUserOrderRequest.setUserId(uid + "");
            queryUserOrderRequest.setStatus(status);    // 查询全部（传0）,查询未完结的（传1）,查询逾期的（传2），查询已取消的(传3)，查询已结清的(传4)
            // 开始时间
            Calendar calendar = Calendar.getInstance();
            // The default window runs from exactly two years before now up to now.
            Date date = new Date(System.currentTimeMillis());
            calendar.setTime(date);
            calendar.add(Calendar.YEAR, -2);
            date = calendar.getTime();
            // firstTime and lastTime are parsed back from the strings built in onDatePicked, which
            // are set only after a month has been picked.
            if (isTimeSelect) { // 是选择的时间范围
                queryUserOrderRequest.setStartCreateTime(DateUtils.parseStringToDate(firstTime));
                queryUserOrderRequest.setEndCreateTime(DateUtils.parseStringToDate(lastTime));
            } else { // 默认查询的时间范围
                queryUserOrderRequest.setStartCreateTime(date);
                queryUserOrderRequest.setEndCreateTime(new Date(now));
            }
            if (!isPull)
                showLoading();
            debtBillPresenter.queryDetails(queryUserOrderRequest);
        }
    }

    @Override
    public void succeed(List<DebtBean> arrearsBillList) {
        dimissLoading();
        scratchNotFound.setVisibility(View.GONE);
        // The empty state shows only when this response and all earlier pages are empty. An empty
        // last page after earlier data keeps the list visible.
        if (arrearsBillList.size() == 0 && userOrderList.size() == 0) {
            debt_liner_set_visibiliy.setVisibility(View.GONE);
            debt_linear_is_have_content.setVisibility(View.VISIBLE);
            debt_floatingActionButton.setVisibility(View.GONE);
        } else {
            debt_linear_is_have_content.setVisibility(View.GONE);
            debt_liner_set_visibiliy.setVisibility(View.VISIBLE);
        }

        if (isPull) {
            // Sleeps 300 ms on the calling thread before ending the load-more indicator.
            SystemClock.sleep(300);
            debt_swipe_ly.setLoading(false);
            isPull = false;
        }
        if (debt_swipe_ly.isRefreshing())
            debt_swipe_ly.setRefreshing(false);
        // New rows are appended to those already held, which is what advances getPage; an empty
        // response leaves the adapter untouched.
        if (arrearsBillList.size() > 0) {
            userOrderList.addAll(arrearsBillList);
            debtBillAdapter.updateListView(userOrderList);
        }
    }

    @Override
    public void failed(String errorCode) {
        dimissLoading();
        // The not-found view is shown over any rows already loaded. Both indicators are stopped so
        // the user can pull again.
        scratchNotFound.setVisibility(View.VISIBLE);
        debt_swipe_ly.setRefreshing(false);
        if (isPull) {
            debt_swipe_ly.setLoading(false);
            isPull = false;
        }
        // errorCode must not be null here, since toString is called on it.
        ToastUtil.getInstance(getActivity()).showToast("请求服务器失败的错误码" + errorCode.toString());
        LogCatUtil.e(TAG, "请求服务器失败的错误码 ==" + errorCode.toString());
    }

    @Override
    public void onDetach() {
        // Resets the shared static status so the next instance starts with all orders, matching
        // the spinner's default position.
        status = 0;
        super.onDetach();
    }

    @Override
    public void toOrder(UserOrder querySingleBillResponse) {
        // Ends the dialog opened in onUserOrder before opening the order details.
        dimissLoading();
        start(OrderDetailsFragment.newInstance(querySingleBillResponse));
    }

    @Override
    public void showLoading() {
        customProgressDialog.setCanceledOnTouchOutside(false);
        customProgressDialog.show();
    }

    @Override
    public void dimissLoading() {
        customProgressDialog.dismiss();
    }

    /**
     * Pages hold 30 rows. A size that is a multiple of 30 means the last page was full, so the
     * next page is quotient + 1: 0 rows give 1, 30 give 2 and 60 give 3. Any other size, such as
     * 45, gives 0, which toQueryDebtInfo treats as no more data.
     */
    @Override
    public int getPage() { //当前页面
        int page = 0;
        int remainder = userOrderList.size() % 30;
        int quotient = userOrderList.size() / 30;
        if (remainder == 0) {
            page = quotient + 1;
        }
        return page;
    }
}
