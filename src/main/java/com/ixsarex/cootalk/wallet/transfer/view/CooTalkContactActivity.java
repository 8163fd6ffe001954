/*
 * Lets the user pick one phone number from the app's contacts and return it as the activity
 * result. initView builds the list from the cached server contacts through the presenter. Each
 * contact becomes one entry per distinct phone number, and the sortable adapter shows the entries.
 * Typing in the search box schedules a filter run 80 ms later on the handler; that run replaces
 * searchResult and hands it to the adapter, while scrolling to the bottom during a search appends
 * further matches. A tap reads the entry from allTalkNumberList or searchResult, depending on
 * whether the trimmed search text is empty, and finishes with the name and number as extras.
 */
package com.ixsarex.cootalk.wallet.transfer.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.lib.contact.bean.detail.Phone;
import com.ixsarex.cootalk.presenter.FragmentFriendPresenter;
import com.ixsarex.cootalk.utils.ContextUtils;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.contact.cache.ContactCache;
import com.ixsarex.cootalk.view.function.contact.manager.ContactFilterManager;
import com.ixsarex.cootalk.view.function.contact.view.SideBar;
import com.ixsarex.cootalk.wallet.transfer.AllTalkSortAdapter;
import com.ixsarex.xinweibar.IxsarexBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择转账联系人
 */
public class CooTalkContactActivity extends BaseActivity {
    private ListView lv_contact;
    private EditText et_search_contact;
    private ImageView iv_clear_search;
    private TextView dialog;
    private SideBar sideBar;
    private AllTalkSortAdapter allTalkSortAdapter;
    /**
     * Entries built by getAllTalkNumberList, one per phone number; the unfiltered view, the search
     * runs and the click handler (when the search text is empty) all use this list.
     */
    List<ContactSortModel> allTalkNumberList = new ArrayList<>();

    private FragmentFriendPresenter friendPresenter;

    /**
     * Static, so it is shared by every instance of this activity; nonzero means a delayed search
     * was posted and has not yet run, and MyRunnable.run sets it back to 0.
     */
    private static long firstInputTime = 0;
    private MyRunnable myRunnable;
    private String searchContent;
    /**
     * Filtered entries shown while searching; each search replaces them, load-more extends them,
     * and a click indexes into them by position.
     */
    private List<ContactSortModel> searchResult = new ArrayList<>();
    /**
     * Only serves postDelayed and removeCallbacks for the search runnables, since handleMessage
     * adds nothing to the default behaviour.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_all_talk_contact);
    }

    @Override
    protected void initView() {
        lv_contact = (ListView) findViewById(R.id.contacts_lv_list);
        et_search_contact = (EditText) findViewById(R.id.contacts_et_search);
        iv_clear_search = (ImageView) findViewById(R.id.contacts_iv_cleartext);
        dialog = (TextView) findViewById(R.id.contacts_dialog);
        sideBar = (SideBar) findViewById(R.id.contacts_sidebar);
        sideBar.setTextView(dialog);

        ixsarexBar = (IxsarexBar)findViewById(R.id.ixsarex_bar);

        allTalkSortAdapter = new AllTalkSortAdapter(this);
        lv_contact.setAdapter(allTalkSortAdapter);

        // Must follow setAdapter, because initTalkList pushes data into allTalkSortAdapter and
        // sets the search hint from the entry count.
        initTalkList();
        setTitleBar(getString(R.string.transfer_select_contact));



    }

    /**
     * Reads the cached server contact list, lets the presenter pick the CooTalk contacts from it,
     * expands them into per-number entries and shows them. The hint's "[number]" placeholder is
     * replaced with the entry count, so 12 entries put "12" in its place.
     */
    public void initTalkList() {
        friendPresenter = new FragmentFriendPresenter(this);
        List<ContactSortModel> serverContactList =
                ContactCache.getInstance().getAllContactServerList();

        List<ContactSortModel> allTalkList = friendPresenter.getCooTalkContacts(serverContactList);

        allTalkNumberList = getAllTalkNumberList(allTalkList);


        allTalkSortAdapter.updateListView(allTalkNumberList);
        et_search_contact.setHint(
                getResources().getString(R.string.activity_search_friend_hint)
                        .replace("[number]", String.valueOf(allTalkNumberList.size())));
    }

    @Override
    protected void setListener() {
        super.setListener();

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = allTalkSortAdapter.getPositionForSection(s.charAt(0));
                // -1 means no entry falls under the touched letter, so the list stays where it is
                // and the keyboard is left open.
                if (position != -1) {
                    lv_contact.setSelection(position);
                    ContextUtils.getInstance().hideInput(et_search_contact);
                }

            }
        });

        lv_contact.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                ContactSortModel model = null;
                // The check keys on searchContent, which afterTextChanged sets on every edit; this
                // list has no header, so position is used directly as the index.
                if (TextUtils.isEmpty(searchContent)) {
                    model = allTalkNumberList.get(position);
                } else {
                    model = searchResult.get(position);
                }

                String userName = model.getDisplayName();
                String number = model.getPhoneNum();
                // 退出选择联系人界面，带回联系人信息
                Intent intent = new Intent(CooTalkContactActivity.this, RecentTransferActivity.class);
                // These are the extra keys that RecentTransferActivity.onActivityResult reads back
                // and passes on to its own caller.
                intent.putExtra("userName", userName);
                intent.putExtra("number", number);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        et_search_contact.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                searchContent = et_search_contact.getText().toString().trim();
                if (searchContent.equals("")) {
                    iv_clear_search.setVisibility(View.INVISIBLE);
                } else {
                    iv_clear_search.setVisibility(View.VISIBLE);
                }

                // Each non-empty edit cancels a search still pending and posts a new one. Typing
                // "a" and then "b" 30 ms later removes the first runnable, so only the search for
                // "ab" runs, about 110 ms after the first key.
                if (searchContent.length() > 0) {
                    // 延迟搜索，取消尚未执行的上一次搜索
                    if (firstInputTime > 0) {
                        handler.removeCallbacks(myRunnable);
                    }
                    myRunnable =
                            new MyRunnable(searchContent, allTalkNumberList, 6);
                    firstInputTime = System.currentTimeMillis();
                    handler.postDelayed(myRunnable, 80);

                } else {
                    // Clearing the text drops any pending search, restores the full list and
                    // resets the filter manager's stored state before the next search starts.
                    handler.removeCallbacks(myRunnable);
                    firstInputTime = 0;
                    allTalkSortAdapter.updateListView(allTalkNumberList);
                    ContactFilterManager.getInstance().reSetFilterData();
                }

            }
        });

        // 清空输入框内容
        iv_clear_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which hides this button and restores
                // the full list.
                et_search_contact.setText("");
            }
        });

        lv_contact.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //滑动时候，关闭输入法
                if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    ContextUtils.getInstance().hideInput(et_search_contact);
                } else if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                    //滑动到底部,当前处于搜索模式情况下，加载更多
                    boolean isBottom = isListViewReachBottomEdge(view);
                    // Load-more runs only when scrolling stops with the last row fully visible and
                    // a search key present; it passes searchResult.size() as the last argument and
                    // appends what comes back, so later batches add to earlier ones.
                    if (isBottom) {
                        String searchKey = et_search_contact.getText().toString().trim();
                        //有搜索关键字的情况下加在更多数据
                        if (!TextUtils.isEmpty(searchKey)) {
                            LogCatUtil.d("CooTalkContactActivity", "当前处于搜索模式，滑动到最底部，开始加载");
                            ContactFilterManager.getInstance()
                                    .queryMoreSearchResult(searchContent, allTalkNumberList,
                                            6,
                                            new ContactFilterManager.OnFilterListener() {
                                                @Override
                                                public void onFilterSuccess(String key,
                                                                            List<ContactSortModel> contactSortModelList) {
                                                    if (contactSortModelList != null
                                                            && contactSortModelList.size() > 0) {
                                                        searchResult.addAll(contactSortModelList);
                                                    }
                                                    allTalkSortAdapter.updateListView(searchResult);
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

    /**
     * Expands each contact into one clone per phone number taken from the contact cache. Numbers
     * of type 0 are skipped, and so is any number already taken by this or an earlier contact. For
     * contact X with phones A (type 1), B (type 0) and A again, and contact Y with A and C, the
     * result is X:A and Y:C. Null or empty input gives an empty list.
     */
    private List<ContactSortModel> getAllTalkNumberList(List<ContactSortModel> allTalkList) {
        List<ContactSortModel> temp_allTalkList = new ArrayList<>();
        List<String> temp_allTalkList_number = new ArrayList<>();
        if (allTalkList != null && allTalkList.size() > 0) {
            for (ContactSortModel model : allTalkList) {
                List<Phone> localPhones =
                        ContactCache.getInstance().getOneContactAllPhone(model.getPhoneList());
                for (Phone phone : localPhones) {
                    String number = phone.getPhoneno();
                    if (!temp_allTalkList_number.contains(number) && phone.getPhoneType() != 0) {
                        // Each entry is a clone whose phone number list is cut down to this single
                        // number and whose phoneNum is set to it, so the adapter and the click
                        // handler see exactly one number per row.
                        ContactSortModel newModel = (ContactSortModel) model.clone();
                        List<String> phoneList = newModel.getPhoneNumberList();
                        phoneList.clear();
                        phoneList.add(number);
                        newModel.setPhoneNumberList(phoneList);
                        newModel.setPhoneNum(number);
                        temp_allTalkList.add(newModel);
                        temp_allTalkList_number.add(number);
                    }
                }
            }
        }
        return temp_allTalkList;

    }

    /**
     * Runs one search for the captured text over the captured list; afterTextChanged posts it with
     * a delay and cancels it if another edit arrives first.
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
                            // Each completed search replaces the previous results instead of
                            // adding to them; a null or empty result leaves the list empty, so the
                            // view shows no rows.
                            searchResult.clear();
                            if (contactSortModelList != null && contactSortModelList.size() > 0) {
                                searchResult.addAll(contactSortModelList);
                            }
                            allTalkSortAdapter.updateListView(searchResult);
                        }
                    });
            // Cleared after the search call, so the next edit does not try to remove a runnable
            // that has already run.
            firstInputTime = 0;
        }
    }

    /**
     * Returns true only when the adapter's last row is on screen and its bottom edge lies within
     * the list height. With 20 rows, first visible 12 and last visible 19, it checks child 7, the
     * last one laid out.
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
