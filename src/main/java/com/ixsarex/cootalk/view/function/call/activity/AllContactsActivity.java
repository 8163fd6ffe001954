package com.ixsarex.cootalk.view.function.call.activity;

import android.content.Intent;
import android.os.AsyncTask;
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
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.presenter.FragmentFriendPresenter;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.utils.ContextUtils;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.view.function.contact.activity.ModifyServerContactInfoActivity;
import com.ixsarex.cootalk.view.function.contact.adapter.AllContactsSortAdapter;
import com.ixsarex.cootalk.view.function.contact.adapter.SystemContactAdapter;
import com.ixsarex.cootalk.view.function.contact.cache.ContactCache;
import com.ixsarex.cootalk.view.function.contact.manager.ContactFilterManager;
import com.ixsarex.cootalk.view.function.contact.manager.MCTContactsManager;
import com.ixsarex.cootalk.view.function.contact.manager.ServersContactsManager;
import com.ixsarex.cootalk.view.function.contact.view.SideBar;
import com.ixsarex.xinweibar.IxsarexBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for picking a contact. It shows the server contact list, taken from ContactCache when
 * that is non-empty or else loaded on a background AsyncTask, with a search box, a letter sidebar
 * and per-row call and message buttons. Typing is debounced through the shared handler, so
 * MyRunnable filters allContactList 80 ms after the last keystroke and fills searchResult;
 * reaching the list bottom while searching appends more results. Tapping a row opens
 * ModifyServerContactInfoActivity with the contact's phone numbers plus the number passed in as
 * the inputNumber extra. onResume reloads the list only when the search box is empty.
 */
public class AllContactsActivity extends BaseActivity {
    private String TAG = "ContactsActivity";
    private ListView contactListView;
    private EditText searchContactEdit;
    private ImageView resetSearchImage;
    private TextView dialog;
    private SideBar sideBar;
    private IxsarexBar ixsarexBar;

    private FragmentFriendPresenter friendPresenter;
    private SystemContactAdapter contactSortAdapter;

    private List<ContactSortModel> allContactList = new ArrayList<>();
    private static final int READ_DATABASE = 0;
    private static final int READ_CONTACT_AND_DATABASE = 1;
    private boolean isShowDialog = true;
    private String searchContent;
    /**
     * Static, so it is shared by every instance of the screen. A nonzero value means a debounced
     * search is pending; it returns to 0 after MyRunnable runs or the box is cleared.
     */
    private static long firstInputTime = 0;
    /**
     * Results shown in search mode: replaced by each new debounced search and appended to when the
     * list bottom is reached.
     */
    private List<ContactSortModel> searchResult = new ArrayList<>();

    public static final int DISABLE_MENU = 11111;

    private LinearLayout normalLinear;
    private LinearLayout errorLinear;
    private TextView errorMsg;

    /**
     * Phone number from the "inputNumber" extra, appended to the number list sent to the edit
     * screen; null when the extra is absent.
     */
    private String inputNumber;

    /**
     * Serves two roles: any Message sent to it shows the backup-success toast, while the debounce
     * runnables posted to it run directly and never reach handleMessage.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ToastUtil.getInstance(AllContactsActivity.this).showToast("备份成功");
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        // Syncs local contacts to the server only when the manager reports that a sync is needed
        // and getSytaLorPhone is false.
        if (ServersContactsManager.getInstance().isContactsNeedSync()&&!SessionCache.getInstance().getSytaLorPhone())
        {
            //同步本地联系人到服务器
            ServersContactsManager.getInstance().sysContactsForAppForNewFriends();

        }
        //如果没有处于搜索模式，则需要初始化一下联系人列表
        if (searchContactEdit == null || TextUtils.isEmpty(searchContactEdit.getText().toString()))
        {
            // Skipped while there is text in the search box, so returning to the screen keeps the
            // current search results.
            initContactList();
        }
    }

    @Override
    protected void setMyContentView() {

        setContentView(R.layout.activity_contact);
    }

    @Override
    protected void initView() {
        contactListView = (ListView) findViewById(R.id.contacts_lv_list);
        searchContactEdit = (EditText) findViewById(R.id.contacts_et_search);//搜索编辑框
        resetSearchImage = (ImageView) findViewById(R.id.contacts_iv_cleartext);
        dialog = (TextView) findViewById(R.id.contacts_dialog);
        sideBar = (SideBar) findViewById(R.id.contacts_sidebar);
        sideBar.setTextView(dialog);

        sideBar.requestFocus();
        contactSortAdapter = new SystemContactAdapter(this);
        contactListView.setAdapter(contactSortAdapter);

        normalLinear = (LinearLayout) findViewById(R.id.activity_contact_normal_linear);
        errorLinear = (LinearLayout) findViewById(R.id.activity_contact_error_linear);
        errorMsg = (TextView) findViewById(R.id.activity_contact_error_msg);


        friendPresenter = new FragmentFriendPresenter(this);

        inputNumber = getIntent().getStringExtra("inputNumber");

    }


    /**
     * 获取联系人列表
     */
    private void initContactList()
    {
        //优先从缓存获取，否则后台获取联系人列表
        List<ContactSortModel> contactSortModelList = ContactCache.getInstance().getAllContactServerList();
        // An empty cache counts as a miss: a list of size 0 also starts the background load.
        if (contactSortModelList!=null && contactSortModelList.size()>0)
        {
            // The field now refers to the cache's own list object.
            allContactList = contactSortModelList;
            contactSortAdapter.updateListView(contactSortModelList);
        }
        else
        {
            // The async result replaces allContactList and refreshes the adapter and hint when it
            // arrives.
            new GetAllContactAsync().execute();
        }

        //正常显示布局
        showNormalPage();

        // Setting the same text again fires afterTextChanged, which reruns the debounced search
        // against the refreshed list; the selection then puts the cursor at the end.
        if (!TextUtils.isEmpty(searchContactEdit.getText()))
        {
            searchContactEdit.setText(searchContactEdit.getText());
            searchContactEdit.setSelection(searchContactEdit.getText().length());
        }

        //设置搜索欢迎语
        setSearchHint(allContactList.size());
    }

    private class GetAllContactAsync extends AsyncTask<String,String,List<ContactSortModel>>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<ContactSortModel> doInBackground(String... params) {
            // Runs on a worker thread; the returned list goes to onPostExecute on the main thread.
            return MCTContactsManager.getInstance().getServerMCTContactList();
        }

        @Override
        protected void onPostExecute(List<ContactSortModel> allContactList) {
            super.onPostExecute(allContactList);

            // Non-empty results replace the list and null becomes a new empty list, but an empty
            // non-null result keeps the list shown before. For example, 0 contacts returned while
            // 12 were shown leaves the 12 in place.
            if (allContactList!=null && allContactList.size() != 0)
            {
                AllContactsActivity.this.allContactList = allContactList;
            }
            else if (allContactList == null)
            {
                AllContactsActivity.this.allContactList = new ArrayList<ContactSortModel>();
            }
            // The adapter is refreshed only when not searching, so a late load does not overwrite
            // visible search results; the hint is updated either way.
            if (TextUtils.isEmpty(searchContactEdit.getText()))
            {
                contactSortAdapter.updateListView(AllContactsActivity.this.allContactList);
            }
            setSearchHint(AllContactsActivity.this.allContactList.size());
        }
    }

    public void setSearchHint(int size){
        // Fills the [number] placeholder of the hint string with the count; for size 42,
        // "[number]" becomes "42".
        searchContactEdit.setHint(getResources().getString(R.string.activity_search_friend_hint).replace("[number]",String.valueOf(size)));
    }

    private void showNormalPage(){
        normalLinear.setVisibility(View.VISIBLE);
        errorLinear.setVisibility(View.GONE);
        // Looked up again on each call, so the title and the hidden popup and right icons are
        // reapplied every time the list is initialized.
        IxsarexBar ixsarexBar = (IxsarexBar) findViewById(R.id.ixsarex_bar);
        ixsarexBar.setText(getString(R.string.fragment_call_select_contact));
        ixsarexBar.hidePopupDrawable();
        ixsarexBar.hideRightDrawable();
    }

    @Override
    protected void setListener() {
        resetSearchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also runs the empty branch of afterTextChanged, which cancels
                // any pending search, restores the hint and resets the filter.
                searchContactEdit.setText("");
                contactSortAdapter.updateListView(allContactList);
            }
        });

        searchContactEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                searchContent = searchContactEdit.getText().toString();
                if (searchContent.equals("")) {
                    resetSearchImage.setVisibility(View.INVISIBLE);
                    // Cancels a debounced search that is still waiting, so stale text cannot
                    // refill the list after it has been cleared.
                    handler.removeCallbacks(myRunnable);
                    firstInputTime = 0;
                    contactSortAdapter.updateListView(allContactList);
                    setSearchHint(allContactList.size());
                    ContactFilterManager.getInstance().reSetFilterData();
                } else {
                    resetSearchImage.setVisibility(View.VISIBLE);

                    if (searchContent.length() > 0) //如果内容大于0 则进行搜索
                    {
                        // Both branches post a new MyRunnable 80 ms ahead; the second one first
                        // cancels the pending runnable. Typing "a" then "b" 50 ms apart drops the
                        // "a" search, and only "ab" is searched, 80 ms after the second key. Each
                        // runnable captures the current text and the allContactList object at
                        // posting time.
                        if (firstInputTime == 0) {
                            //记录搜索开始的毫秒值
                            firstInputTime = System.currentTimeMillis();
                            //记录此次输入的内容
                            myRunnable = new MyRunnable(searchContent, allContactList);
                            //开启定时任务
                            handler.postDelayed(myRunnable, 80);
                        } else //如果不是第一次输入
                        {
                            //先清除上一个Runnable
                            handler.removeCallbacks(myRunnable);
                            //记录此次搜索开始的毫秒值
                            firstInputTime = System.currentTimeMillis();
                            //记录此次输入的内容
                            myRunnable = new MyRunnable(searchContent, allContactList);
                            //开启定时任务
                            handler.postDelayed(myRunnable, 80);
                        }
                    } else {
                        //如果字符串长度为0
                        contactSortAdapter.updateListView(allContactList);
                        setSearchHint(allContactList.size());
                        ContactFilterManager.getInstance().reSetFilterData();
                    }

                    // Every text change scrolls back to the first row.
                    contactListView.setSelection(0);

                }
            }


        });
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            public void onTouchingLetterChanged(String s) {
                // The adapter maps the letter's first character to a row; -1 means there is no row
                // for that letter, so the list does not move.
                int position = contactSortAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    contactListView.setSelection(position);
                }
            }
        });


        //列表Item监听
        contactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转至联系人信息编辑
                ContactSortModel contactSortModel = contactSortAdapter.getallContactList().get(position);

                Target target = Target.obtain(contactSortModel.getCooTalkId(), contactSortModel.getPhoneNum(), ChatType.CHAT);
                Intent intent = new Intent(AllContactsActivity.this, ModifyServerContactInfoActivity.class);
                intent.putExtra("target", target);

                intent.putExtra("server_contact_id", contactSortModel.getServersCId());

                //号码列表处理，追加当前输入的号码
                List<String> phoneNumberList = contactSortModel.getPhoneNumberList();
                ArrayList arrayList = new ArrayList();
                // The cast holds only when the model's number list is an ArrayList; otherwise it
                // throws ClassCastException.
                arrayList.addAll((ArrayList) phoneNumberList);
                // The number passed into this screen is added last, even when it is null, and the
                // combined list goes out as display_phone_list.
                arrayList.add(inputNumber);

                intent.putExtra("display_phone_list", arrayList);
                startActivity(intent);

            }
        });


        //ListView 滑动监听
        contactListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                //如果滚动的时候，输入法还在锁定状态
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    // A touch scroll hides the search box's keyboard.
                    ContextUtils.getInstance().hideInput(searchContactEdit);
                } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // The bottom is checked only when scrolling stops, so more search results load
                    // once per stop rather than on every scroll step.
                    boolean isBottom = isListViewReachBottomEdge(view);
                    if (isBottom) {
                        String searchKey = searchContactEdit.getText().toString();
                        if (!TextUtils.isEmpty(searchKey)) //如果当前是搜索模式，需要加载搜索出来的数据
                        {
                            // Asks the filter for more matches of the current search text over the
                            // full list, passing the number of results already held as the last
                            // argument. Any matches found are appended to searchResult, and the
                            // whole list is shown again.
                            LogCatUtil.d(TAG, "当前处于搜索模式，滑动到最底部，开始加载");
                            //开始过滤
                            ContactFilterManager.getInstance().queryMoreSearchResult(searchContent, allContactList, 0,
                                    new ContactFilterManager.OnFilterListener() {
                                        @Override
                                        public void onFilterSuccess(String key, List<ContactSortModel> contactSortModelList) {

                                            if (contactSortModelList != null && contactSortModelList.size() > 0) {
                                                searchResult.addAll(contactSortModelList);
                                            }

                                            //初始化过滤的结果列表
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
        contactSortAdapter.setListener(new AllContactsSortAdapter.ItemClickListener() {
            @Override
            public void onCallClick(ContactSortModel sortModel) {
                // The call and message buttons on a row hand the model to the presenter, which
                // shows the matching dialog.
                friendPresenter.showCallPhoneDialog(sortModel);

            }

            @Override
            public void onSendMessageClick(ContactSortModel sortModel) {
                friendPresenter.showSendMessageDialog(sortModel);

            }
        });
    }

    /**
     * Holds one search request: the text and the list to filter, both fixed when the runnable is
     * created.
     */
    public class MyRunnable implements Runnable {
        String text;
        List<ContactSortModel> dataResource;

        public MyRunnable(String text, List<ContactSortModel> dataResource) {
            this.text = text;
            this.dataResource = dataResource;
        }

        @Override
        public void run() {
            //开始过滤
            ContactFilterManager.getInstance().search(text, dataResource, 0,
                    new ContactFilterManager.OnFilterListener() {
                        // A fresh search empties searchResult before adding matches, so earlier
                        // results and paged additions are dropped; a null or empty match list
                        // leaves the list empty.
                        @Override
                        public void onFilterSuccess(String key, List<ContactSortModel> contactSortModelList) {
                            //判断过滤得到的列表是否正确
                            searchResult.clear();
                            if (contactSortModelList != null && contactSortModelList.size() > 0) {
                                searchResult.addAll(contactSortModelList);
                            }
                            //初始化过滤的结果列表
                            contactSortAdapter.updateListView(searchResult);
                        }
                    });
            //搜索结束后将第一次搜索的时间置为0
            firstInputTime = 0;
        }
    }

    /**
     * 延迟执行的搜索任务
     */
    private MyRunnable myRunnable;


    /**
     * 接收刷新消息
     *
     * @param msg
     */
    public void onEventMainThread(String msg) {
        // Only the "refresh_all_local" message reloads the contact list; any other string is
        // ignored.
        if (msg.equals("refresh_all_local")) {
            initContactList();
        }
    }

    /**
     * 判断ListView是否已经滑动到了尽头
     *
     * @param listView
     * @return
     */
    public boolean isListViewReachBottomEdge(final AbsListView listView) {
        boolean result = false;
        // The bottom is reached when the last item is visible and its view ends within the list's
        // height. For example, with 30 items and rows 20 to 29 visible, child 9 is checked, and
        // the result is true when its bottom is at most the list height.
        if (listView.getLastVisiblePosition() == (listView.getCount() - 1)) {
            final View bottomChildView = listView.getChildAt(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition());
            result = (listView.getHeight() >= bottomChildView.getBottom());
        }
        return result;
    }
}
