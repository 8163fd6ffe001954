/*
 * Lists the user's scratch-card commission records in pages of 30 and filters them by a spinner
 * status and an optional year-month. The spinner, the date picker, pull-to-refresh and load-more
 * all clear or extend userOrderList and then call toQueryCommissionInfo. That method builds a
 * QueryUserOrderRequest and hands it to the presenter. The presenter answers through succeed,
 * which appends rows to the adapter, or through failed. getPage infers the next page number from
 * how many rows are already held. The isPull, isTime and static status fields carry state between
 * these calls.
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

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.card.base.fragment.BaseFragment;
import com.ixsarex.cootalk.card.base.presenter.BasePresenter;
import com.ixsarex.cootalk.card.base.view.PresenterView;
import com.ixsarex.cootalk.card.bean.QueryUserOrderRequest;
import com.ixsarex.cootalk.card.bean.ScrachCardReward;
import com.ixsarex.cootalk.card.fragment.adapter.CommissionBillsAdapter;
import com.ixsarex.cootalk.card.fragment.customs.CardSpinner;
import com.ixsarex.cootalk.card.fragment.customs.SwipeRefreshLayoutUpLoad;
import com.ixsarex.cootalk.card.fragment.utils.CardStatus;
import com.ixsarex.cootalk.card.fragment.utils.CardUtil;
import com.ixsarex.cootalk.card.presenter.CommissionBillsPresenter;
import com.ixsarex.cootalk.utils.DateUtils;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.widget.CustomProgressDialog;
import com.ixsarex.cootalk.widget.dataview.DatePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CommissionBillsFragment extends BaseFragment implements CommissionBillsPresenter.ICommissionBillView {

    private static final String TAG = "CommissionBillsFragment";
    private Toolbar commission_toolbar;
    private TextView tv_toolbar_title;
    private CardSpinner commission_spinner;
    private TextView commission_tv_all_time;
    private LinearLayout commission_linear_is_have_content;
    private SwipeRefreshLayoutUpLoad commission_swipe_ly;
    private ListView commission_lv_show_details;
    private FloatingActionButton commission_floatingActionButton;
    private CommissionBillsAdapter commissionadapter;
    private String[] data;
    private ArrayAdapter<String> adapter;
    private CustomProgressDialog customProgressDialog;
    private CommissionBillsPresenter presenter;
    private LinearLayout mDebtLinerVisibiliy,scratchNotFound;
    /**
     * Holds every row loaded so far, and the adapter is handed this same list. Its size drives
     * getPage, and list positions drive item clicks.
     */
    private List<ScrachCardReward> userOrderList = new ArrayList<>();
    /**
     * Set while a load-more request is running. It suppresses the progress dialog and tells the
     * callbacks to stop the load-more indicator.
     */
    private boolean isPull = false;
    private DatePicker datePicker;
    private String firstTime;
    private String lastTime;
    /**
     * When true, requests use the firstTime and lastTime from the date picker instead of the
     * default two-year window.
     */
    private boolean isTime = false;

    private static final int STATUS = 0;
    /**
     * Static, so the chosen filter is shared by all instances. onDetach resets it to STATUS (0).
     */
    private static int status = STATUS;
    /**
     * Stays false until the spinner's first onItemSelected, so the automatic first selection of
     * position 0 does not trigger a second load.
     */
    private boolean isScanner;
    private boolean isTop;

    public static CommissionBillsFragment newInstance() {
        CommissionBillsFragment fragment = new CommissionBillsFragment();
        return fragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new CommissionBillsPresenter(this);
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
        // The not-found layout stays hidden until a request fails.
        scratchNotFound = (LinearLayout)view.findViewById(R.id.scratch_not_found);
        scratchNotFound.setVisibility(View.GONE);
        init();
        // The list is empty at this point, so getPage returns 1 and the first page loads with
        // status 0 over the default date range.
        toQueryCommissionInfo(0, false, false);
        setOnclick();
            super.onViewCreated(savedInstanceState, view);
    }

    private void findView(View view) {
        commission_toolbar = (Toolbar) view.findViewById(R.id.debt_toolbar);
        tv_toolbar_title = (TextView) view.findViewById(R.id.tv_toolbar_title);
        commission_spinner = (CardSpinner) view.findViewById(R.id.debt_spinner);
        commission_tv_all_time = (TextView) view.findViewById(R.id.debt_tv_all_time);
        commission_linear_is_have_content = (LinearLayout) view.findViewById(R.id.debt_linear_is_have_content);
        commission_swipe_ly = (SwipeRefreshLayoutUpLoad) view.findViewById(R.id.debt_swipe_ly);
        commission_lv_show_details = (ListView) view.findViewById(R.id.debt_lv_show_details);
        commission_floatingActionButton = (FloatingActionButton) view.findViewById(R.id.debt_floatingActionButton);
        mDebtLinerVisibiliy = (LinearLayout) view.findViewById(R.id.debt_liner_set_visibiliy);
    }

    private void init() {
        setSpinner();
        commission_toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        tv_toolbar_title.setText(getString(R.string.card_manager_order));
        // Uses the presenter that the base class built through createPresenter.
        presenter = (CommissionBillsPresenter) getPresenter();
        commissionadapter = new CommissionBillsAdapter(getContext());
        customProgressDialog = CustomProgressDialog.createDialog(getContext());
        commission_lv_show_details.setAdapter(commissionadapter);
         // The item count of 30 matches the page size used in requests and in getPage.
         commission_swipe_ly.setItemCount(30);
        commission_swipe_ly.setFloatingActionButton(commission_floatingActionButton);
        commission_swipe_ly.measure(0,0);
        initDatePicker();
    }
    private void initDatePicker() {
        // 1: 年月选择模式
        datePicker = new DatePicker(getActivity(), 1);
        // The picker lets the user choose a year and a month, and the range allowed starts at the
        // current year.
        datePicker.setSubmitText(getString(R.string.activity_drawing_board_confirm));
        datePicker.setCancelText(getString(R.string.dialog_hint_not_sync));
        datePicker.setTextSize(25);
        datePicker.setCancelTextSize(15);
        datePicker.setSubmitTextSize(15);
        datePicker.setLabel("", "", "");
        Calendar c = Calendar.getInstance();
        datePicker.setYearMonthRange(c.get(Calendar.YEAR), 2010, 1, 12);
    }

    private void setSpinner() {
        data = getResources().getStringArray(R.array.commission_data);
        adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_dropdown_item, data);
        commission_spinner.setAdapter(adapter);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    private void setOnclick() {
        commission_swipe_ly.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the list first makes getPage return 1, so the refresh starts again from
                // page 1 with the current status and date filter.
                isTop = true;
                userOrderList.clear();
                commissionadapter.notifyDataSetChanged();
                toQueryCommissionInfo(status,true,isTime);
            }
        });
         commission_swipe_ly.setOnLoadMoreListener(new SwipeRefreshLayoutUpLoad.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Asks for the page after the rows already held. For example, with 30 rows loaded
                // getPage returns 2.
                isTop = false;
                isPull = true;
                toQueryCommissionInfo(status,isTop,isTime);
            }
        });

        commission_floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commission_lv_show_details.setSelection(0);
                commission_floatingActionButton.setVisibility(View.GONE);
            }
        });

        commission_lv_show_details.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes userOrderList directly, so the adapter must show that list
                // in the same order.
                ScrachCardReward scrachCardReward=userOrderList.get(position);
                // The row is marked as a commission record before it is passed to the detail
                // fragment.
                scrachCardReward.setCommission(true);
                start(CommissionDetailFragment.newInstance(scrachCardReward));
            }
        });

        commission_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.finish();
            }
        });

        commission_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any status change resets the label to "all" and drops the month filter, because
                // isTime becomes false in each branch that reloads.
                commission_tv_all_time.setText(getString(R.string.area_location_all));
                switch (position) {
                    case 0:
                        // The first selection at position 0 only sets the flag. Later selections
                        // of position 0 clear the list and reload with status 0.
                        if (isScanner) {
                            isTime = false;
                            userOrderList.clear();
                            commissionadapter.notifyDataSetChanged();
                            status = 0;
                            toQueryCommissionInfo(status, true, false);
                        } else {
                            isScanner = true;
                        }
                        break;
                    case 1:
                        userOrderList.clear();
                        commissionadapter.notifyDataSetChanged();
                        status = CardStatus.COMMISSIOM_SEND;
                        isTime = false;
                        toQueryCommissionInfo(status, true, false);
                        LogCatUtil.d("QueryOrderFragment", "已发放");
                        break;
                    case 2:
                        userOrderList.clear();
                        commissionadapter.notifyDataSetChanged();
                        status = CardStatus.COMMISSIOM_NO_SEND;
                        isTime = false;
                        toQueryCommissionInfo(status, true, false);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        commission_tv_all_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is registered again on every tap, before the picker is shown.
                datePicker.setOnDatePickListener(new DatePicker.OnYearMonthPickListener() {
                    @Override
                    public void onDatePicked(String year, String month) {
                        commission_tv_all_time.setText(year + "-" + month);
                        /**
                         * 选择的时间
                         */
                        lastTime = CardUtil.getDateByMonthFirst(DateUtils.parseStringToDate(year + "-" + month + "-03 23:59:59"), false);
                       LogCatUtil.d("aaaa",year + "-" + month);
                        firstTime = CardUtil.getDateByMonthFirst(DateUtils.parseStringToDate(year + "-" + month + "-03 00:00:01"), true);
                        userOrderList.clear();
                        commissionadapter.notifyDataSetChanged();
                        isTime = true;
                        // The month filter is combined with the current spinner status, and
                        // loading restarts at page 1.
                        toQueryCommissionInfo(status, true, isTime);
                        LogCatUtil.d("CommissionBillFragment", "WheelView选择的时间  年===" + year + "选择的时间的 == " + month);
                    }
                });
                datePicker.show();
            }
        });
    }

    /**
     * Requests one page of commission records. When getPage returns 0, no request is sent and only
     * the refresh and load-more indicators are stopped.
     */
    private void toQueryCommissionInfo(int status, boolean isTop, boolean isTime) {
        //查询接口请求参数
        QueryUserOrderRequest queryUserOrderRequest=new QueryUserOrderRequest();
        queryUserOrderRequest.setCategory("scratchCard");
        long endTime = System.currentTimeMillis();
        // A page count of 0 means the last page held fewer than 30 rows, so nothing more is left
        // to load.
        if (getPage()==0){
            commission_swipe_ly.setRefreshing(false);//加载到最底部
            if (isPull){
                commission_swipe_ly.setLoading(false);
                isPull = false;
            }
        }else {
            // A top request always asks for page 1, while a load-more request asks for the page
            // after the rows already held.
            if(isTop){
                queryUserOrderRequest.setPageNum(1);
            }else{
                if(getPage()==0){
                    return;
                }
                queryUserOrderRequest.setPageNum(getPage());
            }
            queryUserOrderRequest.setPageSize(30);
            long uid  = SessionCache.getInstance().getUserId();
            queryUserOrderRequest.setUserId(uid + "");
            queryUserOrderRequest.setCategory("cardComission");
            queryUserOrderRequest.setStatus(status);
            // The default window runs from two years before now until the moment the method was
            // entered.
            Calendar calendar = Calendar.getInstance();
            Date date = new Date(System.currentTimeMillis());
            calendar.setTime(date);
            calendar.add(Calendar.YEAR, -2);
            date = calendar.getTime();
            // firstTime and lastTime are only set by the date picker, which also sets isTime to
            // true before calling this method.
            if(isTime){
                queryUserOrderRequest.setStartCreateTime(DateUtils.parseStringToDate(firstTime));
                queryUserOrderRequest.setEndCreateTime(DateUtils.parseStringToDate(lastTime));
            }else{
                queryUserOrderRequest.setStartCreateTime(date );
                queryUserOrderRequest.setEndCreateTime(new Date(endTime));
            }
            // During load-more the swipe layout already shows its own indicator, so the blocking
            // dialog is skipped.
            if(!isPull){
                showQueryingDialog();
            }
            presenter.queryCommission(queryUserOrderRequest,"cardComission", uid + "");
        }
    }

    @Override
    public void onDetach() {
        // The next time this fragment is shown, it starts again with the first status.
        status = STATUS;
        LogCatUtil.d("QueryOrderFragment",status + "");
        super.onDetach();
    }



    @Override
    public void succeed(List<ScrachCardReward> userOrderList) {
        hideDialog();
        scratchNotFound.setVisibility(View.GONE);
        // The empty-state view appears only when both the new page and the rows already held are
        // empty. An empty later page therefore leaves the existing rows visible.
        if (userOrderList.size() == 0 && this.userOrderList.size()==0) {
            mDebtLinerVisibiliy.setVisibility(View.GONE);
            commission_linear_is_have_content.setVisibility(View.VISIBLE);
            commission_floatingActionButton.setVisibility(View.GONE);
        } else {
            commission_linear_is_have_content.setVisibility(View.GONE);
            mDebtLinerVisibiliy.setVisibility(View.VISIBLE);
        }
        if (isPull){
            // Before it stops the load-more indicator, the calling thread waits 300 ms.
            SystemClock.sleep(300);
            commission_swipe_ly.setLoading(false);
            isPull = false;
        }
        if(commission_swipe_ly.isRefreshing()){
            commission_swipe_ly.setRefreshing(false);
        }
        // New rows are appended to the accumulated list. The adapter then receives the whole list,
        // which changes the result of getPage for the next request.
        if(userOrderList.size()>0) {
            this.userOrderList.addAll(userOrderList);
            commissionadapter.updateListView( this.userOrderList);
            }
    }

    @Override
    public void failed(String msg) {
        hideDialog();
        // Any failure shows the not-found view and stops both indicators, whatever rows are
        // already listed.
        scratchNotFound.setVisibility(View.VISIBLE);
        commission_swipe_ly.setRefreshing(false);
        if (isPull){
            commission_swipe_ly.setLoading(false);
            isPull = false;
        }
        ToastUtil.getInstance(getActivity()).showToast("请求服务器失败的错误码" + msg.toString());
        LogCatUtil.e(TAG, "请求服务器失败的错误码 ==" + msg.toString());
    }

    public void showQueryingDialog() {
        customProgressDialog.setCanceledOnTouchOutside(false);
         customProgressDialog.show();
    }
    public void hideDialog() {
         customProgressDialog.dismiss();
    }

    /**
     * Returns size / 30 + 1 when the row count is a multiple of 30, and 0 otherwise. For example,
     * 0 rows give 1, 60 rows give 3, and 45 rows give 0, meaning no further page.
     */
    public int getPage(){
        int page = 0;
        int reMainder = userOrderList.size() % 30;
        int result =userOrderList.size()/30;
        if(reMainder ==0){
            page=result+1;
        }
        return page;
    }

}
