/*
 * Shows the signed-in user's card-reward order records in a list, fetched in pages of 30 through
 * TicketRecordPresenter and appended to userOrderList. A query runs once when the view is created,
 * again from page 1 on swipe-to-refresh, and for the next page on load-more. The presenter answers
 * through querySucceed or queryError. getPage works out the next page from how many records are
 * held, so userOrderList decides whether more pages are requested. Tapping a row opens
 * ResultTicketFragment with that record's stored order data.
 */
package com.ixsarex.cootalk.card.fragment;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.card.base.fragment.BaseFragment;
import com.ixsarex.cootalk.card.base.presenter.BasePresenter;
import com.ixsarex.cootalk.card.base.view.PresenterView;
import com.ixsarex.cootalk.card.bean.CheckScrachCardResponse;
import com.ixsarex.cootalk.card.bean.QueryUserOrderRequest;
import com.ixsarex.cootalk.card.bean.TicketBean;
import com.ixsarex.cootalk.card.fragment.adapter.TicketRecordAdapter;
import com.ixsarex.cootalk.card.fragment.customs.SwipeRefreshLayoutUpLoad;
import com.ixsarex.cootalk.card.presenter.TicketRecordPresenter;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TicketRecordFragment extends BaseFragment implements TicketRecordPresenter.ITicketRecordView{
    private FloatingActionButton ticket_floatingActionButton;
    private ListView listView;
    private Toolbar toolbar;
    private TicketRecordAdapter adapter;
    private TicketRecordPresenter presenter;
    private LinearLayout ticket_record_content ;
    /**
     * Records received so far, in arrival order. The adapter is given this same list, so row
     * positions index straight into it.
     */
    private List<TicketBean> userOrderList = new ArrayList<>();
    private SwipeRefreshLayoutUpLoad record_swipe_ly;
    private CustomProgressDialog customProgressDialog;
    private static final String TAG = "TicketRecordFragment";
    /**
     * True while a load-more request is outstanding. It suppresses the progress dialog and tells
     * the reply handlers to end the loading indicator.
     */
    private boolean  isPull =false;
    private  LinearLayout scratchNotFound;

    public static TicketRecordFragment newInstance() {
        return new TicketRecordFragment();
    }
    @Override
    protected BasePresenter createPresenter() {
        return new TicketRecordPresenter(this);
    }
    @Override
    protected PresenterView getPresenterView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ticket_record_fragment;
    }

    @Override
    protected void onViewCreated(@Nullable Bundle savedInstanceState, @Nullable View view) {
        // Order matters: views are found before init uses them, and init creates the presenter and
        // dialog before the first query. With an empty list getPage returns 1, so the first query
        // asks for page 1.
        findView(view);
        init();
        toQueryInformation(false);
        setOnClick();
        Log.d("TicketRecord", "1");
        super.onViewCreated(savedInstanceState, view);
    }
    private void findView(View view) {
        listView = (ListView) view.findViewById(R.id.listView);
        toolbar = (Toolbar) view.findViewById(R.id.record_toolbar);
        record_swipe_ly =    (SwipeRefreshLayoutUpLoad) view.findViewById(R.id.record_swipe_ly);
        ticket_floatingActionButton = (FloatingActionButton) view.findViewById(R.id.ticket_floatingActionButton);
        ticket_record_content = (LinearLayout) view.findViewById(R.id.ticket_record_content);
        scratchNotFound = (LinearLayout) view.findViewById(R.id.scratch_not_found);
        // The error panel starts hidden and is only shown by queryError.
        scratchNotFound.setVisibility(View.GONE);
    }
    private void init() {
        customProgressDialog  =CustomProgressDialog.createDialog(getContext())  ;
        presenter  =(TicketRecordPresenter)getPresenter();
        adapter = new TicketRecordAdapter(getContext()) ;
        listView.setAdapter(adapter);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        // 30 matches the page size sent in each request.
        record_swipe_ly.setItemCount(30);
        record_swipe_ly.setFloatingActionButton(ticket_floatingActionButton);
        record_swipe_ly.measure(0,0);

    }
    private void setOnClick() {

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked record's order data is JSON. It is parsed into a
                // CheckScrachCardResponse, marked with status 1 and as a record, and then the
                // result screen is opened.
                CheckScrachCardResponse response = com.alibaba.fastjson.JSON.parseObject((userOrderList.get(position)).getOrderData(), CheckScrachCardResponse.class);
                response.setStatus(1);
                response.setRecord(true);
                start(ResultTicketFragment.newInstance(response));
            }
        });
        record_swipe_ly.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing first makes getPage return 1, so the refresh goes ahead and the new
                // page 1 is not appended after stale rows.
                userOrderList.clear();
                toQueryInformation(true);
                Log.d("TicketRecord", "2");

            }
        });
        record_swipe_ly.setOnLoadMoreListener(new SwipeRefreshLayoutUpLoad.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
               // Set before the query so toQueryInformation skips the dialog and the reply ends
               // the loading indicator. If the last page was short, toQueryInformation clears the
               // flag itself without sending anything.
               isPull =true;
               toQueryInformation(false);
                Log.d("TicketRecord", "3");

            }
        });
        ticket_floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps to the first row and hides the button.
                listView.setSelection(0);
                ticket_floatingActionButton.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Builds and sends one page request, or only ends the refresh and loading indicators when
     * getPage reports no further page. isTop forces page 1; otherwise the page is the one after
     * the records held, e.g. 60 records give page 3.
     */
    private void toQueryInformation(boolean isTop) {
        long uid = SessionCache.getInstance().getUserId();
        QueryUserOrderRequest request = new QueryUserOrderRequest();
        int  pageNum = 0  ;
        if (getPage() ==0){
            record_swipe_ly.setRefreshing(false);
            if (isPull){
                record_swipe_ly.setLoading(false);
                isPull =false ;
            }
        }else {
            if (isTop){
                pageNum = 1;
                request.setPageNum(pageNum);
            }else {
                pageNum = getPage();
                if (pageNum ==0 ){
                    return;
                }
                request.setPageNum(pageNum);
            }
            request.setPageSize(30);
            request.setCategory("cardReward");
            request.setUserId(""+uid);
            // The request is limited to orders created from two years before now.
            Calendar calendar = Calendar.getInstance();
            Date date = new Date(System.currentTimeMillis());

            calendar.setTime(date);
            calendar.add(Calendar.YEAR,-2);
            date = calendar.getTime();
            request.setStartCreateTime(date);
            if (!isPull){
                showProgressbar();
            }
            presenter.queryOrder(request,"cardReward",""+uid);
        }

    }
    /**
     * The empty panel appears only when this reply and the held list are both empty, so a short
     * reply after earlier pages keeps the list visible. On a load-more reply it sleeps 300 ms on
     * the calling thread before ending the loading indicator.
     */
    @Override
    public void querySucceed(List<TicketBean> beanList) {
        dissmissProgressBar();
        scratchNotFound.setVisibility(View.GONE);
        if (beanList.size()==0&&userOrderList.size() ==0){
            listView.setVisibility(View.GONE);
            ticket_record_content.setVisibility(View.VISIBLE);
            ticket_floatingActionButton.setVisibility(View.GONE);
        }else {
          ticket_record_content.setVisibility(View.GONE);
          listView.setVisibility(View.VISIBLE);

        }
        if (isPull) {
            SystemClock.sleep(300);
            record_swipe_ly.setLoading(false);
            isPull = false;
        }
        if (record_swipe_ly.isRefreshing()){
            record_swipe_ly.setRefreshing(false);
        }
        // New rows are appended to the held list and the adapter is given that same list again, so
        // getPage sees the new total on the next request.
        if (beanList.size()>0){
            userOrderList.addAll(beanList);
            adapter.updateListView(userOrderList);

        }
    }

    /**
     * Shows the not-found panel, ends both indicators and reports the message in a toast and the
     * log. The held list is left as it was.
     */
    @Override
    public void queryError(String message) {
        dissmissProgressBar();
        scratchNotFound.setVisibility(View.VISIBLE);
        record_swipe_ly.setRefreshing(false);
        if (isPull) {
            record_swipe_ly.setLoading(false);
            isPull = false;
        }
        ToastUtil.getInstance(getActivity()).showToast("请求服务器失败的错误码"+message.toString());
        LogCatUtil.e(TAG,"请求服务器失败的错误码 =="+message.toString());
    }

    @Override
    public void showProgressbar() {
        customProgressDialog.setCanceledOnTouchOutside(false);
        customProgressDialog.show();
    }

    @Override
    public void dissmissProgressBar() {
        customProgressDialog.dismiss();
    }
    /**
     * Returns the next page to request. When the count is a whole number of pages of 30, the
     * result is that number plus one; otherwise it is 0, meaning the last page was short and
     * nothing is left. E.g. 0 gives 1, 30 gives 2 and 45 gives 0.
     */
    public int getPage(){
        int reMainder = userOrderList.size() % 30;
        int result = userOrderList.size() /30 ;
        int page = 0 ;
        if (reMainder == 0){
            page = result+1;
        }
        return page;
    }
    /**
     * Returns true only when more than 30 records are held and the count is a multiple of 30, e.g.
     * 60 gives true while 30 or 45 give false. The local variable shadows the isPull field and
     * leaves it unchanged.
     */
    public boolean isPull(){
        boolean isPull =false;
        if (userOrderList.size() >30 || userOrderList.size() <0){
           if (userOrderList.size() % 30 ==0){
               isPull =true;
           }
        }
        return isPull;
    }
}
