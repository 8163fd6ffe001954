/*
 * Shows the contact list screen: header shortcut rows, a letter side bar, a search box and a radio
 * toggle that switches between all contacts and the CooTalk subset. getListViewData loads the full
 * list from ModuleDataP into allSortModelData, and updateContactList filters it by the checked
 * radio button before handing it to the adapter. Typing schedules a MyRunnable on the handler
 * after SearchConstant.SEARCH_DELAY_TIME, cancelling any pending one. Its results go into
 * searchResult, and scrolling to the bottom appends further pages. EventBus string events,
 * registered in onCreate and unregistered in onDestroy, trigger a page refresh or a new-friend
 * badge update.
 */
package com.ixsarex.cootalk.view.fragment.impl;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norleto.start.activity.MainActivity;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.constant.ConstantValue;
import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.presenter.FragmentFriendPresenter;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.utils.ContextUtils;
import com.ixsarex.cootalk.utils.HandlerUtil;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.fragment.BaseFragment;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.view.function.contact.activity.ContactsActivity;
import com.ixsarex.cootalk.view.function.contact.adapter.AllContactsSortAdapter;
import com.ixsarex.cootalk.view.function.contact.cache.ContactCache;
import com.ixsarex.cootalk.view.function.contact.manager.ContactFilterManager;
import com.ixsarex.cootalk.view.function.contact.view.SideBar;
import com.ixsarex.cootalk.view.function.friend.BatchDeleteContactActivity;
import com.ixsarex.cootalk.view.function.friend.newfriend.NewFriendActivity;
import com.ixsarex.cootalk.view.function.officialAccounts.activity.OfficialActivity;
import com.ixsarex.cootalk.view.function.person.ServerUserDetailActivity;
import com.ixsarex.cootalk.view.function.person.group.GroupListActivity;
import com.ixsarex.cootalk.view.function.search.ContactsSearchPresenter;
import com.ixsarex.cootalk.view.function.search.SearchConstant;
import com.ixsarex.cootalk.widget.MyFriendHead;
import com.ixsarex.xinweibar.IxsarexBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import ixsarex.com.circle.utils.ThreadPoolManager;

/**
 * Also acts as the click listener for the header rows, which onClick tells apart by their Integer
 * tags 1 to 4 set in getHeadItemView.
 */
public class FriendFragment extends BaseFragment implements View.OnClickListener {
    /**
     * onEventMainThread matches this string exactly to update the new-friend badge from
     * ConstantValue.NEW_COOTALK_NUM.
     */
    public static String EVENT_COOTALK_NUM = "EVENT_COOTALK_NUM";
    /**
     * Set in updateContactList: true while the "all" button is checked and false otherwise; passed
     * to BatchDeleteContactActivity on long press.
     */
    private boolean isNoTalk = false;
    private ImageView contactSearchClear;

    private EditText contactSearch;
    private TextView dialog;
    private SideBar sideBar;
    private AllContactsSortAdapter contactSortAdapter;
    private ListView contactListView;
    private RadioButton radioAll;
    private RadioButton radioCooTalk;
    private RadioGroup radioGroup;
    /**
     * Used as the text colour of whichever radio button is checked, while uncheckedTextColor
     * (system darker_gray) goes on the other.
     */
    private int radioAllColor;
    private int uncheckedTextColor;
    private IxsarexBar ixsarexBar;
    private FragmentFriendPresenter friendPresenter;
    private ModuleDataP moduleDataPresenter;
    private View headerView;
    private MainActivity activity;
    private TextView loginStatus;
    private String TAG = "FriendFragment";
    /**
     * The unfiltered contact list that the radio filter and the search both start from; it is
     * replaced by reference whenever a non-empty load arrives.
     */
    private List<ContactSortModel> allSortModelData = new ArrayList<>();
    private MyFriendHead newFriendView;
    /**
     * Written from a ThreadPoolManager worker in the logged-out path and read on the main thread,
     * so its value at any moment may come from an earlier load.
     */
    List<ContactSortModel> serverContactList = null;
    /**
     * Results of the current query: cleared and refilled by each MyRunnable search, then extended
     * by bottom-of-list paging, whose offset is its current size.
     */
    private List<ContactSortModel> searchResult = new ArrayList<>();
    /**
     * Non-zero means a delayed search was scheduled and has not yet run; MyRunnable.run sets it
     * back to 0. Being static, the value is shared by every instance of this fragment.
     */
    private static long firstInputTime = 0;//全局变量，第一次输入时间
    private MyRunnable myRunnable;
    /**
     * Trimmed search text; a finished search only updates the list while this is still non-empty.
     */
    private String searchContent = "";

    /**
     * Message what-value for a full refresh; what 1 instead carries a filtered list in obj plus
     * "searchCondition" and "queryByPage" in its bundle.
     */
    private static final int REFRESH_CURRENT_PAGE = 0;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, so
     * messages and posted MyRunnables run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_CURRENT_PAGE:
                    // While a query is typed, a refresh re-reads the list from ContactCache and
                    // reruns the search on it after the usual delay instead of showing the plain
                    // list.
                    if (!TextUtils.isEmpty(contactSearch.getText())) {
                        allSortModelData = ContactCache.getInstance().getAllContactServerList();
                        if (radioGroup.getCheckedRadioButtonId() == radioAll.getId()) {
                            myRunnable = new MyRunnable(searchContent, allSortModelData, 1);
                        } else {
                            myRunnable = new MyRunnable(searchContent, friendPresenter.getCooTalkContacts(allSortModelData), 3);
                        }
                        ContactsSearchPresenter.getIntance().lastSearchType = -1;
                        handler.postDelayed(myRunnable, SearchConstant.SEARCH_DELAY_TIME);
                    } else {
                        getListViewData();
                    }
                    break;
                case 1:
                    List<ContactSortModel> filterList = (List<ContactSortModel>) msg.obj;
                    msg.getData().getString("transId");
                    String searchCondition = msg.getData().getString("searchCondition");
                    int queryByPage = msg.getData().getInt("queryByPage");
                    // A result is applied only if its searchCondition still equals the box text,
                    // so late results for an older query are dropped; e.g. a result for "li"
                    // arriving after the user typed "lin" is ignored.
                    if (!TextUtils.isEmpty(searchCondition) && !TextUtils.isEmpty(contactSearch.getText().toString()) && searchCondition.equals(contactSearch.getText().toString())) {
                        // A paged result is appended to the rows already shown, while any other
                        // result replaces them.
                        if (queryByPage == ContactsSearchPresenter.QeuryByPage) {
                            contactSortAdapter.addContactToListView(filterList);
                            LogCatUtil.d(TAG, filterList.size() + "     " + searchCondition);
                        } else {
                            contactSortAdapter.updateListView(filterList);
                            LogCatUtil.d(TAG, filterList.size() + "      " + searchCondition);
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // greenrobot EventBus finds onEventMainThread by name and delivers to it on the main
        // thread; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != loginStatus) {
            loginStatus.setVisibility(View.GONE);
        }
        // activity is assigned in initMyView, so this relies on the view having been set up before
        // the first resume.
        activity.setGoneNetHintOrKicked();
        reAfreshData();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected View setMyCustomView() {
        View view = View.inflate(getActivity(), R.layout.fragment_contact, null);
        return view;
    }

    @Override
    protected void initMyView(View view, Bundle saveBundle) {
        contactSearch = (EditText) view.findViewById(R.id.contacts_et_search);
        contactSearchClear = (ImageView) view.findViewById(R.id.contacts_iv_cleartext);
        dialog = (TextView) view.findViewById(R.id.contacts_dialog);
        sideBar = (SideBar) view.findViewById(R.id.contacts_sidebar);
        sideBar.setTextView(dialog);
        activity = (MainActivity) getActivity();
        uncheckedTextColor = ContextUtils.getInstance().getResourcesColor(android.R.color.darker_gray);
        radioAllColor = ContextUtils.getInstance().getResourcesColor(R.color.radio_bt_text_color);
        contactListView = (ListView) view.findViewById(R.id.contacts_lv_list);
        // 给contactListView加入滑动监听器, 滑动时暂停加载图片
        contactListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // 当不滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        ImageLoader.getInstance().resume();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        ImageLoader.getInstance().pause();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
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
        //添加头布局
        headerView = getHeadItemView();
        // Added before setAdapter, which older ListView versions require for headers. Passing
        // false for isSelectable makes the header unclickable, but it still takes position 0, so
        // every contact's list position is one more than its adapter index.
        contactListView.addHeaderView(headerView, null, false);
        contactSortAdapter = new AllContactsSortAdapter(getBaseActivity());
        contactListView.setAdapter(contactSortAdapter);

        // initRadioGroup reads its buttons from this bar, so this must come first.
        ixsarexBar = this.getBaseActivity().getIxsarexBar();
        initRadioGroup();
        // Both presenters must exist before getListViewData: it uses moduleDataPresenter directly
        // and friendPresenter through updateContactList when CooTalk is checked.
        friendPresenter = new FragmentFriendPresenter(getBaseActivity());
        moduleDataPresenter = new ModuleDataP();
        getListViewData();
    }

    /**
     * 加载本地数据
     */
    public void getListViewData() {
        // Logged in, the list is read on the calling thread. Logged out, it is loaded on a pool
        // thread and HandlerUtil.post brings the adapter update back to be applied.
        boolean isLogin = SessionCache.getInstance().getIsUserLogin();
        if (isLogin) {
            serverContactList = moduleDataPresenter.getLoginSussessContactsAllDataList();
        } else {
            ThreadPoolManager.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    serverContactList = moduleDataPresenter.loginFailContactsAllDataList();
                    HandlerUtil.post(new Runnable() {
                        @Override
                        public void run() {
                            if (serverContactList != null && serverContactList.size() > 0) {
                                allSortModelData = serverContactList;
                                if (contactSortAdapter != null) {
                                    updateContactList(serverContactList);
                                }
                            }
                        }
                    });
                }
            });
        }

        // In the logged-out path this check runs before the worker has finished, so it only
        // reapplies whatever serverContactList held from an earlier load. A null or empty list
        // leaves the adapter unchanged.
        if (serverContactList != null && serverContactList.size() > 0) {
            allSortModelData = serverContactList;
            if (contactSortAdapter != null) {
                updateContactList(serverContactList);
            }
        }
    }


    /**
     * Replaces the "[number]" placeholder in the hint with the count; e.g. size 42 yields a hint
     * containing "42". The null checks cover calls before the view exists or after the fragment
     * has detached.
     */
    public void setSearchHint(int size) {
        if (contactSearch != null && getContext() != null)
            contactSearch.setHint(getContext().getResources().getString(R.string.activity_search_friend_hint).replace("[number]", String.valueOf(size)));
    }

    @Override
    protected void setListener() {
        contactSearchClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged with an empty string, which restores
                // the header and the full list.
                contactSearch.setText("");
            }
        });

        contactSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }


            @Override
            public void afterTextChanged(Editable s) {
                // The header is removed on every edit and re-added only when the box becomes
                // empty, so search results start at list position 0.
                contactListView.removeHeaderView(headerView);
                //设置清除按钮状态
                if (s.toString().length() == 0){
                    contactSearchClear.setVisibility(View.INVISIBLE);
                }else{
                    contactSearchClear.setVisibility(View.VISIBLE);
                }

                searchContent = contactSearch.getText().toString().trim();
                if (!TextUtils.isEmpty(searchContent)) {

                    // Debounce: a search that is still waiting is cancelled, so typing "a", "ab",
                    // "abc" quickly runs only the "abc" search, once the delay has passed after
                    // the last key.
                    if (firstInputTime > 0) {//判断是否正在输入
                        handler.removeCallbacks(myRunnable);
                    }
                    // The "all" button searches the whole list with type 1, and the other button
                    // searches the CooTalk subset with type 3.
                    if (radioGroup.getCheckedRadioButtonId() == radioAll.getId()) {
                        myRunnable = new MyRunnable(searchContent, allSortModelData, 1);
                    } else {
                        myRunnable = new MyRunnable(searchContent, friendPresenter.getCooTalkContacts(allSortModelData), 3);
                    }
                    firstInputTime = System.currentTimeMillis();
                    handler.postDelayed(myRunnable, SearchConstant.SEARCH_DELAY_TIME);
                } else if (contactSearch.getText().toString().length() == 0) {
                    contactListView.addHeaderView(headerView, null, false);
                    updateRadioGroup(radioGroup.getCheckedRadioButtonId());
                    updateContactList(allSortModelData);
                    ContactFilterManager.getInstance().reSetFilterData();
                }
                // Every edit scrolls back to the top so new results are seen from the first row.
                contactListView.setSelection(0);
            }
        });
        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = contactSortAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    contactListView.setSelection(position);
                    ContextUtils.getInstance().hideInput(contactSearch);
                }

            }
        });

        contactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ContextUtils.getInstance().hideInput(contactSearch);
                contactListView.getHeaderViewsCount();
                ContactSortModel contactSortModel;
                // The header adds one to ListView positions, so with it present the adapter index
                // is position - 1; e.g. tapping the first contact under the header gives position
                // 1 and index 0.
                if (contactListView.getHeaderViewsCount() > 0) {

                    contactSortModel = contactSortAdapter.getContactList().get(position - 1);
                } else {

                    contactSortModel = contactSortAdapter.getContactList().get(position);
                }

                // The detail screen gets a chat Target built from the contact's CooTalk id and
                // phone number, plus the server contact id and the whole model.
                Target target = Target.obtain(contactSortModel.getCooTalkId(), contactSortModel.getPhoneNum(), ChatType.CHAT);
                Intent intent = new Intent(getBaseActivity(), ServerUserDetailActivity.class);
                intent.putExtra("target", target);
                intent.putExtra("server_contact_id", contactSortModel.getServersCId());
                intent.putExtra("server_contact_user_info", contactSortModel);
                startActivity(intent);
            }
        });
        contactListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A drag hides the keyboard. When scrolling stops at the true bottom with a query
                // active, the next page of results is requested from offset searchResult.size();
                // e.g. with 20 results shown, the offset is 20.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    // 当开始滑动
                    ContextUtils.getInstance().hideInput(contactSearch);
                } else if (scrollState == SCROLL_STATE_IDLE) {
                    // 滑动停止时
                    boolean result = isListViewReachBottomEdge(view);
                    if (result == true) {
                        String searchKey = contactSearch.getText().toString().trim();
                        if (!TextUtils.isEmpty(searchKey)) {
                            LogCatUtil.d(TAG, "当前处于搜索模式，滑动到最底部，开始加载");
                            int type;
                            if (radioGroup.getCheckedRadioButtonId() == radioAll.getId()) {
                                type = 1;
                            } else {
                                type = 3;
                            }
                            ContactFilterManager.getInstance().queryMoreSearchResult(searchContent, allSortModelData, type, new ContactFilterManager.OnFilterListener() {
                                @Override
                                public void onFilterSuccess(String key, List<ContactSortModel> contactSortModelList) {
                                    // An empty page leaves searchResult unchanged, but the adapter
                                    // is still refreshed with it.
                                    if (contactSortModelList != null && contactSortModelList.size() > 0) {
                                        searchResult.addAll(contactSortModelList);
                                    }
                                    contactSortAdapter.updateListView(searchResult);
                                }
                            }, searchResult.size());
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        contactListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press; deleteNetContacts returns false when
                // logged out.
                return deleteNetContacts(position);
            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Restyles the buttons and re-filters from the full list. If search text is
                // present, updateContactList re-sets that text, which reruns the search for the
                // new filter.
                updateRadioGroup(checkedId);
                updateContactList(allSortModelData);
                ContextUtils.getInstance().hideInput(contactSearch);
            }
        });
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
    }

    /**
     * 长按删除联系人
     */
    private boolean deleteNetContacts(int position) {

        boolean isLogin = SessionCache.getInstance().getIsUserLogin();
        if (isLogin) {
            ContactSortModel contactSortModel;
            if (contactListView.getHeaderViewsCount() > 0) {
                contactSortModel = contactSortAdapter.getContactList().get(position - 1);
            } else {
                contactSortModel = contactSortAdapter.getContactList().get(position);
            }
            Intent intent = new Intent(getBaseActivity(), BatchDeleteContactActivity.class);
            intent.putExtra("isSelected", contactSortModel);
            intent.putExtra("isNoTalk", isNoTalk);
            startActivity(intent);
            return true;
        } else {
            return false;
        }

    }

    /**
     * True only when the last item is visible and its bottom fits inside the list; e.g. list
     * height 800 with a last-row bottom at 780 gives true, and at 820 (partly hidden) gives false.
     * getChildAt needs last minus first because children are indexed from the first visible row.
     */
    public boolean isListViewReachBottomEdge(final AbsListView listView) {
        boolean result = false;
        if (listView.getLastVisiblePosition() == (listView.getCount() - 1)) {
            final View bottomChildView = listView.getChildAt(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition());
            result = (listView.getHeight() >= bottomChildView.getBottom());
        }
        return result;
    }


    /**
     * The radio group and login status live in the activity's shared bar, so this fragment makes
     * the group visible and hides the status each time it sets up.
     */
    private void initRadioGroup() {

        radioAll = ixsarexBar.getRb_all();
        radioCooTalk = ixsarexBar.getRb_cootalk();
        radioGroup = ixsarexBar.getRg_radio();
        radioGroup.setVisibility(View.VISIBLE);
        loginStatus = ixsarexBar.getLoginStatus();
        loginStatus.setVisibility(View.GONE);
        activity.setGoneNetHintOrKicked();

    }

    /**
     * "All" shows the given list as is; otherwise it is narrowed with getCooTalkContacts, and the
     * hint count always equals the rows shown. Requires initRadioGroup to have run, since
     * radioGroup and radioAll are dereferenced.
     */
    private void updateContactList(List<ContactSortModel> sortModelList) {
        if (contactSortAdapter != null) {
            if (radioGroup.getCheckedRadioButtonId() == radioAll.getId()) {
                //显示全部联系人
                setSearchHint(sortModelList.size());
                contactSortAdapter.updateListView(sortModelList);
                isNoTalk = true;
            } else {
                isNoTalk = false;
                List<ContactSortModel> list = friendPresenter.getCooTalkContacts(sortModelList);
                setSearchHint(list.size());
                contactSortAdapter.updateListView(list);
            }

            // Setting the text to itself fires afterTextChanged, which reruns the current query on
            // the new data; the cursor is then moved to the end and the filter manager is reset.
            if (!TextUtils.isEmpty(contactSearch.getText())) {
                contactSearch.setText(contactSearch.getText());
                contactSearch.setSelection(contactSearch.getText().length());
                ContactFilterManager.getInstance().reSetFilterData();
            }
        }
    }

    private void updateRadioGroup(int checkedId) {

        // Both buttons are cleared first and then one is set, so any checkedId other than
        // radioAll's id selects the CooTalk button.
        radioAll.setChecked(false);
        radioCooTalk.setChecked(false);
        radioAll.setTextColor(uncheckedTextColor);
        radioCooTalk.setTextColor(uncheckedTextColor);
        if (checkedId == radioAll.getId()) {
            radioAll.setTextColor(radioAllColor);
            radioAll.setChecked(true);
        } else {
            radioCooTalk.setTextColor(radioAllColor);
            radioCooTalk.setChecked(true);
        }

        ContactFilterManager.getInstance().reSetFilterData();
    }

    private void refreshCurrentPage() {
        // Sending a message instead of refreshing directly runs the refresh through handleMessage
        // on the handler's looper.
        Message message = handler.obtainMessage(REFRESH_CURRENT_PAGE);
        handler.sendMessage(message);
    }

    public void onEventMainThread(String receive) {
        // "refresh_all_server" refreshes the page, keeping any active search running on the
        // updated cache.
        if (receive.equals("refresh_all_server")) {
            refreshCurrentPage();
            LogCatUtil.d("preLoadLocalContacts", "收到联系人通知，刷新页面");
        } else if (receive.equals(EVENT_COOTALK_NUM)) {
            // newFriendView is null when the header skipped the new-friend row, so this event
            // updates the badge only when that row exists.
            if (newFriendView != null) {
                newFriendView.setNumber(ConstantValue.NEW_COOTALK_NUM);
            }
        }
    }

    public View getHeadItemView() {
        // Builds the header as a vertical stack of MyFriendHead rows whose tags 1 to 4 must match
        // the cases in onClick. Rows 1 and 3 are added only when getSytaLorPhone is false, while
        // rows 2 and 4 are always present.
        LinearLayout headRoot = new LinearLayout(getContext());
        headRoot.setOrientation(LinearLayout.VERTICAL);
        MyFriendHead newFriend = new MyFriendHead(getContext());
        // The new-friend row exists only when getSytaLorPhone is false; otherwise newFriendView
        // stays null.
        if (!SessionCache.getInstance().getSytaLorPhone()) {
            newFriend.setTitle(getString(R.string.fragment_friend_new_friend));
            newFriend.setIcon(R.drawable.friend_head_newfriend);
            newFriend.setTag(1);
            newFriend.setId(R.id.friend_fragment_new_friend);
            newFriend.setOnClickListener(this);
            headRoot.addView(newFriend);
            // findViewById returns newFriend itself because its id was just set; this is the
            // reference the badge event updates.
            newFriendView = (MyFriendHead) headRoot.findViewById(R.id.friend_fragment_new_friend);
        }
        MyFriendHead chatGroup = new MyFriendHead(getContext());
        chatGroup.setTitle(getString(R.string.fragment_contact_head_chat_group));
        chatGroup.setIcon(R.drawable.friend_head_group);
        chatGroup.setTag(2);
        chatGroup.setOnClickListener(this);
        headRoot.addView(chatGroup);

        if (!SessionCache.getInstance().getSytaLorPhone()) {
            MyFriendHead contacts = new MyFriendHead(getContext());
            contacts.setOnClickListener(this);
            contacts.setTag(3);
            contacts.setTitle(getString(R.string.fragment_contact_head_contacts));
            contacts.setIcon(R.drawable.friend_head_contacts);
            // The badge is set on the new-friend row inside this block, under the same flag check
            // that decided whether that row was added.
            newFriend.setNumber(ConstantValue.NEW_COOTALK_NUM);
            headRoot.addView(contacts);
        }


        MyFriendHead officialAccount = new MyFriendHead(getContext());
        officialAccount.setTitle(getString(R.string.fragment_contact_head_official_accounts));
        officialAccount.setIcon(R.drawable.friend_head_gongzhonghao);
        officialAccount.setTag(4);
        officialAccount.setOnClickListener(this);
        // The last row hides its divider.
        officialAccount.setDivideVisible(View.GONE);

        headRoot.addView(officialAccount);


        return headRoot;
    }

    @Override
    public void onClick(View v) {
        boolean isLogin = SessionCache.getInstance().getIsUserLogin();
        // Unboxes the Integer tag, so only views tagged in getHeadItemView should use this
        // listener; an unknown tag shows a "please wait" toast.
        int tag = (int) v.getTag();
        switch (tag) {
            case 1://新的朋友
                // Zeroes the shared static count before opening the screen so the badge clears;
                // the same value is what the EVENT_COOTALK_NUM event displays.
                if (ConstantValue.NEW_COOTALK_NUM > 0) {
                    ConstantValue.NEW_COOTALK_NUM = 0;
                    MyFriendHead friend = (MyFriendHead) v;
                    if (friend != null) {
                        friend.setNumber(ConstantValue.NEW_COOTALK_NUM);
                    }
                }
                Intent newFriend = new Intent(getActivity(), NewFriendActivity.class);
                startActivity(newFriend);
                break;
            case 2://群列表
                // The group list and official accounts require login; logged out, a toast is shown
                // instead of opening them.
                if (isLogin) {
                    Intent groupList = new Intent(getActivity(), GroupListActivity.class);
                    startActivity(groupList);
                } else {
                    ToastUtil.getInstance(getBaseActivity()).showToast(getResources().getString(R.string.talk_no_account_login));
                }
                break;
            case 3://联系人
                startActivity(new Intent(getActivity(), ContactsActivity.class));
                break;
            case 4://公众号
                if (isLogin) {
                    startActivity(new Intent(getActivity(), OfficialActivity.class));
                } else {
                    ToastUtil.getInstance(getBaseActivity()).showToast(getResources().getString(R.string.talk_no_account_login));
                }
                break;
            default:
                ToastUtil.getInstance(getContext()).showToast(getResources().getString(R.string.please_wait));
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            ixsarexBar.setVisibility(View.VISIBLE);
            if (null != loginStatus) {
                loginStatus.setVisibility(View.GONE);
            }
            activity.setGoneNetHintOrKicked();
            boolean isLogin = SessionCache.getInstance().getIsUserLogin();
            //未登录的时候，直接刷新页面。
            if (!isLogin) {
                reAfreshData();
            }
        }
    }

    private void reAfreshData() {
        // An empty list first clears the adapter and sets the hint to 0. Then, with no query, the
        // list is reloaded; otherwise the last search results are shown again.
        if (allSortModelData.size() == 0) {
            setSearchHint(0);
            contactSortAdapter.updateListView(allSortModelData);
        }
        if (TextUtils.isEmpty(contactSearch.getText())) {
            getListViewData();
        } else {
            contactSortAdapter.updateListView(searchResult);
        }
    }

    /**
     * Captures the query text, source list and type when it is created, so later edits do not
     * change a search that is already scheduled; it runs on the handler's thread through
     * postDelayed.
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
            ContactFilterManager.getInstance().search(text, dataResource, type, new ContactFilterManager.OnFilterListener() {
                @Override
                public void onFilterSuccess(String key, List<ContactSortModel> contactSortModelList) {

                    // Results are dropped once the search box has been emptied. Otherwise
                    // searchResult is cleared and refilled, so each new query replaces the
                    // previous rows instead of adding to them.
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(searchContent)) {
                        searchResult.clear();
                        if (contactSortModelList != null && contactSortModelList.size() > 0) {
                            searchResult.addAll(contactSortModelList);
                        }
                        contactSortAdapter.updateListView(searchResult);
                    }
                }
            });
            // Reset right after search is called, whether or not its callback has fired, marking
            // that no delayed search is pending any more.
            firstInputTime = 0;
        }
    }


}
