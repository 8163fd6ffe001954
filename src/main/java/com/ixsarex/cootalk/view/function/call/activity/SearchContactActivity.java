/*
 * Lets the user type a query and see matching contacts, with call and message actions on each row
 * and a detail screen on tap. initView builds the views and adapter, then starts loading every
 * contact through the search presenter. Each text change whose trimmed text differs from the last
 * one cancels the still-pending search and posts a new MyRunnable. That runnable runs the shared
 * ContactFilterManager, copies the hits into searchResult and the adapter, and switches between
 * the list and the empty view. An empty query skips filtering, empties the list and resets the
 * filter state.
 */
package com.ixsarex.cootalk.view.function.call.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.presenter.FragmentFriendPresenter;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.call.adapter.SearchContactsAdapter;
import com.ixsarex.cootalk.view.function.call.presenter.ContactSearchPresenterImp;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.view.function.contact.manager.ContactFilterManager;
import com.ixsarex.cootalk.view.function.person.ServerUserDetailActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SearchContactActivity extends BaseActivity implements View.OnClickListener {

    private String TAG = "SearchContactActivity";
    //数据源
    private List<ContactSortModel> searchResult = new ArrayList<>();
    private ContactSearchPresenterImp contactSearchPresenterImp;
    private ListView listview;
    private EditText et_contact;
    private ImageView iv_back, iv_clearSearch;
    private SearchContactsAdapter adapter;
    private View emptyView;

    private String searchContent;
    /**
     * Starts as an empty string, so an empty field right after launch returns early in
     * afterTextChanged; it is compared with trimmed text. Example: after "ann", typing a space
     * gives "ann " which trims to "ann", and nothing is searched again.
     */
    private String lastSearchContent = "";
    /**
     * The search last posted to handler, kept so that a newer keystroke can remove it before it
     * runs.
     */
    private MyRunnable myRunnable;
    /**
     * Created while the activity is constructed on the main thread, so posted searches and the
     * list updates they make run on the main thread.
     */
    private android.os.Handler handler = new android.os.Handler();
    private FragmentFriendPresenter friendPresenter;//加好友发消息的业务

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_contacts_search);
    }


    @Override
    protected void initView() {
        //找View
        listview = (ListView) findViewById(R.id.contacts_lv_list);
        et_contact = (EditText) findViewById(R.id.contacts_et_search);
        iv_back = (ImageView) findViewById(R.id.back);
        iv_clearSearch = (ImageView) findViewById(R.id.contacts_iv_cleartext);
        emptyView = findViewById(R.id.emptyView);
        emptyView.setVisibility(View.GONE);

        //设置适配器
        adapter = new SearchContactsAdapter(this);
        listview.setAdapter(adapter);
        contactSearchPresenterImp = new ContactSearchPresenterImp(this);
        friendPresenter = new FragmentFriendPresenter(this);
        // Runs after the presenter above exists; the text watcher later reads the loaded contacts
        // through getAllContactsList.
        initData();
    }


    @Override
    protected void setListener() {
        super.setListener();

        iv_back.setOnClickListener(this);
        iv_clearSearch.setOnClickListener(this);



        et_contact.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                LogCatUtil.d(TAG, et_contact.getText().toString().trim());
                //过滤条件处理
                searchContent = et_contact.getText().toString().trim();
                // Equal trimmed text means there is nothing new to filter, so the icon, the list
                // and the scroll position are left as they are.
                if (searchContent.equals(lastSearchContent)) {
                    return;
                }
                lastSearchContent = searchContent;
                if (searchContent.equals("")) {
                    iv_clearSearch.setVisibility(View.INVISIBLE);
                } else {
                    iv_clearSearch.setVisibility(View.VISIBLE);
                }
                if (searchContent.length() > 0) {
                    // firstInputTime is nonzero only between posting a search and that search
                    // running, because MyRunnable resets it to 0. Example: typing "a" and then
                    // "ab" within 80 ms removes the "a" search, so only "ab" is filtered.
                    if (firstInputTime > 0) {
                        handler.removeCallbacks(myRunnable);
                    }
                    myRunnable = new MyRunnable(searchContent, contactSearchPresenterImp.getAllContactsList(), 8);
                    firstInputTime = System.currentTimeMillis();
                    // The 80 ms delay groups fast typing, so a search runs only once no new text
                    // has arrived for 80 ms.
                    handler.postDelayed(myRunnable, 80);
                } else {//过滤内容为空的情况下的处理
                    // Any search still pending is not removed here; its result is dropped by the
                    // empty-searchContent check in onFilterSuccess.
                    adapter.updateListView(null);
                    ContactFilterManager.getInstance().reSetFilterData();
                    emptyView.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);

                }
                // Each new query scrolls back to the first row.
                listview.setSelection(0);
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter's current list, so the model is the one shown
                // in the tapped row.
                ContactSortModel contactSortModel = adapter.getContactList().get(position);
                // The Target carries the CooTalk id and the phone number for a single chat. The
                // detail screen also receives the server contact id and the whole model under the
                // extra keys below.
                Target target = Target.obtain(contactSortModel.getCooTalkId(), contactSortModel.getPhoneNum(), ChatType.CHAT);
                Intent intent = new Intent(SearchContactActivity.this, ServerUserDetailActivity.class);
                intent.putExtra("target", target);
                intent.putExtra("server_contact_id", contactSortModel.getServersCId());
                intent.putExtra("server_contact_user_info", contactSortModel);
                startActivity(intent);
            }
        });
        adapter.setListener(new SearchContactsAdapter.ItemClickListener() {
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


    //数据请求操作
    public void initData() {
        //数据获取
        contactSearchPresenterImp.initGetAllContact();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The keyboard is requested again each time the screen comes back to the front.
        openInputMethod(et_contact);
    }

    @Override
    protected void onDestroy() {
        // Called before super.onDestroy while the focused view and its window token are still
        // there.
        hideKeybroad();
        super.onDestroy();
    }

    /**
     * Does nothing unless the input method is active and a focused view with a window token
     * exists, because without a token there is no window to hide the keyboard from.
     */
    private void hideKeybroad() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && SearchContactActivity.this.getCurrentFocus() != null) {
            if (SearchContactActivity.this.getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(SearchContactActivity.this.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.contacts_iv_cleartext:
                // Clearing the field goes through the text watcher's empty branch, which hides the
                // clear icon and empties the results.
                et_contact.setText("");
                break;
            case R.id.back:
                hideKeybroad();
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * Asks for the keyboard on the given field after 100 ms from a Timer thread; every call
     * creates a new Timer.
     */
    public void openInputMethod(final EditText editText) {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);

                inputManager.showSoftInput(editText, 0);
            }
        }, 100);
    }


    /**
     * Static, so all instances of this activity share it. A value of 0 means no search is pending;
     * only whether it is nonzero is ever read.
     */
    private static long firstInputTime = 0;//在防抖动情况下标记使用

    //searchResult填充, 异步过滤
    public class MyRunnable implements Runnable {
        String text;
        List<ContactSortModel> dataResource;

        int type;

        public MyRunnable(String text, List<ContactSortModel> dataResource, int type) {
            this.text = text;
            this.dataResource = dataResource;
            this.type = type;
        }

        /**
         * Runs on the main thread through handler. It passes the query, the full contact list and
         * type 8 to the filter manager, whose listener updates the results.
         */
        @Override
        public void run() {
            ContactFilterManager.getInstance().search(text, dataResource, type, new ContactFilterManager.OnFilterListener() {
                @Override
                public void onFilterSuccess(String key, List<ContactSortModel> contactSortModelList) {
                    // Results are dropped when the key is empty or the box was cleared after
                    // posting, so a late result cannot refill the list after a clear.
                    if (TextUtils.isEmpty(key) || TextUtils.isEmpty(searchContent)) {
                        return;
                    }
                    searchResult.clear();
                    if (contactSortModelList != null && contactSortModelList.size() > 0) {
                        searchResult.addAll(contactSortModelList);
                    }
                    adapter.updateListView(searchResult);
                    // With no hits, emptyView replaces the list. Example: a query that matches no
                    // contact leaves searchResult at size 0.
                    if (searchResult.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        listview.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        listview.setVisibility(View.VISIBLE);
                    }
                }
            });
            // Reset once search() returns, so the next keystroke knows no posted search is
            // waiting.
            firstInputTime = 0;
        }
    }

}
