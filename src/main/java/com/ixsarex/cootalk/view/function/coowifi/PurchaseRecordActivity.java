/*
 * Shows the user's purchase orders as a list grouped by month, under a header view.
 * getPurchaseRecordList sends the user's uid and a year plus month to the server. It then rebuilds
 * the shared list with one section row per month followed by that month's order rows, and
 * refreshes the adapter. When no orders come back, the header's time text and the "not found"
 * layout are shown. Tapping an order row opens PurchaseRecordDetailActivity with that order, and
 * the header's "all" view hides the empty state and queries every order again.
 */
package com.ixsarex.cootalk.view.function.coowifi;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.adapter.PurchaseRecordListAdapter;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.factory.CooTalkServiceFactory;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.http.bean.RequestVo;
import com.ixsarex.cootalk.http.parser.HttpRequestBean;
import com.ixsarex.cootalk.model.PurChaseRecordInfo;
import com.ixsarex.cootalk.model.PurchaseSection;
import com.ixsarex.cootalk.utils.DateUtils;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class PurchaseRecordActivity extends BaseActivity {
    private PurchaseRecordListAdapter purchaseRecordListAdapter;
    private static final String TAG = "PurchaseRecordActivity";
    private PurchaseRecordActivity mActivity;
    private RecyclerView recyclerView;       // 列表
    /**
     * The adapter is built on this same list object, so it is cleared and refilled in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    private List<PurchaseSection> list = new ArrayList<>();
    private LinearLayout linearLayout;
    private TextView purchase_time;
    private TextView purchase_all;              // 返回所有
    private ImageView purchase_date;


    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_purchase_record);
    }

    @Override
    protected void initView() {
        mActivity = this;
        setTitleBar(getString(R.string.activity_purchase_history));
        recyclerView = (RecyclerView) findViewById(R.id.purchase_record_recycler_view);
        linearLayout = (LinearLayout) findViewById(R.id.record_not_found);
        setAdapter();
        LogCatUtil.d(TAG, "开始请求");
        getPurchaseRecordList("", "");
        LogCatUtil.d(TAG, "结束请求");
    }


    /**
     * 按年月查询消费记录，年月为空时查询全部
     */
    public void getPurchaseRecordList(String year, String month) {
        // Year and month are joined without a separator, and the combined string is the date
        // filter sent to the server.
        String date = year + month;
        // The query uses the session uid, not the CooTalk id shown on the package page.
        String cid = SessionCache.getInstance().getUid();
        RequestVo requestVo = CooTalkServiceFactory.getInstance().getPricingPackageService().queryMpesoOrders(cid, date);
        HttpRequest.RequestListener requestListener = new HttpRequest.RequestListener() {
            @Override
            public void onSucceed(HttpRequestBean model) {
                if (RequestUrlConstant.SUCCESS == model.getResultCode()) {
                    PurChaseRecordInfo purChaseRecordInfo = (PurChaseRecordInfo) model.getData();
                    // A null data object returns here, before orderList is read.
                    if (purChaseRecordInfo == null) {
                        return;
                    }
                    // With no orders the empty state is shown, but the code below still runs and
                    // clears list, so rows from an earlier query disappear.
                    if (purChaseRecordInfo.orderList.size() == 0) {
                        purchase_time.setVisibility(View.VISIBLE);
                        linearLayout.setVisibility(View.VISIBLE);
                        // The header shows "year-month" only when both parts are given; a query
                        // for all orders leaves it blank.
                        if (!TextUtils.isEmpty(year) && !TextUtils.isEmpty(month)) {
                            purchase_time.setText(year + "-" + month);
                        } else {
                            purchase_time.setText("");
                        }
                    }
                    List<PurChaseRecordInfo.OrderListBean> orderList = purChaseRecordInfo.orderList;
                    ArrayList<String> sectionDate = new ArrayList<String>();
                    if (list != null) {
                        list.clear();
                    }
                    for (int i = 0; i < orderList.size(); i++) {
                        PurChaseRecordInfo.OrderListBean orderListBean = orderList.get(i);
                        // The formatted time is split on '-', and its first two parts are taken as
                        // year and month, so the format must contain at least two dashes-separated
                        // parts.
                        String[] dateStr = DateUtils.longTimeTodate_1(orderListBean.transactionTime).split("-");

                        // Sections are keyed by year and month, so the same month in a different
                        // year gets its own header.
                        String yearMonth = dateStr[0] + "-" + dateStr[1];
                        // A header is added only the first time a month is seen. An order appears
                        // under its own month's header only if the server returns orders grouped
                        // by month.
                        if (!sectionDate.contains(yearMonth)) {
                            sectionDate.add(yearMonth);
                            list.add(new PurchaseSection(true, yearMonth));
                        }
                        list.add(new PurchaseSection(orderListBean));
                    }
                    LogCatUtil.d(TAG, "查询数据成功4444444" + purChaseRecordInfo);
                    // A full refresh is needed because list was changed in place, not through the
                    // adapter.
                    purchaseRecordListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int errorCode) {
                // A failed request is only logged; list and the empty-state views keep their
                // previous state.
                LogCatUtil.d(TAG, "查询时间失败的错误码55555" + errorCode);
            }
        };
        HttpRequest requestManager = HttpRequest.getInstance();
        requestManager.getDataFromServer(this, requestVo, requestListener);
    }

    /**
     *设置适配器
     */

    private void setAdapter() {
        // The null check makes this setup run only once. purchase_time, purchase_all and
        // purchase_date come from the header view, so they stay null until it runs, and
        // setListener depends on that.
        if (purchaseRecordListAdapter == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
            purchaseRecordListAdapter = new PurchaseRecordListAdapter(R.layout.item_purchase_layout, R.layout.item_purchase_section, list);
            View headerView = LayoutInflater.from(mActivity).inflate(R.layout.purchase_header_view, null);
            purchase_time = (TextView) headerView.findViewById(R.id.purchase_time);
            purchase_all = (TextView) headerView.findViewById(R.id.purchase_all);
            purchase_date = (ImageView) headerView.findViewById(R.id.purchase_date);
            purchaseRecordListAdapter.addHeaderView(headerView);
            recyclerView.setAdapter(purchaseRecordListAdapter);
            //recyclerView的Item点击事件
            purchaseRecordListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The adapter gives the data position (the header view is not counted), so it
                    // indexes list directly.
                    PurchaseSection purchaseSection = list.get(position);
                    // Month section rows are not clickable; only order rows open the detail page.
                    if (!purchaseSection.isHeader) {
                        Intent intent = new Intent(PurchaseRecordActivity.this, PurchaseRecordDetailActivity.class);
                        // The order bean is sent under "orderDetail", which the detail page reads
                        // back with getSerializableExtra.
                        intent.putExtra("orderDetail",purchaseSection.t);
                        PurchaseRecordActivity.this.startActivity(intent);
                    }
                }
            });

        }
    }

    @Override
    protected void setListener() {
        purchase_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty-state views are hidden before the new query; an empty result shows
                // them again.
                purchase_time.setVisibility(View.GONE);
                linearLayout.setVisibility(View.GONE);
                getPurchaseRecordList("", "");
            }
        });

    }
}
