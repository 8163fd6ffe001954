/*
 * Shows the people recently paid and returns the chosen name and number to the caller as the
 * activity result. initData turns the cached transfer orders into one entry per distinct number,
 * using the contact from the contact cache when one matches. The entries appear under a header
 * view that holds the "recent" label and the pick-from-contacts link. Edits post a filter run 80
 * ms later whose results replace searchResult, and showingSearch records which list the adapter
 * holds so a tap reads the matching one. Picking from contacts opens CooTalkContactActivity for a
 * result that this activity forwards before finishing.
 */
package com.ixsarex.cootalk.wallet.transfer.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.TransferOrderCache;
import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.utils.ContextUtils;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.contact.cache.ContactCache;
import com.ixsarex.cootalk.view.function.contact.manager.ContactFilterManager;
import com.ixsarex.cootalk.wallet.transfer.PayFriendAdapter;
import com.ixsarex.databasesdk.bean.TransferOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近转账联系人
 */
public class RecentTransferActivity extends BaseActivity implements View.OnClickListener {
    // 选择联系人
    private TextView tv_select_contact;
    /**
     * Request code used when opening CooTalkContactActivity; onActivityResult does not compare
     * against it.
     */
    public static final int SELECT_CONTACT = 11;
    private EditText et_search;
    private ImageView iv_clear_search;
    private ListView lv_recent;
    private TextView tv_recent;
    private PayFriendAdapter adapter;

    private List<TransferOrder> orderList;
    /**
     * Built from transfer orders by getTransferOrderByOrderList; the adapter shows it whenever
     * showingSearch is false, and searches filter over it.
     */
    private List<ContactSortModel> recentTransferList = new ArrayList<>();

    /**
     * Static, so it is shared by every instance; nonzero means a search runnable is posted and has
     * not yet run.
     */
    private static long firstInputTime = 0;
    private MyRunnable myRunnable;
    private String searchContent;
    private List<ContactSortModel> searchResult = new ArrayList<>();
    /**
     * Set to true once a search or load-more callback hands searchResult to the adapter, and back
     * to false when the search text is cleared; the click handler uses it to choose the list.
     */
    private boolean showingSearch = false;
    /**
     * Only serves postDelayed and removeCallbacks for the search runnables; handleMessage adds
     * nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_recent_transfer);
    }

    @Override
    protected void initView() {
        et_search = (EditText) findViewById(R.id.transfer_contacts_et_search);
        iv_clear_search = (ImageView) findViewById(R.id.transfer_contacts_iv_cleartext);
        lv_recent = (ListView) findViewById(R.id.transfer_recent_contact);

        // The header is inflated without a parent and added before setAdapter; it takes list
        // position 0, which the click handler skips and offsets by.
        View view = LayoutInflater.from(this).inflate(R.layout.headview_recent_transfer, null);
        tv_recent = (TextView) view.findViewById(R.id.transfer_recent);
        tv_select_contact = (TextView) view.findViewById(R.id.transfer_select_from_contact);

        lv_recent.addHeaderView(view);

        adapter = new PayFriendAdapter(this);
        lv_recent.setAdapter(adapter);

        setTitleBar(getString(R.string.transfer_contact));

        // Runs after setAdapter, so initData can push the first list straight into the adapter.
        initData();
    }

    private void initData() {
        orderList = TransferOrderCache.getInstance().getAllTransferOrder();
        // A null order list only hides the label. A non-null list, even an empty one, is converted
        // and shown, and the label is hidden when no entries result.
        if (orderList != null && orderList.size() >= 0) {
            recentTransferList = this.getTransferOrderByOrderList(orderList);
            adapter.updateListView(recentTransferList);
            if (recentTransferList.size() == 0) {
                tv_recent.setVisibility(View.GONE);
            }
        } else {
            tv_recent.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps only orders with status 0, and only the first order for each telephone number, in list
     * order. A matching cached contact is cloned when found, otherwise a bare model is made, and
     * either way it gets the number and the order's user name. Orders (A,0,"x"), (A,0,"y"), (B,1)
     * yield one entry for A named "x".
     */
    private List<ContactSortModel> getTransferOrderByOrderList(List<TransferOrder> orderList) {
        List<ContactSortModel> recentTransferList = new ArrayList<>();
        List<String> tempNumberList = new ArrayList<>();
        for (TransferOrder order : orderList) {
            if (order.getStatus() == 0) {
                String number = order.getTelNo();
                if (!tempNumberList.contains(number)) {
                    // The number is recorded before the lookup, so a later order with the same
                    // number is skipped whether or not a contact was found.
                    tempNumberList.add(number);
                    ContactSortModel model =
                            ContactCache.getInstance().getContactSortModelByPhone(number);
                    if (model != null) {
                        ContactSortModel sortModel = (ContactSortModel) model.clone();
                        sortModel.setPhoneNum(number);
                        sortModel.setContactName(order.getUserName());
                        recentTransferList.add(sortModel);
                    } else {
                        ContactSortModel model1 = new ContactSortModel();
                        model1.setPhoneNum(number);
                        model1.setContactName(order.getUserName());
                        recentTransferList.add(model1);
                    }
                }
            }
        }
        return recentTransferList;
    }

    @Override
    protected void setListener() {
        super.setListener();
        tv_select_contact.setOnClickListener(this);
        iv_clear_search.setOnClickListener(this);

        lv_recent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击的是列表头部
                if (position < 1) {
                    return;
                }

                ContactSortModel model = null;
                // The list chosen here must match the one last handed to the adapter: searchResult
                // once search results are shown, otherwise the recent list.
                if (!showingSearch) {
                    // The header occupies position 0, so tapping position 3 reads index 2 of the
                    // shown list.
                    model = recentTransferList.get(position - 1);
                } else {
                    model = searchResult.get(position - 1);
                }

                // Reads getContactName, which getTransferOrderByOrderList set from the order's
                // user name rather than the contact's own.
                String userName = model.getContactName();
                String number = model.getPhoneNum();

                // The result carries the same "userName" and "number" keys that onActivityResult
                // forwards from the contact picker, so the caller handles both routes alike.
                Intent intent = new Intent();
                intent.putExtra("userName", userName);
                intent.putExtra("number", number);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                searchContent = et_search.getText().toString().trim();
                if (searchContent.equals("")) {
                    iv_clear_search.setVisibility(View.INVISIBLE);
                } else {
                    iv_clear_search.setVisibility(View.VISIBLE);
                }

                // Each non-empty edit cancels a still-pending search and posts a new one. Typing
                // "a" and then "b" 30 ms later removes the first runnable, so only the search for
                // "ab" runs, about 110 ms after the first key.
                if (searchContent.length() > 0) {
                    // 延迟搜索，取消尚未执行的上一次搜索
                    if (firstInputTime > 0) {
                        handler.removeCallbacks(myRunnable);
                    }
                    myRunnable =
                            new MyRunnable(searchContent, recentTransferList, 7);
                    firstInputTime = System.currentTimeMillis();
                    handler.postDelayed(myRunnable, 80);
                } else {
                    // Clearing drops any pending search, switches the click handler back to the
                    // recent list, shows that list and resets the filter manager's stored state.
                    handler.removeCallbacks(myRunnable);
                    showingSearch = false;
                    adapter.updateListView(recentTransferList);
                    ContactFilterManager.getInstance().reSetFilterData();
                }

            }
        });

        lv_recent.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //滑动时候，关闭输入法
                if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    ContextUtils.getInstance().hideInput(et_search);
                } else if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                    //滑动到底部,当前处于搜索模式情况下，加载更多
                    boolean isBottom = isListViewReachBottomEdge(view);
                    // Load-more runs only when scrolling stops with the last row fully visible and
                    // search text present; it passes 6 as the type and searchResult.size() as the
                    // last argument, then appends what comes back.
                    if (isBottom) {
                        String searchKey = et_search.getText().toString().trim();
                        //有搜索关键字的情况下加在更多数据
                        if (!TextUtils.isEmpty(searchKey)) {
                            LogCatUtil.d("CooTalkContactActivity", "当前处于搜索模式，滑动到最底部，开始加载");
                            ContactFilterManager.getInstance()
                                    .queryMoreSearchResult(searchContent, recentTransferList,
                                            6,
                                            new ContactFilterManager.OnFilterListener() {
                                                @Override
                                                public void onFilterSuccess(String key,
                                                                            List<ContactSortModel> contactSortModelList) {
                                                    if (contactSortModelList != null
                                                            && contactSortModelList.size() > 0) {
                                                        searchResult.addAll(contactSortModelList);
                                                    }
                                                    // Set before the adapter gets searchResult, so
                                                    // clicks index the same list that is on screen.
                                                    showingSearch = true;
                                                    adapter.updateListView(searchResult);
                                                }
                                            }, searchResult.size());
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Handles both the header link and the clear button; clearing the text fires
        // afterTextChanged, which restores the recent list.
        switch (v.getId()) {
            case R.id.transfer_select_from_contact:
                // 选择联系人
                Intent intent = new Intent(RecentTransferActivity.this, CooTalkContactActivity.class);
                startActivityForResult(intent, SELECT_CONTACT);
                break;
            case R.id.transfer_contacts_iv_cleartext:
                et_search.setText("");
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK with data, whatever the request code, is passed on. The name and number
        // are copied into a new result intent and this activity finishes, so a contact pick goes
        // straight back to this activity's caller. A cancelled pick leaves this screen open.
        if (resultCode == RESULT_OK && data != null) {
            String userName = data.getStringExtra("userName");
            String number = data.getStringExtra("number");

            Intent intent = new Intent();
            intent.putExtra("userName", userName);
            intent.putExtra("number", number);
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    /**
     * Runs one search for the captured text over the captured list; afterTextChanged posts it with
     * a delay and cancels it if another edit comes first.
     */
    public class MyRunnable implements Runnable {
        String text;
        List<ContactSortModel> dataResource;
        int type;

        public MyRunnable(String text, List<ContactSortModel> dataResource, int type) {
            this.text = text;
            this.dataResource = dataResource;
            this.type = type;
        }

        @Override
        public void run() {
            ContactFilterManager.getInstance().search(text, dataResource, type,
                    new ContactFilterManager.OnFilterListener() {
                        @Override
                        public void onFilterSuccess(String key,
                                                    List<ContactSortModel> contactSortModelList) {
                            // Each completed search replaces earlier results, including any
                            // appended by load-more; a null or empty result leaves the list empty.
                            searchResult.clear();
                            if (contactSortModelList != null && contactSortModelList.size() > 0) {
                                searchResult.addAll(contactSortModelList);
                            }
                            // Marks search mode before the adapter gets searchResult, so the click
                            // handler indexes the same list.
                            showingSearch = true;
                            adapter.updateListView(searchResult);
                        }
                    });
            // Cleared after the search call, so the next edit does not try to remove a runnable
            // that has already run.
            firstInputTime = 0;
        }
    }

    /**
     * Returns true only when the last row is on screen and its bottom lies within the list height.
     * The ListView counts include the header, so with 5 recent entries getCount is 6 and the last
     * position checked is 5.
     */
    public boolean isListViewReachBottomEdge(final AbsListView listView) {
        boolean result = false;
        //现在得到的是最后一个可见item
        if (listView.getLastVisiblePosition() == (listView.getCount() - 1)) {
            //拿到显示在界面上的最后一个View，比较它的bottom和整个ListView的高度，判断是否触底
            final View bottomChildView =
                    listView.getChildAt(listView.getLastVisiblePosition() - listView
                            .getFirstVisiblePosition());
            result = listView.getHeight() >= bottomChildView.getBottom();
        }
        return result;
    }

}
