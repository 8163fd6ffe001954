/*
 * Runs a combined search screen over recent chats and server contacts. At view setup it turns a
 * snapshot of the chat cache (or call records) into contact-style models and merges them with
 * server contacts into one source list. Each edit of the search box schedules a delayed MyRunnable
 * on the handler. When ContactFilterManager reports matches, they are split into a chat part and a
 * contact part. The chat part is mapped back to Target/Chat entries for the RecyclerView, and the
 * contact part goes to the ListView. Each section shows a header, and above three results also a
 * link that opens a full list for the trimmed query.
 */
package com.ixsarex.cootalk.view.function.search.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.almefen.tools.VoIP;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.ChatCache;
import com.ixsarex.cootalk.cache.InfoCache;
import com.ixsarex.cootalk.cache.MessageCache;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.lib.contact.util.PinYin4jUtil;
import com.ixsarex.cootalk.model.SessionUserInfo;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.presenter.ChatSessionViewPresenter;
import com.ixsarex.cootalk.presenter.FragmentFriendPresenter;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.pushsdk.enums.MessageStatus;
import com.ixsarex.cootalk.pushsdk.enums.MessageType;
import com.ixsarex.cootalk.util.OrderMap;
import com.ixsarex.cootalk.utils.ContextUtils;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.StringUtil;
import com.ixsarex.cootalk.utils.TimeUtils;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.view.function.contact.cache.ContactCache;
import com.ixsarex.cootalk.view.function.contact.manager.ContactFilterManager;
import com.ixsarex.cootalk.view.function.person.ServerUserDetailActivity;
import com.ixsarex.cootalk.view.function.search.SearchConstant;
import com.ixsarex.cootalk.view.function.search.adapter.SearchRecentAdapter;
import com.ixsarex.cootalk.view.function.search.presenter.SearcehRecentPresenter;
import com.ixsarex.databasesdk.bean.Chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SearchRecentActivity extends BaseActivity {
    int i=11;
    private RecyclerView rv_chatList;
    private LinearLayoutManager layoutManager;
    private ChatSessionViewPresenter chatSessionViewPresenter;
    /**
     * The latest trimmed query. The filter callback reads this field, not the text the search was
     * started with, so results that arrive after the box was cleared are dropped.
     */
    private String searchContent = "";
    private TextView tv_talk_record;
    private RelativeLayout tv_find_more_talk_record;
    private TextView tv_contact;
    private RelativeLayout tv_find_more_contacts;
    private OrderMap<Target, Chat> chats = new OrderMap<>();
    /**
     * The merged source that every MyRunnable searches. It is built once in showContent, so the
     * cache snapshot it holds is not refreshed while the screen is open.
     */
    private List<ContactSortModel> alllist = new ArrayList<>();
    private List<ContactSortModel> changeContactList;
    private List<ContactSortModel> allServerContactList = new ArrayList<>();
    private SearchRecentAdapter contactSortAdapter;
    private FragmentFriendPresenter friendPresenter;
    private OrderMap<Target, Chat> resultMapRecent = new OrderMap<>();
    /**
     * The search waiting to run. It is kept so that the next keystroke can remove it from the
     * handler before posting a replacement.
     */
    private MyRunnable myRunnable;
    /**
     * Chat-section matches from the last filter result; lists holds the contact-section rest. Both
     * are cleared and replaced on every result.
     */
    List<ContactSortModel> list = new ArrayList<>();
    List<ContactSortModel> lists = new ArrayList<>();
    /**
     * Passed to chatSessionViewPresenter.onClick so that one method can tell an avatar tap from a
     * call-button tap.
     */
    private static final int AVATAR_TAG = 1;
    private static final int CALL_TAG = 2;
    /**
     * Created while the activity is constructed, so it posts to that thread's looper. It only
     * carries the delayed search runnables, and onDestroy removes anything still queued.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * liner_scroll and emptyView are switched in opposite directions, so exactly one of the
     * results area and the empty view is visible after each search or clear.
     */
    private LinearLayout liner_scroll;
    private LinearLayout emptyView;

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_search_recent_contacts);
    }

    @Override
    protected void initView() {
        rv_chatList = (RecyclerView) findViewById(R.id.chat_list);
        tv_talk_record = (TextView) findViewById(R.id.tv_talk_record);
        tv_find_more_talk_record = (RelativeLayout) findViewById(R.id.tv_find_more_talk_record);
        tv_contact = (TextView) findViewById(R.id.tv_contact);
        tv_find_more_contacts = (RelativeLayout) findViewById(R.id.tv_find_more_contacts);
        contacts_lv_list = (ListView) findViewById(R.id.contacts_lv_list);
        activity_search_friend_back = (TextView) findViewById(R.id.activity_search_friend_back);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        contactSearch = (EditText) findViewById(R.id.contacts_et_search);
        contactSearchClear = (ImageView) findViewById(R.id.contacts_iv_cleartext);
        liner_scroll = (LinearLayout) findViewById(R.id.scrollView);
        emptyView = (LinearLayout) findViewById(R.id.emptyView);
        contactSearch.setFocusable(true);
        contactSearch.requestFocus();
        // The ListView adapter is created before any search, so the contact section always has an
        // adapter to update. The RecyclerView gets its adapter only on the first setList call.
        layoutManager = new LinearLayoutManager(this);
        rv_chatList.setLayoutManager(layoutManager);
        contactSortAdapter = new SearchRecentAdapter(this);
        contacts_lv_list.setAdapter(contactSortAdapter);
        contactSearch.setHint(getResources().getString(R.string.search_recent_search));
        // All three presenters must exist before showContent runs. It calls
        // searcehRecentPresenter.addList and, through changeTargetMapToContactModel,
        // chatSessionViewPresenter.initbyChatGetAllInfo; either would throw NullPointerException
        // if still null.
        friendPresenter = new FragmentFriendPresenter(this);
        chatSessionViewPresenter = new ChatSessionViewPresenter(this);
        searcehRecentPresenter=new SearcehRecentPresenter(this);
        showContent();
        popupKeyBoard();
    }

    /**
     * Builds the searchable list once, at view init, from a snapshot of the caches. Later cache
     * changes are not seen until the activity is recreated. On SytaLor phones the source depends on
     * login state: call records when logged out, the chat list otherwise.
     */
    public void showContent() {
        if (SessionCache.getInstance().getSytaLorPhone()) {
            boolean isLogin = SessionCache.getInstance().getIsUserLogin();
            if (!isLogin) {
                chatsfail = MessageCache.getInstance().getSystemCallRecordingMap();
                changeContactList = changeTargetMapToContactModel(chatsfail);
            } else {
                // A kicked session reads the chat list into chatsfail, which leaves chats as its
                // initial empty map.
                if (SessionCache.getInstance().isKicked()) {
                    chatsfail = ChatCache.getInstance().getList();
                    changeContactList = changeTargetMapToContactModel(chatsfail);
                } else {
                    chats = ChatCache.getInstance().getList();
                    changeContactList = changeTargetMapToContactModel(chats);
                }
            }
        } else {
            chats = ChatCache.getInstance().getList();
            changeContactList = changeTargetMapToContactModel(chats);
        }
        // Server contacts are appended through the presenter's addList. Each search therefore
        // covers both chat-derived models and server contacts from one list.
        allServerContactList = ContactCache.getInstance().getAllContactServerList();
        alllist = searcehRecentPresenter.addList(changeContactList, allServerContactList);
    }

    private SearcehRecentPresenter searcehRecentPresenter;
    private EditText contactSearch;
    private ImageView contactSearchClear;
    private TextView tv_cancel;
    private ListView contacts_lv_list;
    private TextView activity_search_friend_back;
    /**
     * Asks for the soft keyboard 300 ms after initView. The request is made on the Timer's own
     * background thread, not the main thread, and the one-shot Timer is not kept or cancelled.
     */
    public void popupKeyBoard() {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Requests the keyboard for the search box, then also toggles the input method
                // with SHOW_FORCED.
                imm.showSoftInput(contactSearch, InputMethodManager.SHOW_FORCED);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }, 300);
    }

    @Override
    protected void setListener() {
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before finishing, so it does not stay up over the previous
                // screen.
                ContextUtils.getInstance().hideInput(tv_cancel);
                finish();
            }
        });
        contactSearchClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged with an empty query, which resets both
                // result sections.
                contactSearch.setText("");
            }
        });
        tv_find_more_talk_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Passes the trimmed query from the box under the "searchContent" extra, so the
                // full list opens already filtered by the same text.
                intent.putExtra("searchContent", contactSearch.getText().toString().trim());
                intent.setClass(SearchRecentActivity.this, SearchRecentMessageActivity.class);
                startActivity(intent);
            }
        });
        tv_find_more_contacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("searchContent", contactSearch.getText().toString().trim());
                intent.setClass(SearchRecentActivity.this, SearchRecentContactActivity.class);
                startActivity(intent);
            }
        });
        contactSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //根据搜索关键字 填充对应的结果集
                searchContent = contactSearch.getText().toString().trim();
                if (searchContent.equals("")) {
                    contactSearchClear.setVisibility(View.INVISIBLE);
                } else {
                    contactSearchClear.setVisibility(View.VISIBLE);
                }
                // Debounces typing. Each non-empty edit removes the previous pending runnable when
                // firstInputTime is non-zero, then posts a new one after SEARCH_DELAY_TIME. For
                // example, typing "a" then "b" inside the delay posts a search for "a", removes
                // it, and posts one for "ab", so only "ab" is filtered.
                if (!TextUtils.isEmpty(searchContent)) {
                    if (firstInputTime > 0) {
                        handler.removeCallbacks(myRunnable);
                    }
                    // The query and the current alllist are captured now. The literal 10 is handed
                    // unchanged to searchRecent as its type argument.
                    myRunnable = new MyRunnable(searchContent, alllist, 10);
                    firstInputTime = System.currentTimeMillis();
                    handler.postDelayed(myRunnable, SearchConstant.SEARCH_DELAY_TIME);
                } else {
                    //搜索框为空时清空结果
                    if (contactSearch.getText().length() == 0) {
                        // The empty case does not remove a pending runnable. Instead, its callback
                        // sees searchContent empty and skips all updates, so this cleared state
                        // stays.
                        emptyView.setVisibility(View.GONE);
                        liner_scroll.setVisibility(View.VISIBLE);
                        // Empty containers take the zero-size branch of each upDateUi overload:
                        // both adapters are cleared and both headers and "find more" links are
                        // hidden.
                        upDateUi(new OrderMap<Target, Chat>());
                        upDateUi(new ArrayList<ContactSortModel>());
                        if (contactSearch.getText().toString().length() == 0) {
                            ContextUtils.getInstance().hideInput(contactSearch);
                        }
                        // Resets ContactFilterManager's filter state once the query is empty.
                        ContactFilterManager.getInstance().reSetFilterData();
                    }
                }
            }
        });
        contacts_lv_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // 是当屏幕停止滚动时
                    case SCROLL_STATE_IDLE:
                        ImageLoader.getInstance().resume();
                        break;
                    // 滚动时
                    case SCROLL_STATE_TOUCH_SCROLL:
                        // 正在滚动时
                        ImageLoader.getInstance().pause();
                        break;
                    // 是当用户由于之前划动屏幕并抬起手指，屏幕产生惯性滑动时
                    case SCROLL_STATE_FLING:
                        // 正在滚动时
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
                // The position indexes the adapter's current, possibly trimmed, list rather than
                // alllist, so it matches the row that was tapped.
                ContactSortModel contactSortModel = contactSortAdapter.getContactList().get(position);
                // Opens the detail screen for a CHAT target built from the contact's id and phone
                // number. putExtra accepts these objects only because Target and ContactSortModel
                // are Parcelable or Serializable.
                Target target = Target.obtain(contactSortModel.getCooTalkId(), contactSortModel.getPhoneNum(), ChatType.CHAT);
                Intent intent = new Intent(SearchRecentActivity.this, ServerUserDetailActivity.class);
                intent.putExtra("target", target);
                intent.putExtra("server_contact_id", contactSortModel.getServersCId());
                intent.putExtra("server_contact_user_info", contactSortModel);
                startActivity(intent);
            }
        });
        contactSortAdapter.setListener(new SearchRecentAdapter.ItemClickListener() {
            @Override
            public void onCallClick(final ContactSortModel sortModel) {
                // The row's call and message buttons do not navigate directly; they hand the model
                // to friendPresenter, which shows the matching dialog.
                friendPresenter.showCallPhoneDialog(sortModel);
            }

            @Override
            public void onSendMessageClick(final ContactSortModel sortModel) {
                friendPresenter.showSendMessageDialog(sortModel);
            }

        });
        activity_search_friend_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //  隐藏键盘
                ContextUtils.getInstance().hideInput(activity_search_friend_back);
                finish();
            }
        });
        //用于滑动通讯录隐藏键盘
        contacts_lv_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any scroll state change, including returning to idle, hides the keyboard.
                ContextUtils.getInstance().hideInput(contacts_lv_list);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        rv_chatList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Hides the keyboard as soon as the chat list's scroll state changes, then
                // continues the normal callback.
                ContextUtils.getInstance().hideInput(rv_chatList);
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        tv_find_more_talk_record.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a move hides the keyboard. Returning false leaves the event unconsumed, so
                // a tap still reaches the click listener and opens the full message list.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    ContextUtils.getInstance().hideInput(tv_find_more_talk_record);
                }
                return false;
            }
        });


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only touches that no child view consumed reach the activity here, such as taps on empty
        // space; they hide the keyboard.
        ContextUtils.getInstance().hideInput(liner_scroll);
        return super.onTouchEvent(event);
    }

    /**
     * Static, so the value is shared by every instance of this activity and outlives a single
     * screen. It is only ever compared with zero; its time value is never read.
     */
    private static long firstInputTime = 0;

    /**
     * Shows the chat section in three size ranges. More than three entries show the header and the
     * "find more" link and pass the map through cutOutMapThree. One to three show only the header.
     * Zero still calls setList, so old rows are cleared, and hides both. For example, 5 matches
     * show the header, the link and the presenter's trimmed map.
     */
    public void upDateUi(OrderMap<Target, Chat> resultMap) {
        if (resultMap.size() > 3) {
            tv_talk_record.setVisibility(View.VISIBLE);
            tv_find_more_talk_record.setVisibility(View.VISIBLE);
            setList(searcehRecentPresenter.cutOutMapThree(resultMap));
        } else if (resultMap.size() <= 3 && resultMap.size() > 0) {
            tv_talk_record.setVisibility(View.VISIBLE);
            tv_find_more_talk_record.setVisibility(View.GONE);
            setList(resultMap);
        } else {
            setList(resultMap);
            tv_talk_record.setVisibility(View.GONE);
            tv_find_more_talk_record.setVisibility(View.GONE);
        }
    }

    /**
     * Same three ranges for the contact section. Above three, cutOutListThree shapes what the
     * adapter gets; with zero contacts, updateListView still runs first, so stale rows disappear
     * before the header is hidden.
     */
    public void upDateUi(List<ContactSortModel> contacts) {
        if (contacts.size() > 3) {
            tv_contact.setVisibility(View.VISIBLE);
            tv_find_more_contacts.setVisibility(View.VISIBLE);
            contactSortAdapter.updateListView(searcehRecentPresenter.cutOutListThree(contacts));
        } else if (contacts.size() > 0) {
            tv_contact.setVisibility(View.VISIBLE);
            tv_find_more_contacts.setVisibility(View.GONE);
            contactSortAdapter.updateListView(contacts);
        } else {
            contactSortAdapter.updateListView(contacts);
            tv_contact.setVisibility(View.GONE);
            tv_find_more_contacts.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        // Hides the keyboard whenever the screen leaves the foreground, whichever way the user
        // leaves.
        ContextUtils.getInstance().hideInput(activity_search_friend_back);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every queued runnable and message, so a debounced search cannot run
        // and touch views after destroy.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void setList(final OrderMap<Target, Chat> list) {
        // A new adapter is created on every call. Rows read the given map by position at bind
        // time, so the map must stay unchanged while it is shown.
        rv_chatList.setAdapter(new RecyclerView.Adapter<ChatViewHolder>() {

            @Override
            public ChatViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
                return new ChatViewHolder(SearchRecentActivity.this, LayoutInflater.from(getActivity()).inflate(R.layout.fragment_chat_list_list_item, parent, false));
            }


            @SuppressLint("SetTextI18n")
            @Override
            public void onBindViewHolder(final ChatViewHolder holder, int position) {
                // keyAt gives the ordered key for this position and get fetches its chat, so row
                // order follows the OrderMap's order.
                final Target target = list.keyAt(position);
                final Chat chat = list.get(target);
                holder.tv_chatName.setText("");
                // Built fresh on every bind; all row content below comes from this object rather
                // than from the raw Chat.
                final SessionUserInfo sessionUserInfo = chatSessionViewPresenter.initbyChatGetAllInfo(chat, target);

                // A null status is treated as ordinal 0, and the status value is used directly as
                // an index into MessageStatus.values(). A status whose constant is none of these
                // three cases leaves both views as the recycled row had them.
                switch (MessageStatus.values()[sessionUserInfo.getStatus() == null ? 0 : sessionUserInfo.getStatus()]) {
                    case SENDING:
                        holder.iv_failed.setVisibility(View.GONE);
                        holder.pb_sending.setVisibility(View.VISIBLE);
                        break;

                    case SUCCEED:
                        holder.iv_failed.setVisibility(View.GONE);
                        holder.pb_sending.setVisibility(View.GONE);
                        break;

                    case FAILED:
                        holder.iv_failed.setVisibility(View.VISIBLE);
                        holder.pb_sending.setVisibility(View.GONE);
                        break;
                }
                chatSessionViewPresenter.updateUI(chat, target, holder.tv_chatName, holder.rl_call, holder.chater_telno, holder.tv_chatMessageSender, holder.siv_avatar, null, sessionUserInfo);
                holder.chater_telno.setText(sessionUserInfo.getTelNo());

                // A null or zero missed-call count hides the badge and shows the normal phone
                // icon. From 1 to 99 the number is shown, and from 100 up the text is "99+", both
                // with the red icon. For example, 150 shows "99+".
                if (sessionUserInfo.getTelephoneMissedCount() != null && sessionUserInfo.getTelephoneMissedCount() != 0) {
                    int missedCount = sessionUserInfo.getTelephoneMissedCount();
                    if (missedCount >= 100) {
                        holder.tv_missedcount.setText("99+");
                        holder.iv_call.setImageResource(R.drawable.contact_call_phone_red);
                    } else {
                        holder.iv_call.setImageResource(R.drawable.contact_call_phone_red);
                        holder.tv_missedcount.setText(String.valueOf(missedCount));
                    }
                    holder.tv_missedcount.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_missedcount.setVisibility(View.INVISIBLE);
                    holder.iv_call.setImageResource(R.drawable.server_user_contact_call_phone);
                }
                // The unread count uses the same rule on iv_message: zero or null gives the plain
                // background and empty text, and 1–99 shows the number or "99+" from 100, over the
                // unread background.
                if (sessionUserInfo.getUnReadMessageCount() != null && sessionUserInfo.getUnReadMessageCount() != 0) {
                    int unread = sessionUserInfo.getUnReadMessageCount();
                    if (unread >= 100) {
                        holder.iv_message.setBackground(getResources().getDrawable(R.drawable.server_user_contact_sms_phone_unread));
                        holder.iv_message.setText("99+");
                    } else {
                        holder.iv_message.setBackground(getResources().getDrawable(R.drawable.server_user_contact_sms_phone_unread));
                        holder.iv_message.setText(String.valueOf(unread));
                    }
                } else {
                    holder.iv_message.setBackground(getResources().getDrawable(R.drawable.server_user_contact_sms_phone));
                    holder.iv_message.setText("");
                }
                if (sessionUserInfo.isTop()) {
                    // Rows whose session is marked top get the topped background color; all others
                    // are reset to white, which also clears color left by a recycled row.
                    holder.root.setBackgroundColor(getResourceColor(R.color.fragment_message_topped_background));
                } else {
                    holder.root.setBackgroundColor(getResourceColor(android.R.color.white));
                }
                // The raw last message is set first. The branches below overwrite it only for
                // telephone chats with a known call tag and for non-telephone chats.
                holder.tv_time.setText(TimeUtils.parseChatListTime(sessionUserInfo.getChatTime(), getApplicationContext()));
                holder.tv_chatMessageAbstract.setText(sessionUserInfo.getLastMessage());
                // For telephone chats the last message holds a tag rather than text. "call_out"
                // with no call duration on the Chat shows the cancel string, and with a duration
                // shows the talk time from sessionUserInfo. Missed and connected incoming calls
                // get their own text and icon. Any other tag keeps the raw message set above.
                if (sessionUserInfo.getChatMessageType() == MessageType.TELEPHONE.ordinal()) { // 当聊单类型为电话的时候 内容需要调整
                    //打出电话
                    if ("call_out".equals(sessionUserInfo.getLastMessage())) {

                        if (StringUtil.isNull(chat.getCallDuration())) {
                            holder.tv_chatMessageAbstract.setText(R.string.call_cancel);
                        } else {
                            holder.tv_chatMessageAbstract.setText(getResources().getString(R.string.talk_time) + " " + sessionUserInfo.getCallDuration());
                            holder.iv_call_icon.setVisibility(View.VISIBLE);
                            holder.iv_call_icon.setImageResource(R.drawable.iv_chat_out);
                        }
                        //来电未接
                    } else if ("call_in_missed".equals(sessionUserInfo.getLastMessage())) {
                        holder.tv_chatMessageAbstract.setText(getResources().getString(R.string.missed_call_message));
                        holder.iv_call_icon.setImageResource(R.drawable.iv_chat_in_missed);
                        holder.iv_call_icon.setVisibility(View.VISIBLE);
                        //来电已接
                    } else if ("call_in_connect".equals(sessionUserInfo.getLastMessage())) {
                        holder.tv_chatMessageAbstract.setText(getResources().getString(R.string.talk_time) + " " + sessionUserInfo.getCallDuration());
                        holder.iv_call_icon.setVisibility(View.VISIBLE);
                        holder.iv_call_icon.setImageResource(R.drawable.iv_chat_in);
                    }
                } else {
                    // Non-telephone messages go through getSimpleText and are rendered as HTML. A
                    // null result becomes an empty string, so fromHtml never gets null.
                    String messageContext = ContextUtils.getInstance().getSimpleText(sessionUserInfo.getLastMessage());
                    holder.tv_chatMessageAbstract.setText(Html.fromHtml(messageContext == null ? "" : messageContext));
                    holder.iv_call_icon.setVisibility(View.GONE);
                }

                // Listeners are set again on each bind because they capture this row's target,
                // chat and sessionUserInfo; a recycled holder would otherwise act on its old row.
                holder.siv_avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chatSessionViewPresenter.onClick(target, sessionUserInfo, getActivity(), AVATAR_TAG);
                    }
                });


                holder.iv_message.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chatSessionViewPresenter.onClickMessage(getActivity(), target, sessionUserInfo, chat.getIsHasImMsg());
                        // After the message screen is opened, a positive missed-call count is
                        // cleared through the VoIP call interface for this chat and phone number.
                        if (sessionUserInfo.getTelephoneMissedCount() != null && sessionUserInfo.getTelephoneMissedCount() > 0) {
                            //清除未接来电
                            VoIP.getVoIPInstance().getICall().clearMissedCount(chat, target.getTelNo());
                        }
                    }
                });
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap anywhere on the row acts exactly like the message button.
                        holder.iv_message.callOnClick();
                    }
                });
                holder.iv_call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chatSessionViewPresenter.onClick(target, sessionUserInfo, getActivity(), CALL_TAG);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return list.size();
            }
        });
    }

    /**
     * The source used instead of chats in the logged-out and kicked branches of showContent. The
     * filter callback reads it only in the logged-out case.
     */
    private OrderMap<Target, Chat> chatsfail = new OrderMap<>();

    /**
     * Converts chat entries into contact-style models for searching. Only CHAT targets produce a
     * model; OFFICIAL and UNKNOWN entries are skipped. Session type 3 takes its name from the
     * InfoCache nick, and all other types use the sender name. Types 3 and 4 are tagged
     * "message3", others "message". The sort key is the pinyin of the lowercased name, and the
     * phone list holds the target's telNo as its single entry. A null map gives an empty list; a
     * null name would throw on toLowerCase.
     */
    public List<ContactSortModel> changeTargetMapToContactModel(OrderMap<Target, Chat> dataResource) {
        List<ContactSortModel> contactSortModelList = new ArrayList<>();
        if (dataResource != null) {
            for (Map.Entry<Target, Chat> entry : dataResource.entrySet()) {
                ContactSortModel model = new ContactSortModel();
                if (entry.getKey().getChatType().equals(ChatType.CHAT)) {
                    SessionUserInfo sessionUserInfo = chatSessionViewPresenter.initbyChatGetAllInfo(entry.getValue(), entry.getKey());
                    String userName = sessionUserInfo.getSenderName();
                    List<String> strings = new ArrayList<>();
                    // Measures the time for building each entry and logs it under the
                    // "recentsearch" tag.
                    long startTime = System.currentTimeMillis();
                    if (sessionUserInfo.getType() == 3) {
                        UserProfileInfo userProfileInfo = InfoCache.getInstance().getUserInfo(entry.getKey());
                        String name = userProfileInfo.getNick();
                        model.setContactName(name);
                        model.setSortKey(PinYin4jUtil.getPinYin(name.toLowerCase()));
                        model.setType("message3");
                    } else if (sessionUserInfo.getType() == 4) {
                        model.setContactName(userName);
                        model.setSortKey(PinYin4jUtil.getPinYin(userName.toLowerCase()));
                        model.setType("message3");
                    } else {
                        model.setSortKey(PinYin4jUtil.getPinYin(userName.toLowerCase()));
                        model.setContactName(userName);
                        model.setType("message");
                    }
                    LogCatUtil.d("recentsearch", (System.currentTimeMillis() - startTime) + "");
                    strings.add(entry.getKey().getTelNo());
                    model.setPhoneNumberList(strings);
                    contactSortModelList.add(model);
                } else if (entry.getKey().getChatType().equals(ChatType.OFFICIAL)) {
                } else if (entry.getKey().getChatType().equals(ChatType.UNKNOWN)) {
                }

            }
        }
        return contactSortModelList;
    }


    /**
     * Maps filtered chat models back to chat entries, keeping dataResource's order. For each CHAT
     * entry every model is compared. Session type 3 matches when the InfoCache nick equals the
     * contact name. Any other type matches on the sender name or on telNo equal to the model's
     * phone. So type 4 can match by phone here, though it was named by sender name in
     * changeTargetMapToContactModel. An empty model list returns an empty map.
     */
    public OrderMap<Target, Chat> changeContactModelToTargetMap(OrderMap<Target, Chat> dataResource, List<ContactSortModel> modelList) {
        //查找联系人本地缓存
        OrderMap<Target, Chat> resultMap = new OrderMap<>();
        for (Map.Entry<Target, Chat> entry : dataResource.entrySet()) {
            if (entry.getKey().getChatType().equals(ChatType.CHAT)) {
                SessionUserInfo sessionUserInfo = chatSessionViewPresenter.initbyChatGetAllInfo(entry.getValue(), entry.getKey());
                String userName = sessionUserInfo.getSenderName();
                if (!modelList.isEmpty() && modelList.size() > 0) {
                    for (ContactSortModel contactSortModel : modelList) {
                        if (sessionUserInfo.getType() == 3) {
                            UserProfileInfo userProfileInfo = InfoCache.getInstance().getUserInfo(entry.getKey());
                            String name = userProfileInfo.getNick();
                            if (name.equals(contactSortModel.getContactName())) {
                                resultMap.put(entry.getKey(), entry.getValue());
                            }
                        } else {
                            if ((userName.equals(contactSortModel.getContactName())) || (entry.getKey().getTelNo().equals(contactSortModel.getPhoneNum()))) {
                                resultMap.put(entry.getKey(), entry.getValue());
                            }
                        }
                    }
                }
            } else if (entry.getKey().getChatType().equals(ChatType.OFFICIAL)) {
            } else if (entry.getKey().getChatType().equals(ChatType.UNKNOWN)) {
            }

        }
        return resultMap;
    }

    /**
     * Carries one debounced search. The query text and source list are fixed when it is posted, so
     * later typing does not change it. The handler runs it on the thread that created the
     * activity.
     */
    class MyRunnable implements Runnable {
        String text;
        int type;
        private List<ContactSortModel> dataResource;

        public MyRunnable(String text, List<ContactSortModel> dataResource, int type) {
            this.text = text;
            this.dataResource = dataResource;
            this.type = type;
        }

        @Override
        public void run() {
            // The callback rebuilds both sections from the filtered models. It works from the
            // current searchContent check, not from this runnable's own text.
            ContactFilterManager.getInstance().searchRecent(text, dataResource, type, new ContactFilterManager.OnFilterListener() {
                @Override
                public void onFilterSuccess(String key, List<ContactSortModel> contactSortModelList) {
                    // Skips every update when the box has been cleared in the meantime, so a late
                    // result cannot overwrite the cleared screen.
                    if (!TextUtils.isEmpty(searchContent)) {
                        // Old results are cleared first. When nothing matched, the empty
                        // containers pass into upDateUi, and both sections are hidden.
                        resultMapRecent.clear();
                        list.clear();
                        lists.clear();
                        if (contactSortModelList != null && contactSortModelList.size() > 0) {
                            // divideList splits out the results used for the chat section, and
                            // removeDivideList keeps the rest for the contact section. Chat
                            // matches are looked up in the call records taken by showContent when
                            // a SytaLor phone is logged out, otherwise in the current ChatCache.
                            list = searcehRecentPresenter.divideList(contactSortModelList);
                            lists = searcehRecentPresenter.removeDivideList(contactSortModelList, list);
                            resultMapRecent = changeContactModelToTargetMap(SessionCache.getInstance().getSytaLorPhone() && !SessionCache.getInstance().getIsUserLogin() ? chatsfail : ChatCache.getInstance().getList(),list);
                        }
                                upDateUi(resultMapRecent);
                                upDateUi(lists);
                                // Only when both sections are empty is the empty view shown
                                // instead of the results area.
                                if (resultMapRecent.size() == 0 && lists.size() == 0) {
                                    emptyView.setVisibility(View.VISIBLE);
                                    liner_scroll.setVisibility(View.GONE);
                                } else {
                                    emptyView.setVisibility(View.GONE);
                                    liner_scroll.setVisibility(View.VISIBLE);
                                }

                    }
                }
            });
            // Reset once searchRecent returns. The next keystroke then sees zero and skips
            // removeCallbacks, since this runnable has already left the queue.
            firstInputTime = 0;
        }
    }
}
