/*
 * Shows the device's contacts in a sorted, searchable list with a letter side bar. On resume it
 * may start a server contact sync. When the search box is empty it then loads the list, first from
 * ContactCache and, if that is empty, through GetContactListAsync, which falls back from matched
 * app contacts to system contacts and sorts them. Typing is debounced: each change posts a
 * MyRunnable 80 ms later on the activity's Handler, cancelling the pending one, and results
 * collect in searchResult, which scrolling to the bottom extends. allContactList holds the full
 * list that clearing the search restores, and the title-bar button offers to upload contacts to
 * the server.
 */
package com.ixsarex.cootalk.view.function.contact.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import com.ixsarex.cootalk.lib.contact.ContactSDK;
import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.manager.ThreadManager;
import com.ixsarex.cootalk.presenter.FragmentFriendPresenter;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.utils.ContextUtils;
import com.ixsarex.cootalk.utils.DialogUtil;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.PermissionUtil;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.view.function.contact.adapter.AllContactsSortAdapter;
import com.ixsarex.cootalk.view.function.contact.adapter.SystemContactAdapter;
import com.ixsarex.cootalk.view.function.contact.cache.ContactCache;
import com.ixsarex.cootalk.view.function.contact.manager.ContactFilterManager;
import com.ixsarex.cootalk.view.function.contact.manager.MCTContactsManager;
import com.ixsarex.cootalk.view.function.contact.manager.ServersContactsManager;
import com.ixsarex.cootalk.view.function.contact.util.ContactSortUtil;
import com.ixsarex.cootalk.view.function.contact.view.SideBar;
import com.ixsarex.cootalk.view.function.person.ServerUserDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地通讯录
 */
public class ContactsActivity extends BaseActivity {

    private String TAG = "ContactsActivity";
    private ListView contactListView;
    private EditText searchContactEdit;
    private ImageView resetSearchImage;
    private TextView dialog;
    private SystemContactAdapter contactSortAdapter;
    private SideBar sideBar;
    /**
     * Arguments for GetContactListAsync: READ_DATABASE uses only the matched app contacts, while
     * READ_CONTACT_AND_DATABASE also falls back to all system contacts when that list is empty.
     */
    private static final int READ_DATABASE = 0;
    private static final int READ_CONTACT_AND_DATABASE = 1;
    public static final int DISABLE_MENU = 11111;
    /**
     * Last text seen by afterTextChanged; the load-more query on scroll reuses it.
     */
    private String searchContent;

    private FragmentFriendPresenter friendPresenter;
    /**
     * Static, so it is shared by every instance of this activity. Zero means no search is pending;
     * it holds the time a search was scheduled and is reset to zero once MyRunnable runs or the
     * box is cleared.
     */
    private static long firstInputTime = 0;

    /**
     * The search currently waiting on the handler, kept so the next keystroke can cancel it with
     * removeCallbacks.
     */
    private MyRunnable myRunnable;
    private LinearLayout normalLinear, errorLinear;
    private TextView errorMsg;

    /**
     * Full contact list, replaced by reference (not copied) from the cache or the async load.
     * Searches filter it, and clearing the search shows it again.
     */
    private List<ContactSortModel> allContactList = new ArrayList<>();
    /**
     * Ensures the progress dialog appears only for the first async load; onPostExecute turns it
     * off.
     */
    private boolean isShowDialog = true;

    /**
     * Current search hits. Each new search clears and refills it, and load-more appends to it, so
     * its size grows page by page.
     */
    private List<ContactSortModel> searchResult = new ArrayList<>();

    @Override
    protected void onResume() {
        super.onResume();
        // Syncs only when the manager reports a pending sync and getSytaLorPhone is false.
        if (ServersContactsManager.getInstance().isContactsNeedSync()
                && !SessionCache.getInstance().getSytaLorPhone()) {
            ServersContactsManager.getInstance().sysContactsForAppForNewFriends();
        }
        // Reloading only when the search box is empty keeps a search result on screen from being
        // replaced by the full list when the user returns. The null check covers a call before the
        // views are looked up.
        if (searchContactEdit == null || TextUtils.isEmpty(searchContactEdit.getText().toString())) {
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
        searchContactEdit = (EditText) findViewById(R.id.contacts_et_search);
        resetSearchImage = (ImageView) findViewById(R.id.contacts_iv_cleartext);
        dialog = (TextView) findViewById(R.id.contacts_dialog);
        sideBar = (SideBar) findViewById(R.id.contacts_sidebar);
        sideBar.setTextView(dialog);
        sideBar.requestFocus();
        contactSortAdapter = new SystemContactAdapter(ContactsActivity.this);
        contactListView.setAdapter(contactSortAdapter);
        normalLinear = (LinearLayout) findViewById(R.id.activity_contact_normal_linear);
        errorLinear = (LinearLayout) findViewById(R.id.activity_contact_error_linear);
        errorMsg = (TextView) findViewById(R.id.activity_contact_error_msg);
        friendPresenter = new FragmentFriendPresenter(ContactsActivity.this);
    }

    private void initContactList() {
        // Without READ_CONTACTS nothing is loaded and the error page with the permission message
        // is shown instead.
        if (PermissionUtil.isPermissionGranted(ContactsActivity.this, Manifest.permission.READ_CONTACTS)) {
            List<ContactSortModel> contactSortModelList = ContactCache.getInstance().getAllContactLocalList();
            // A non-empty cache is shown at once. A null or empty cache starts the async load,
            // which sets allContactList only later, so the hint at the end of this method still
            // uses the old size (0 on a first open) until onPostExecute updates it.
            if (contactSortModelList != null && contactSortModelList.size() > 0) {
                allContactList = contactSortModelList;
                contactSortAdapter.updateListView(contactSortModelList);
            } else {
                new GetContactListAsync().execute(READ_CONTACT_AND_DATABASE);
            }
            // The normal page is shown before the async load finishes; onPostExecute may switch to
            // the error page if that load comes back empty.
            showNormalPage();
        } else {
            showErrorPage(getResources().getString(R.string.activity_contact_permission_error_msg));
        }
        // Setting the existing text again fires the TextWatcher, so a running search is repeated
        // against the freshly loaded list; the caret is then put back at the end.
        if (!TextUtils.isEmpty(searchContactEdit.getText())) {
            searchContactEdit.setText(searchContactEdit.getText());
            searchContactEdit.setSelection(searchContactEdit.getText().length());
        }
        setSearchHint(allContactList.size());
    }

    public void setSearchHint(int size) {
        // Fills the "[number]" placeholder in the hint text, e.g. 250 contacts put "250" in its
        // place.
        searchContactEdit.setHint(getResources().getString(R.string.activity_search_friend_hint).replace("[number]", String.valueOf(size)));
    }

    private void showNormalPage() {
        normalLinear.setVisibility(View.VISIBLE);
        errorLinear.setVisibility(View.GONE);
        // Only the normal page gets the upload icon whose tap reaches actionBarRightOnclick; the
        // error page uses setTitleBar without an icon.
        setTitleBarWithIcon(getResources().getString(R.string.activity_phone_contact_title), R.drawable.upload);
    }

    private void showErrorPage(String msg) {
        normalLinear.setVisibility(View.GONE);
        errorLinear.setVisibility(View.VISIBLE);
        errorMsg.setText(msg);
        setTitleBar(getResources().getString(R.string.activity_phone_contact_title));
    }

    @Override
    protected void setListener() {
        resetSearchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires afterTextChanged, which cancels any pending search
                // and resets the filter; the full list is restored here as well.
                searchContactEdit.setText("");
                contactSortAdapter.updateListView(allContactList);
            }
        });

        // 根据输入框输入值的改变来过滤搜索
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
                // Empty box: cancel the pending search, show the full list with its count in the
                // hint, and reset the filter manager's state.
                if (searchContent.equals("")) {
                    resetSearchImage.setVisibility(View.INVISIBLE);
                    handler.removeCallbacks(myRunnable);
                    firstInputTime = 0;
                    contactSortAdapter.updateListView(allContactList);
                    setSearchHint(allContactList.size());
                    ContactFilterManager.getInstance().reSetFilterData();
                } else {
                    resetSearchImage.setVisibility(View.VISIBLE);
                    if (searchContent.length() > 0) {
                        // Both branches schedule a new search 80 ms later; the second first
                        // cancels the one still waiting. For example, typing "a" then "b" within
                        // 80 ms runs only one search, for "ab".
                        if (firstInputTime == 0) {
                            firstInputTime = System.currentTimeMillis();
                            myRunnable = new MyRunnable(searchContent, allContactList);
                            handler.postDelayed(myRunnable, 80);
                        } else {
                            handler.removeCallbacks(myRunnable);
                            firstInputTime = System.currentTimeMillis();
                            myRunnable = new MyRunnable(searchContent, allContactList);
                            handler.postDelayed(myRunnable, 80);
                        }
                    } else {
                        contactSortAdapter.updateListView(allContactList);
                        setSearchHint(allContactList.size());
                        ContactFilterManager.getInstance().reSetFilterData();
                    }
                    // Jumps to the top so the new results are seen from their start.
                    contactListView.setSelection(0);
                }
            }
        });

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = contactSortAdapter.getPositionForSection(s.charAt(0));
                // -1 means no contact starts with the touched letter, so the list stays where it
                // is.
                if (position != -1) {
                    contactListView.setSelection(position);
                }
            }
        });
        contactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from the adapter's current list, so while searching the position points
                // into the search results rather than the full list.
                ContactSortModel contactSortModel = contactSortAdapter.getallContactList().get(position);
                // Builds a CHAT target from the contact's CooTalk id and phone number, and also
                // passes the server contact id and the whole model to the detail screen in contact
                // mode.
                Target target = Target.obtain(contactSortModel.getCooTalkId(), contactSortModel.getPhoneNum(), ChatType.CHAT);
                Intent intent = new Intent(ContactsActivity.this, ServerUserDetailActivity.class);
                intent.putExtra("target", target);
                intent.putExtra("server_contact_id", contactSortModel.getServersCId());
                intent.putExtra("is_contact_mode", true);
                intent.putExtra("server_contact_user_info", contactSortModel);
                startActivity(intent);
            }
        });
        contactListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Starting a touch scroll hides the keyboard. When scrolling stops at the very
                // bottom with search text present, more results are requested.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    ContextUtils.getInstance().hideInput(searchContactEdit);
                } else if (scrollState == SCROLL_STATE_IDLE) {
                    boolean isBottom = isListViewReachBottomEdge(view);
                    if (isBottom) {
                        String searchKey = searchContactEdit.getText().toString();
                        if (!TextUtils.isEmpty(searchKey)) {
                            LogCatUtil.d(TAG, "当前处于搜索模式，滑动到最底部，开始加载");
                            // Passes the current searchResult size as the last argument and
                            // appends whatever comes back, so the adapter shows the accumulated
                            // results; a null or empty page just redraws the same list.
                            ContactFilterManager.getInstance().queryMoreSearchResult(searchContent, allContactList, 0, new ContactFilterManager.OnFilterListener() {
                                @Override
                                public void onFilterSuccess(String key, List<ContactSortModel> contactSortModelList) {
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
        contactSortAdapter.setListener(new AllContactsSortAdapter.ItemClickListener() {
            @Override
            public void onCallClick(ContactSortModel sortModel) {
                // The row buttons call or message the contact through presenter dialogs, separate
                // from the row click that opens details.
                friendPresenter.showCallPhoneDialog(sortModel);
            }

            @Override
            public void onSendMessageClick(ContactSortModel sortModel) {
                friendPresenter.showSendMessageDialog(sortModel);
            }
        });
    }


    /**
     * 点击右侧上传按钮
     */
    @Override
    protected void actionBarRightOnclick() {
        super.actionBarRightOnclick();
        // Without READ_CONTACTS a permission dialog is shown; with an empty list the tap does
        // nothing.
        if (checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            showMissingPermissionDialog(getResources().getString(R.string.activity_contact_permission_dialog_msg));
        } else {
            if (allContactList == null || allContactList.size() == 0) {
                return;
            }
            String title = getResources().getString(R.string.activity_login_send_ver_code_title);
            String content = getResources().getString(R.string.activity_phone_contact_msg_save_all_to_server);
            String ok = getResources().getString(R.string.ensure);
            DialogUtil dialogUtil = new DialogUtil();
            dialogUtil.showCustomDialog(ContactsActivity.this, title, content, ok, getResources().getString(R.string.cancel));
            dialogUtil.setPositiveClick(new DialogUtil.AlertDialogOnPositiveClick() {
                @Override
                public void onPositiveClick() {
                    // The toast appears before the upload starts, and the upload itself runs on
                    // the short thread pool so the UI thread is not blocked.
                    ToastUtil.getInstance(ContactsActivity.this).showToast(getResources().getString(R.string.activity_contact_match_msg));
                    ThreadManager.getShortPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            ServersContactsManager.getInstance().checkIsContactChangeAndUpload(true);
                        }
                    });
                }
            });
        }
    }

    /**
     * Holds the text and list as they were when the search was scheduled, so later typing cannot
     * change a search that is already queued. It runs on the handler's thread, which is the main
     * thread because the handler is built during activity construction.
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
            ContactFilterManager.getInstance().search(text, dataResource, 0, new ContactFilterManager.OnFilterListener() {
                @Override
                public void onFilterSuccess(String key, List<ContactSortModel> contactSortModelList) {
                    // A new search starts a fresh result set; only load-more appends to it.
                    searchResult.clear();
                    if (contactSortModelList != null && contactSortModelList.size() > 0) {
                        searchResult.addAll(contactSortModelList);
                    }
                    contactSortAdapter.updateListView(searchResult);
                }
            });
            // Reset after the search call returns, so the next keystroke takes the first-schedule
            // branch.
            firstInputTime = 0;
        }
    }

    /**
     * Runnables posted for the debounced search do not reach handleMessage; only a message sent to
     * this handler shows the toast.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ToastUtil.getInstance(ContactsActivity.this).showToast("备份成功");
        }
    };


    /**
     * 加载本地通讯录
     */
    private class GetContactListAsync extends AsyncTask<Integer, String, List<ContactSortModel>> {

        @Override
        protected void onPreExecute() {
            if (isShowDialog) {
                showProgressDialog();
            }
            super.onPreExecute();
        }

        @Override
        protected List<ContactSortModel> doInBackground(Integer... params) {
            // Matched app contacts are tried first. System contacts are read only when none
            // matched and the caller passed READ_CONTACT_AND_DATABASE.
            List<ContactSortModel> moreResult = MCTContactsManager.getInstance().getMatchedMCTContactList();
            if (moreResult.size() == 0 && params[0] == READ_CONTACT_AND_DATABASE) {
                moreResult = ContactSDK.getInstance().getAllSimpleSystemContact();
            }
            // Sorting also happens on the background thread, so the UI receives a ready list.
            return ContactSortUtil.getInstance().sort(moreResult);
        }

        @Override
        protected void onPostExecute(List<ContactSortModel> contactSortModelList) {
            super.onPostExecute(contactSortModelList);
            // The dialog closes only after the first load; later loads run without it.
            if (isShowDialog) {
                isShowDialog = false;
                dismissProgressDialog();
            }
            // An empty or null result shows the load-failure page, and the permission dialog
            // follows only if READ_CONTACTS is still missing.
            if (contactSortModelList == null || contactSortModelList.size() == 0) {
                showErrorPage(getResources().getString(R.string.fragment_contact_load_contact_fail));
                // 仅在没有读取通讯录权限时提示
                if (!PermissionUtil.isPermissionGranted(ContactsActivity.this, Manifest.permission.READ_CONTACTS)) {
                    showMissingPermissionDialog(getResources().getString(R.string.activity_contact_permission_dialog_msg));
                }
            } else {
                // A successful load becomes the new full list, and the hint count is updated to
                // match.
                allContactList = contactSortModelList;
                contactSortAdapter.updateListView(contactSortModelList);
                setSearchHint(allContactList.size());
            }
        }
    }

    public void onEventMainThread(String msg) {
        // Only the "refresh_all_local" string reloads the list; any other string is ignored.
        if (msg.equals("refresh_all_local")) {
            initContactList();
        }
    }

    /**
     * True only when the last visible row is the list's last item and that row's bottom fits
     * inside the list's height. For example, with 30 items, first visible 20 and last visible 29,
     * child 9 is checked; if its bottom is 1200 and the list is 1200 high, the result is true.
     */
    public boolean isListViewReachBottomEdge(final AbsListView listView) {
        boolean result = false;
        if (listView.getLastVisiblePosition() == (listView.getCount() - 1)) {
            final View bottomChildView = listView.getChildAt(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition());
            result = (listView.getHeight() >= bottomChildView.getBottom());
        }
        return result;
    }
}
