/*
 * Searches the contacts held in ContactCache, first for the text passed in through the launching
 * Intent and then for whatever the user types, and shows matches in a list with a letter side bar.
 * getDataList loads the contact list and runs one search at once on a new thread. After that, each
 * edit posts a delayed MyRunnable on the handler and cancels the one still pending, so only the
 * last edit within the delay is searched. The first search, the delayed searches and paging all
 * write into the shared searchResult list and pass it to the adapter; paging appends from
 * searchResult.size() once the list is scrolled to its end.
 */
package com.ixsarex.cootalk.view.function.search.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norleto.start.activity.MainActivity;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.presenter.FragmentFriendPresenter;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.utils.ContextUtils;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.view.function.contact.adapter.AllContactsSortAdapter;
import com.ixsarex.cootalk.view.function.contact.cache.ContactCache;
import com.ixsarex.cootalk.view.function.contact.manager.ContactFilterManager;
import com.ixsarex.cootalk.view.function.contact.view.SideBar;
import com.ixsarex.cootalk.view.function.person.ServerUserDetailActivity;
import com.ixsarex.cootalk.view.function.search.ContactsSearchPresenter;
import com.ixsarex.cootalk.view.function.search.SearchConstant;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

public class SearchRecentContactActivity extends BaseActivity {
    private TextView activity_search_friend_back;
    private ImageView contacts_iv_cleartext;
    private EditText contactSearch;
    private ListView contacts_lv_list;
    private AllContactsSortAdapter contactSortAdapter;
    private TextView dialog;
    private SideBar sideBar;
    private TextView tv_cancel_contact;
    private ThreadPoolExecutor executor = null;
    /**
     * Static, and used as a flag rather than a time: non-zero means a delayed search has been
     * posted and has not yet run, so the next edit must cancel it; each search sets it back to 0.
     */
    private static long firstInputTime = 0;
    /**
     * Trimmed text of the search box, updated on every edit; callbacks read it when they finish,
     * not when they start, so a result that arrives after the box was cleared is dropped.
     */
    private String searchContent = "";
    /**
     * The delayed search posted last, kept so that the next edit can remove it from the handler.
     */
    private MyRunnable myRunnable;
    /**
     * Contact list taken once from ContactCache in getDataList and used as the source for every
     * search and for paging.
     */
    private List<ContactSortModel> allList;
    private FrameLayout fl_visibily;
    private LinearLayout liner_visibiliy;
    private FragmentFriendPresenter friendPresenter;
    /**
     * Rows shown in the list: a new search replaces its contents, and paging appends to it, using
     * its size as the offset.
     */
    private List<ContactSortModel> searchResult = new ArrayList<>();
    /**
     * Created on the activity's main thread, so posted searches run on the main looper; its
     * handleMessage adds nothing, and it serves only postDelayed and removeCallbacks.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };


    @Override
    protected void setMyContentView() {
        setContentView(R.layout.search_recent_contact_activity);
    }

    @Override
    protected void initView() {
        activity_search_friend_back = (TextView) findViewById(R.id.activity_search_friend_back_contact);
        contactSearch = (EditText) findViewById(R.id.contacts_et_search_contact);
        contacts_iv_cleartext = (ImageView) findViewById(R.id.contacts_iv_cleartext_contact);
        contacts_lv_list = (ListView) findViewById(R.id.contacts_lv_list_contact);
        tv_cancel_contact = (TextView) findViewById(R.id.tv_cancel_contact);
        fl_visibily = (FrameLayout) findViewById(R.id.fl_visibily);
        liner_visibiliy = (LinearLayout) findViewById(R.id.liner_visibiliy);
        contactSortAdapter = new AllContactsSortAdapter(this);
        contacts_lv_list.setAdapter(contactSortAdapter);
        dialog = (TextView) findViewById(R.id.contacts_dialog);
        sideBar = (SideBar) findViewById(R.id.contacts_sidebar);
        sideBar.setTextView(dialog);
        // getDataList needs contactSearch and the adapter bound above, because it fills the box
        // and starts the first search.
        getDataList();

    }

    public void getDataList() {
        friendPresenter = new FragmentFriendPresenter(this);
        allList = ContactCache.getInstance().getAllContactServerList();
        Intent intent = getIntent();
        // getExtras() must be non-null here, so the launching Intent has to carry at least one
        // extra.
        contactSearch.setText(intent.getExtras().getString("searchContent"));
        searchContent = contactSearch.getText().toString().trim();
        contactSearch.setSelection(contactSearch.getText().length());
        // Moves the cursor to the end of the text, then searches with the trimmed value; the clear
        // icon is shown even when that value is empty.
        beginSearch();
        contacts_iv_cleartext.setVisibility(View.VISIBLE);
    }

    //开始初始化数据
    public void beginSearch() {
        ContactsSearchPresenter.getIntance().clearLastSearchCondition();
        // The first search runs on its own thread with type 9, while later searches run from the
        // handler with type 1.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ContactFilterManager.getInstance().search(searchContent, allList, 9, new ContactFilterManager.OnFilterListener() {
                    @Override
                    public void onFilterSuccess(String inputStr, List<ContactSortModel> filterList) {
                        // Both the reported input and the current box text must be non-empty; if
                        // the box was cleared in the meantime, the result is ignored and the list
                        // stays as the empty branch left it.
                        if (!TextUtils.isEmpty(inputStr) && !TextUtils.isEmpty(searchContent)) {
                            searchResult.clear();
                            if (filterList != null && filterList.size() > 0) {
                                searchResult.addAll(filterList);
                            }
                            contactSortAdapter.updateListView(searchResult);
                        }
                    }
                });
                // Clears the pending-search flag, as MyRunnable does.
                firstInputTime = 0;
            }

        }).start();
    }


    @Override
    protected void setListener() {
        // Cancel hides the keyboard and opens MainActivity before closing, whereas back only hides
        // the keyboard and closes.
        tv_cancel_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContextUtils.getInstance().hideInput(tv_cancel_contact);
                startActivity(new Intent(SearchRecentContactActivity.this, MainActivity.class));
                finish();
            }
        });
        activity_search_friend_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContextUtils.getInstance().hideInput(activity_search_friend_back);
                finish();
            }
        });
        contacts_iv_cleartext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, whose empty branch resets the list,
                // the views and the filter.
                contactSearch.setText("");
            }
        });
        contactSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                searchContent = contactSearch.getText().toString().trim();
                if (searchContent.equals("")) {
                    contacts_iv_cleartext.setVisibility(View.INVISIBLE);
                } else {
                    contacts_iv_cleartext.setVisibility(View.VISIBLE);
                }

                // Debounce: with SEARCH_DELAY_TIME as d, typing "a" and then "ab" within d first
                // posts a runnable for "a", then finds firstInputTime non-zero, removes it and
                // posts one for "ab", so only "ab" is searched, d after the last key.
                if (searchContent.length() > 0) {
                    if (firstInputTime > 0) {
                        handler.removeCallbacks(myRunnable);
                    }
                    // The runnable captures the text now, but its callback checks searchContent
                    // when it finishes.
                    myRunnable = new MyRunnable(searchContent, allList, 1);
                    firstInputTime = System.currentTimeMillis();
                    handler.postDelayed(myRunnable, SearchConstant.SEARCH_DELAY_TIME);
                } else {
                    // Empty or blank text restores the default views, clears the list and resets
                    // the filter; a search already posted is not removed, but its callback then
                    // sees an empty searchContent and does nothing.
                    liner_visibiliy.setVisibility(View.GONE);
                    fl_visibily.setVisibility(View.VISIBLE);
                    // Only the untrimmed text is checked here, so a box holding just spaces keeps
                    // the keyboard open.
                    if (contactSearch.getText().toString().length() == 0) {
                        ContextUtils.getInstance().hideInput(contactSearch);
                    }
                    contactSortAdapter.updateListView(new ArrayList<ContactSortModel>());
                    contactSearch.setHint(getResources().getString(R.string.search_recent_chat_contacts));
                    //恢复搜索条件
                    ContactFilterManager.getInstance().reSetFilterData();
                }
            }
        });

        contacts_lv_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Pauses image loading while the list is dragged or flung and resumes it once
                // scrolling stops.
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        ImageLoader.getInstance().resume();
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        ImageLoader.getInstance().pause();
                        break;
                    case SCROLL_STATE_FLING:
                        ImageLoader.getInstance().pause();
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        contacts_lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ContextUtils.getInstance().hideInput(contactSearch);
                // The position indexes the adapter's current list, the one last passed to
                // updateListView.
                ContactSortModel contactSortModel = contactSortAdapter.getContactList().get(position);
                // The detail screen receives a chat Target built from the contact's id and phone
                // number, the server contact id, and the whole model.
                Target target = Target.obtain(contactSortModel.getCooTalkId(), contactSortModel.getPhoneNum(), ChatType.CHAT);
                Intent intent = new Intent(SearchRecentContactActivity.this, ServerUserDetailActivity.class);
                intent.putExtra("target", target);
                intent.putExtra("server_contact_id", contactSortModel.getServersCId());
                intent.putExtra("server_contact_user_info", contactSortModel);
                startActivity(intent);

            }
        });
        // A row's call and message buttons open the matching FragmentFriendPresenter dialog for
        // that contact.
        contactSortAdapter.setListener(new AllContactsSortAdapter.ItemClickListener() {
            @Override
            public void onCallClick(ContactSortModel sortModel) {
                friendPresenter.showCallPhoneDialog(sortModel);
            }

            @Override
            public void onSendMessageClick(ContactSortModel sortModel) {
                friendPresenter.showSendMessageDialog(sortModel);
            }
        });

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // Only the first character of the touched letter is used; -1 means no contact
                // falls under it, and then the list neither moves nor hides the keyboard.
                int position = contactSortAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    contacts_lv_list.setSelection(position);
                    ContextUtils.getInstance().hideInput(contactSearch);
                }

            }
        });

        //滚动列表时，隐藏键盘
        contacts_lv_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view,
                                             int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {//滚动
                    ContextUtils.getInstance().hideInput(contactSearch);
                } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {//停止
                    // Once scrolling stops with the last row fully shown, the next page of results
                    // is fetched.
                    final boolean can = isListViewReachBottomEdge(view);
                    if (can) {
                        final String searchKey = contactSearch.getText().toString();
                        // The untrimmed box text decides whether to page, but the query uses the
                        // trimmed searchContent; with 20 rows shown, the offset asks for results
                        // from index 20 on.
                        if (!TextUtils.isEmpty(searchKey)) {
                            ContactFilterManager.getInstance().queryMoreSearchResult(searchContent, allList, 1, new ContactFilterManager.OnFilterListener() {
                                @Override
                                public void onFilterSuccess(String inputStr, List<ContactSortModel> filterList) {
                                    // Paged results are appended and never replace earlier rows;
                                    // the adapter is refreshed even when nothing came back.
                                    if (filterList != null && filterList.size() > 0) {
                                        searchResult.addAll(filterList);
                                    }
                                    contactSortAdapter.updateListView(searchResult);
                                }
                            }, searchResult.size());
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * 判断listView是否拉完成
     默认返回false
     */
    public boolean isListViewReachBottomEdge(AbsListView listView) {
        // True only when the last item is the last visible row and that row lies fully inside the
        // list's height.
        boolean result = false;

        if (listView.getLastVisiblePosition() == (listView.getCount() - 1)) {
            // Child views are indexed from the first visible row, so the last visible row is child
            // (last minus first); with rows 12 to 19 of 20 visible, it is child 7.
            View bottomChildView = listView.getChildAt(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition());
            // In a list 1200 pixels high, a bottom of 1180 means the row is fully shown; a bottom
            // of 1250 means it is cut off, so paging waits.
            if (listView.getHeight() >= bottomChildView.getBottom()) {
                result = true;
            } else {
                result = false;
            }
        }

        return result;
    }

    /**
     * Delayed search posted by afterTextChanged; it holds the text, source list and type as they
     * were when it was posted.
     */
    class MyRunnable implements Runnable {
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
            // Runs on the handler's main-thread looper with the captured text, not the current box
            // text.
            ContactFilterManager.getInstance().search(text, dataResource, type, new ContactFilterManager.OnFilterListener() {
                @Override
                public void onFilterSuccess(String inputStr, List<ContactSortModel> filterList) {
                    // Same guard as the first search: a result for text the user has since cleared
                    // is ignored.
                    if (!TextUtils.isEmpty(inputStr) && !TextUtils.isEmpty(searchContent)) {
                        searchResult.clear();
                        if (filterList != null && filterList.size() > 0) {
                            searchResult.addAll(filterList);
                        }
                        contactSortAdapter.updateListView(searchResult);
                        // An empty result shows liner_visibiliy and hides fl_visibily, and any
                        // match does the reverse.
                        if (searchResult.size() == 0) {
                            liner_visibiliy.setVisibility(View.VISIBLE);
                            fl_visibily.setVisibility(View.GONE);
                        } else {
                            liner_visibiliy.setVisibility(View.GONE);
                            fl_visibily.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
            // Resetting the flag tells the next edit that there is no pending search to remove.
            firstInputTime = 0;
        }
    }
}
