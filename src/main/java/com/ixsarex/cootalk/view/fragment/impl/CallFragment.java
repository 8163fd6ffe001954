/*
 * Drives a dial-pad screen that shows the call history when the keypad is empty and a paged
 * contact search while digits are typed. Keypad input reaches onSearch, which debounces through a
 * delayed MyRunnable. The runnable stamps a new transaction id and asks ContactsSearchPresenter to
 * search, and results come back to the handler, which drops any whose id or search text is no
 * longer current. Call history is loaded on a pool thread and handed back to the UI thread into
 * srcList, and both lists feed the same CallPhoneAdapter. Taps are routed by row kind and talkType
 * to dialogs, the in-app chat, or the system dialer and SMS app, while a global layout listener
 * judges whether the system keyboard is up.
 */
package com.ixsarex.cootalk.view.fragment.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norleto.start.activity.MainActivity;
import com.almefen.tools.Utils;
import com.almefen.tools.VoIP;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.MessageCache;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.utils.CommonMethod;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.ScreenSwitch;
import com.ixsarex.cootalk.view.TelephoneRecycleView;
import com.ixsarex.cootalk.view.fragment.BaseFragment;
import com.ixsarex.cootalk.view.function.call.activity.AllContactsActivity;
import com.ixsarex.cootalk.view.function.call.activity.SearchContactActivity;
import com.ixsarex.cootalk.view.function.call.activity.ValidateFunctionActivity;
import com.ixsarex.cootalk.view.function.call.adapter.CallPhoneAdapter;
import com.ixsarex.cootalk.view.function.call.presenter.CallFragmentPresenterImp;
import com.ixsarex.cootalk.view.function.call.view.KeyBroadView;
import com.ixsarex.cootalk.view.function.chat.ChatActivity;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.view.function.contact.activity.AddContactsActivity;
import com.ixsarex.cootalk.view.function.search.ContactsSearchPresenter;
import com.ixsarex.cootalk.view.function.search.SearchConstant;
import com.ixsarex.databasesdk.bean.ChatMessage;
import com.ixsarex.xinweibar.IxsarexBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ixsarex.com.circle.utils.ThreadPoolManager;

/**
 * 呼叫联系人
 */

public class CallFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Host activity, cast from getActivity() at the end of initData; later steps use it for
     * starting screens, dialing and keyboard state.
     */
    private MainActivity activity;
    private KeyBroadView keyBroadView;
    /**
     * Written by callFromInputNumber and callPhone just before a number is dialed.
     */
    private String phoneNumber;
    private LinearLayout layoutContainer;
    private MyGlobalListener listener;
    private FrameLayout rootLayout;
    /**
     * Recomputed on every global layout by MyGlobalListener and pushed into the keypad view.
     */
    private boolean isSystemKeybroadShowing = false;
    private TextView tv_newContact, tv_addToContact, tv_sendMessage;
    private CallFragmentPresenterImp callFragmentPresenterImp;
    private TelephoneRecycleView telephoneRecycleView;
    private CallPhoneAdapter callPhoneAdapter;
    /**
     * Call-history rows, holding one ChatMessage per contact group (the first of each group). It
     * is rebuilt and edited only on the UI thread, and history positions from the adapter index
     * into it.
     */
    private List<ChatMessage> srcList = new ArrayList<>();
    private IxsarexBar ixsarexBar;
    private TextView loginStatus;
    /**
     * A first-page result replaces this list and each later page appends to it, so its size
     * doubles as the offset for the next page request.
     */
    private List<ContactSortModel> searchContactsResult = new ArrayList<>(); // 查询的结果
    /**
     * Static, so it is shared by every instance. It holds the newest search's id, is set when
     * MyRunnable runs and is cleared when the keypad empties. The handler ignores results carrying
     * any other id.
     */
    private static String lastTransId = ""; // 事务id
    /**
     * Read by the handler's no-contacts case to redraw the list with the text that was searched.
     */
    private String lastSearchCondition = ""; // 最后一次搜索的搜索条件
    /**
     * Static; 0 means no delayed search is pending. onSearch stamps it and MyRunnable resets it to
     * 0 when its search starts.
     */
    private static long firstInputTime = 0;
    /**
     * The delayed search currently posted to handler, kept so the next keystroke can cancel it
     * before posting a fresh one.
     */
    private MyRunnable myRunnable;
    /**
     * Long-press menu entries mapping a key to a label resource; the dialog shows valueAt(i) and
     * dispatches on keyAt(which). Only "delete" is put in.
     */
    private ArrayMap<String, Integer> list;
    private View emptyView;
    /**
     * Records the keyboard state read when the fragment is hidden; onResume reopens the soft
     * keyboard when true and otherwise starts with it hidden.
     */
    private boolean showSystemBroad = false;

    @Override
    protected View setMyCustomView() {
        return View.inflate(getBaseActivity(), R.layout.fragment_call_layout, null);
    }

    @Override
    protected void initMyView(View view, Bundle saveBundle) {
        // Views must be bound first, because initData attaches the adapter to the list found in
        // initView.
        initView(view);
        initData();
    }

    @Override
    protected void setListener() {
        layoutContainer.setOnClickListener(this);
        tv_addToContact.setOnClickListener(this);
        tv_newContact.setOnClickListener(this);
        tv_sendMessage.setOnClickListener(this);
    }

    /**
     * initialization data
     */
    private void initData() {
        // Starts the presenter's full contact load, which later searches read through
        // getAllContactsList().
        callFragmentPresenterImp = new CallFragmentPresenterImp(getBaseActivity());
        callFragmentPresenterImp.initGetAllContact();
        // A one-column grid behaves as a plain vertical list.
        GridLayoutManager manager = new GridLayoutManager(activity, 1);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        telephoneRecycleView.setLayoutManager(manager);
        callPhoneAdapter = new CallPhoneAdapter(this);
        telephoneRecycleView.setAdapter(callPhoneAdapter);
        callPhoneAdapter.setOnItemClickListener(onItemClickListener);
        activity = (MainActivity) getActivity();
        list = new ArrayMap<>();
        // This single entry makes the long-press dialog a one-row menu.
        list.put("delete", R.string.delete);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEventMainThread receives String
        // events for the fragment's whole life.
        EventBus.getDefault().register(this);
    }

    /**
     * initialization View
     */
    private void initView(View view) {
        rootLayout = ((FrameLayout) view.findViewById(R.id.root));
        listener = new MyGlobalListener();
        // Runs on every layout of the root to track the system keyboard and is removed in
        // onDestroy.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        keyBroadView = (KeyBroadView) view.findViewById(R.id.keybroad);
        keyBroadView.getFocus();
        telephoneRecycleView = (TelephoneRecycleView) view.findViewById(R.id.swipe_target);

        // The title bar belongs to the host activity, so it is set up here, and its login status
        // view is kept for setLoginStatus.
        ixsarexBar = getBaseActivity().getIxsarexBar();
        loginStatus = ixsarexBar.getLoginStatus();
        ixsarexBar.setVisibility(View.VISIBLE);
        ixsarexBar.textCenter();
        ixsarexBar.setRightDrawable("");

        tv_newContact = (TextView) view.findViewById(R.id.tv_newcontact);
        tv_addToContact = (TextView) view.findViewById(R.id.tv_oldcontact);
        tv_sendMessage = (TextView) view.findViewById(R.id.tv_sendmessage);

        layoutContainer = (LinearLayout) view.findViewById(R.id.layoutContainer);
        emptyView = view.findViewById(R.id.emptyView);
        emptyView.setVisibility(View.GONE);
        telephoneRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any scroll state change, dragging included, slides the dial pad away.
                hideKeyBroadAnyway();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The next page is requested only when a search has results and the list
                    // cannot scroll further down. The offset is the count already held, so with 20
                    // rows loaded the request starts at 20. It uses the current transaction id so
                    // the handler accepts the page.
                    if (searchContactsResult.size() > 0 && !ViewCompat.canScrollVertically(recyclerView, 1)) { // 滑到底部时加载下一页
                        ContactsSearchPresenter.getIntance().queryNextPage(keyBroadView.getCurrentNumber(), handler, callFragmentPresenterImp.getAllContactsList(), 2, lastTransId, searchContactsResult.size());
                        LogCatUtil.d("search", " querry== " + callFragmentPresenterImp.getAllContactsList().size() + "lastTransId=" + lastTransId);
                    }
                }
            }
        });

        keyBroadView.setOnFunctionListener(new KeyBroadView.OnFunctionListener() {

            @Override
            public void onChat(View v) {

                // Acts only when the presenter's number check on the typed text returns true.
                if (callFragmentPresenterImp.isNullCallingTelNum(keyBroadView.getCurrentNumber(), activity)) {
                    callFragmentPresenterImp.sendMessage(keyBroadView.getCurrentNumber(), activity);
                }
            }

            @Override
            public void onCall(View v) {
                // 打电话时，先判断是否在通话中
                if (!VoIP.getVoIPInstance().showCallView()) {
                    // A true result from showCallView() stops the dial, so no call is started from
                    // the keypad.
                    callFromInputNumber(keyBroadView.getCurrentNumber());
                }
            }

            @Override
            public void onAddContact(View v) {
                if (callFragmentPresenterImp.isNullCallingTelNum(keyBroadView.getCurrentNumber(), activity)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("addCallContact", keyBroadView.getCurrentNumber());
                    ScreenSwitch.switchActivity(getContext(), AddContactsActivity.class, bundle);
                }
            }


            @Override
            public void onSearch(String text, boolean add) {
                // Non-empty input slides the dial pad in if it is hidden and schedules a debounced
                // search.
                if (!TextUtils.isEmpty(text)) {
                    if (!keyBroadView.getKeybroadshow()) {
                        callFragmentPresenterImp.startMoveIntoAnimation(keyBroadView);
                        activity.setIxsarexBarPopuDrawable();
                    }
                    lastSearchCondition = text; // 最后一次的搜索条件
                    // Both branches post a fresh MyRunnable after SEARCH_DELAY_TIME, and the
                    // second first cancels the pending one. Typing five digits quickly therefore
                    // runs one search, for the full five-digit text.
                    if (firstInputTime == 0) {
                        firstInputTime = System.currentTimeMillis();
                        myRunnable = new MyRunnable(text, 2);
                        // 延时执行
                        handler.postDelayed(myRunnable, SearchConstant.SEARCH_DELAY_TIME);
                    } else {
                        handler.removeCallbacks(myRunnable);
                        firstInputTime = System.currentTimeMillis();
                        myRunnable = new MyRunnable(text, 2);
                        handler.postDelayed(myRunnable, SearchConstant.SEARCH_DELAY_TIME);
                    }
                } else {
                    // Empty input leaves search mode. Clearing the transaction id makes late
                    // results fail the handler's id check; the results and presenter state are
                    // then reset and the call history is reloaded.
                    lastTransId = "";
                    lastSearchCondition = "";
                    searchContactsResult.clear();
                    ContactsSearchPresenter.getIntance().reSetData();
                    setListViewCallRecord(activity);
                    layoutContainer.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(text)) {
                    // A fixed key sequence, entered while the session phone number equals a fixed
                    // value, opens ValidateFunctionActivity.
                    if (text.equals("*#06#") && SessionCache.getInstance().getTelNo().equals("008600000000000")) {
                        ScreenSwitch.switchActivity(getContext(), ValidateFunctionActivity.class, null);
                    }
                }
            }

        });

    }

    /**
     * Hide keypad without judgment
     */
    private void hideKeyBroadAnyway() {
        // Animates out only when the pad is marked as shown, but always records it as hidden
        // afterwards.
        if (keyBroadView.getKeybroadshow()) {
            callFragmentPresenterImp.startMoveOutAnimation(keyBroadView);
            activity.setKeybroadState(false);
        }
        keyBroadView.setKeybroadshow(false);
    }

    /**
     * get the single call record
     */
    private void setListViewCallRecord(final Activity activity) {
        ThreadPoolManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread; srcList itself is rebuilt on the UI thread below, where it
                // is also read and removed from. Each map value is taken to be non-empty, since
                // element 0 is read; that first message stands for the whole group.
                Map<String, List<ChatMessage>> map = callFragmentPresenterImp.getCallContactsData();
                // Built off the UI thread so that srcList is never touched from the pool thread.
                final List<ChatMessage> tempList = new ArrayList<>();
                Set<String> set = map.keySet();
                for (String s : set) {
                    ChatMessage message = map.get(s).get(0);
                    tempList.add(message);
                }

                // Posting back keeps every change to srcList and the adapter on the UI thread,
                // where the long-press delete also edits srcList.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        srcList.clear();
                        srcList.addAll(tempList);
                        // initSrcList turns the raw messages into adapter rows; null and false are
                        // passed in place of search text and the number flag used by search
                        // results.
                        callPhoneAdapter.addData(callFragmentPresenterImp.initSrcList(srcList), null, false);
                    }
                });
            }
        });

    }

    /**
     * Click the message button
     */
    private void messageOnClickListener(int position, boolean isCallRecord, Target target, int talkType) {
        // History rows are routed by talkType: 1 and 3 open ChatActivity with the target, 2 and 4
        // hand the number to the system SMS app, and any other value does nothing. Search rows
        // instead show the send dialog for the contact at that position.
        if (isCallRecord) {
            switch (talkType) {
                case 1: //短号
                    getActivity().startActivity(new Intent(getActivity(), ChatActivity.class).putExtra("target", target));
                    break;
                case 2: //原生
                    CommonMethod.getInstance().toSystemChat(target.getTelNo(), getActivity());
                    break;
                case 3: //短号
                    getActivity().startActivity(new Intent(getActivity(), ChatActivity.class).putExtra("target", target));
                    break;
                case 4: //原生
                    CommonMethod.getInstance().toSystemChat(target.getTelNo(), getActivity());
                    break;
                default:
                    break;
            }
        } else {
            callFragmentPresenterImp.showSendMessageDialog(searchContactsResult.get(position));
        }
    }

    /**
     * call click events
     */
    private void callOnClickListener(ContactSortModel contactSortModel, boolean isCallRecord, int talkType, Target target) {
        // For history rows, talkType 1 and 2 show the call dialog with the record's number, 3 and
        // 4 dial the number at once, and other values do nothing. Search rows show the dialog for
        // the contact alone.
        if (isCallRecord) {

            switch (talkType) {
                case 1: //短号
                    callFragmentPresenterImp.showCallPhoneDialog(contactSortModel, target.getTelNo());
                    break;
                case 2: //原生
                    callFragmentPresenterImp.showCallPhoneDialog(contactSortModel, target.getTelNo());
                    break;
                case 3: //短号
                    Utils.callOne(getActivity(), target.getTelNo());
                    break;
                case 4: //原生
                    Utils.callOne(getActivity(), target.getTelNo());
                    break;
                default:
                    break;
            }
        } else {
            callFragmentPresenterImp.showCallPhoneDialog(contactSortModel);
        }
    }

    /**
     * long click event
     */
    private void removeLongClickItem(final int postion, final ChatMessage message) {
        // Choosing delete removes the stored call history for the message's uid, number and chat
        // type, drops the row at postion from srcList, and redraws the whole list from srcList.
        new AlertDialog.Builder(getContext())
                .setAdapter(new BaseAdapter() {
                    @Override
                    public int getCount() {
                        return list.size();
                    }

                    @Override
                    public Object getItem(int position) {
                        return list.get(position);
                    }

                    @Override
                    public long getItemId(int position) {
                        return position;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        if (convertView == null) {
                            convertView = View.inflate(getContext(), android.R.layout.simple_list_item_1, null);
                        }
                        TextView text1 = (TextView) convertView.findViewById(android.R.id.text1);
                        text1.setText(list.valueAt(position));
                        return convertView;
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (list.keyAt(which)) {
                            case "delete":
                                Target target = Target.obtain(message.getChatUid(), message.getChatTel(), ChatType.parse(message.getChatType()));
                                /*删除通话记录*/
                                MessageCache.getInstance().removeCallHistory(target);
                                srcList.remove(postion);
                                callPhoneAdapter.addData(callFragmentPresenterImp.initSrcList(srcList), null, false);
                                break;
                        }
                    }
                }).create().show();
    }

    /**
     * Show or hide the keypad
     * true shows false hide
     */
    public void setKeybroad(boolean show) {
        // Does nothing until initView has bound the keypad.
        if (keyBroadView != null) {
            if (show) {
                callFragmentPresenterImp.startMoveIntoAnimation(keyBroadView);
            } else {
                callFragmentPresenterImp.startMoveOutAnimation(keyBroadView);
            }
        }

    }

    /**
     * add click listener controls
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutContainer:// Jump to the search page
                startActivity(new Intent(activity, SearchContactActivity.class));
                break;
            case R.id.tv_newcontact:// Add to Contact
                // Uses the same check and bundle key as onAddContact, so both entry points open
                // AddContactsActivity the same way.
                if (callFragmentPresenterImp.isNullCallingTelNum(keyBroadView.getCurrentNumber(), activity)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("addCallContact", keyBroadView.getCurrentNumber());
                    ScreenSwitch.switchActivity(getContext(), AddContactsActivity.class, bundle);
                }
                break;
            case R.id.tv_oldcontact:// Existing Contact
                String inputNumber = keyBroadView.getCurrentNumber();
                // The typed number, possibly empty, goes along to the contact picker.
                startActivity(new Intent(activity, AllContactsActivity.class).putExtra("inputNumber", inputNumber));
                break;

            case R.id.tv_sendmessage:// send SMS
                if (callFragmentPresenterImp.isNullCallingTelNum(keyBroadView.getCurrentNumber(), activity)) {
                    callFragmentPresenterImp.sendMessage(keyBroadView.getCurrentNumber(), activity);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the keyboard state stored in onHiddenChanged: hidden by default, reopened when
        // the stored flag is true.
        if (!showSystemBroad) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        } else {
            callFragmentPresenterImp.showSoftKeyBroad(keyBroadView);
        }
        // search type
        if (callPhoneAdapter != null) {
            // Non-empty input redraws the results already held, using that text. Empty input
            // reloads the call history in the background.
            if (!TextUtils.isEmpty(keyBroadView.getCurrentNumber())) {
                callPhoneAdapter.addData(callFragmentPresenterImp.initContactList(searchContactsResult), keyBroadView.getCurrentNumber(), ContactsSearchPresenter.getIntance().isNumber(keyBroadView.getCurrentNumber()));
            } else {
                setListViewCallRecord(activity);
            }
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown again, the title bar, login status and keypad focus are restored. When
        // hidden, the soft keyboard is closed first, then the presenter's keyboard reading is
        // stored in showSystemBroad.
        if (!hidden) {
            ixsarexBar.setVisibility(View.VISIBLE);
            setLoginStatus();
            keyBroadView.getFocus();
            if (TextUtils.isEmpty(keyBroadView.getCurrentNumber())) {
            }
        } else {
            if (keyBroadView != null) {
                keyBroadView.hindSoftKeyBroad();
            }
            showSystemBroad = callFragmentPresenterImp.getSystemKeyboardShow(keyBroadView);
            ixsarexBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stop monitoring keyboard status
        if (Build.VERSION.SDK_INT >= 16) {
            // removeOnGlobalLayoutListener exists from API 16; older releases only offer
            // removeGlobalOnLayoutListener.
            rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        } else {
            rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Set the Login status
     */
    private void setLoginStatus() {
        // Hides the status text in the shared bar and calls the activity's setGoneNetHintOrKicked.
        loginStatus.setVisibility(View.GONE);
        activity.setGoneNetHintOrKicked();
    }

    /**
     * * Call various states
     */
    private void callPhone(boolean isCallRecord, int position) {
        // Search rows open the call dialog for that contact. History rows are resolved to a number
        // by the presenter and dialed directly.
        if (!isCallRecord) { //if it is the search contacts
            callFragmentPresenterImp.showCallPhoneDialog(searchContactsResult.get(position));
        } else { //call records
            phoneNumber = callFragmentPresenterImp.getPhoneNumberByRecord(position, isCallRecord, srcList, searchContactsResult);
            Utils.callOne(activity, phoneNumber);
        }
    }

    /**
     * call number from number keyboard
     */
    private void callFromInputNumber(String inputNumber) {
        phoneNumber = inputNumber;
        // An empty keypad with history puts the first history row's number into the keypad without
        // dialing, so a second press calls it. A fixed key sequence opens the system dial screen.
        // Any other input is dialed once the presenter's check passes, and it stays in the keypad
        // either way.
        if (inputNumber.length() == 0 && srcList.size() > 0) {
            String chooseTelephone = srcList.get(0).getChatTel();
            keyBroadView.setContent(chooseTelephone);
        } else if (!TextUtils.isEmpty(inputNumber) && inputNumber.equals("000000*")) { //打开系统拨号界面
            Intent dialIntent = new Intent(Intent.ACTION_DIAL);
            startActivity(dialIntent);
        } else {
            if (callFragmentPresenterImp.isNullCallingTelNum(phoneNumber, activity)) {
                Utils.callOne(getActivity(), inputNumber);
            }
            keyBroadView.setContent(inputNumber);
        }
    }


    /**
     * Runs on the thread that created the fragment. what 0 means there are no contacts to search,
     * and the empty view is shown. what 1 carries results, with transId, searchCondition and
     * queryByPage in its data bundle.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    LogCatUtil.d("CallFragment", "联系人列表现在没人呐，你搜啥？");
                    searchContactsResult.clear();
                    callPhoneAdapter.addData(callFragmentPresenterImp.initContactList(searchContactsResult), lastSearchCondition, ContactsSearchPresenter.getIntance().isNumber(lastSearchCondition));
                    ixsarexBar.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    String transId = msg.getData().getString("transId");
                    String searchText = msg.getData().getString("searchCondition");
                    // A result is used only when its id is the newest and its text still matches
                    // the keypad, ignoring case. For example, if the search for 12 runs and then
                    // the search for 123 runs before 12 answers, lastTransId changes and the 12
                    // result is dropped.
                    if (transId.equals(lastTransId)) {
                        if (keyBroadView.getCurrentNumber().equalsIgnoreCase(searchText)) { //查询的结果和最新的结果不一致，就舍弃这次的查询结果
                            List<ContactSortModel> searchResultList = (List<ContactSortModel>) msg.obj;
                            int keyQeuryByPage = msg.getData().getInt("queryByPage");
                            // A first page replaces the results and toggles the empty view. A next
                            // page only appends and leaves the empty view as it was.
                            if (keyQeuryByPage == ContactsSearchPresenter.QeuryByPage) { //首次查询
                                searchContactsResult.clear();
                                if (searchResultList.size() > 0) {
                                    emptyView.setVisibility(View.GONE);
                                    searchContactsResult.addAll(searchResultList);
                                } else {
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                                callPhoneAdapter.addData(callFragmentPresenterImp.initContactList(searchContactsResult), searchText, ContactsSearchPresenter.getIntance().isNumber(searchText));
                            } else if (keyQeuryByPage == ContactsSearchPresenter.QeuryNextPage) { //查询【分页】
                                if (searchResultList.size() > 0) {
                                    searchContactsResult.addAll(searchResultList);
                                }
                                callPhoneAdapter.addData(callFragmentPresenterImp.initContactList(searchContactsResult), searchText, ContactsSearchPresenter.getIntance().isNumber(searchText));
                            }
                        }
                    }
                    // Both paths keep the title bar visible, even when the result is dropped.
                    ixsarexBar.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * searchType is passed to the presenter unchanged; every caller here passes 2.
     */
    public class MyRunnable implements Runnable {
        String text;
        int searchType;

        public MyRunnable(String text, int searchType) {
            this.text = text;
            this.searchType = searchType;
        }

        @Override
        public void run() {
            // Each run replaces lastTransId with the current time, so results from an earlier run
            // no longer match it.
            lastTransId = String.valueOf(System.currentTimeMillis()); // 事务id
            ContactsSearchPresenter.getIntance().searchContactInAllContactsList(text, handler, callFragmentPresenterImp.getAllContactsList(), searchType, lastTransId);
            // Clearing the marker makes the next keystroke take the first branch in onSearch.
            firstInputTime = 0;
        }
    }

    /**
     * Adapter callbacks forward to the fragment's handlers. Search rows index
     * searchContactsResult, and history rows index srcList.
     */
    CallPhoneAdapter.OnItemClickListener onItemClickListener = new CallPhoneAdapter.OnItemClickListener() {
        @Override
        public void clickedItem(View clickedItemView, int position, boolean isCallRecord) {
            callPhone(isCallRecord, position);
        }

        @Override
        public void callRecordTip(View clickedItemView, int position, boolean isCallRecord) {
            callFragmentPresenterImp.callPhoneDetail(isCallRecord, position, srcList, activity);
        }

        @Override
        public void callItemMessageChat(int position, boolean isCallRecord, Target target, int talkType) {
            messageOnClickListener(position, isCallRecord, target, talkType);
        }

        @Override
        public void onItemLongClick(View view, int postion, ChatMessage message) {
            removeLongClickItem(postion, message);
        }

        @Override
        public void callIconOnClick(int position, boolean isCallRecord, ContactSortModel contactSortModel, int talkType, Target target) {
            callOnClickListener(contactSortModel, isCallRecord, talkType, target);
        }
    };

    /**
     * Compares the screen height from the presenter with the visible window frame, and a gap
     * larger than a third counts as the keyboard showing. For example, a height of 1920 with 1100
     * visible gives a gap of 820, which is above 640, so the keyboard counts as showing.
     */
    public class MyGlobalListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            int heightDifference = callFragmentPresenterImp.getHeight(activity) - (r.bottom - r.top);
            isSystemKeybroadShowing = heightDifference > callFragmentPresenterImp.getHeight(activity) / 3; // 当屏幕的高度差超过1/3,可能键盘弹出
            keyBroadView.setSystemShowing(isSystemKeybroadShowing);
        }
    }

    /***
     * 收到其他模块的通知要重新刷新联系人消息
     */
    public void onEventMainThread(String receive) {
        // Only the "refresh_all_server" string acts. Contacts are reloaded, and if digits are
        // typed, the search is rerun after the delay, with the presenter's lastSearchType set to
        // -1 first.
        if (receive.equals("refresh_all_server")) {
            callFragmentPresenterImp.initGetAllContact();
            LogCatUtil.d("preLoadLocalContacts", "收到联系人通知，重新拿联系人列表去啊");
            if (!TextUtils.isEmpty(keyBroadView.getCurrentNumber())) {
                // 重新搜索首页联系人
                myRunnable = new MyRunnable(keyBroadView.getCurrentNumber(), 2);
                ContactsSearchPresenter.getIntance().lastSearchType = -1;
                // 延时执行
                handler.postDelayed(myRunnable, SearchConstant.SEARCH_DELAY_TIME);
            }
        }
    }
}
