/*
 * Shows the recent chats whose contact name or phone number matches a query, starting from a query
 * passed in the launching intent and filtering again as the user types. Cached chats are first
 * turned into ContactSortModel entries for one-to-one chats. ContactFilterManager filters those
 * entries, and each result is mapped back to matching Target/Chat pairs read fresh from ChatCache;
 * setList then shows them through a newly built adapter. The first search runs on a new thread,
 * while typed input is debounced: a MyRunnable is posted to the handler after
 * SearchConstant.SEARCH_DELAY_TIME, and the one posted before it is removed. Callbacks from both
 * searches read and replace the shared fields searchContent and resultMap, and firstInputTime is
 * non-zero while a delayed search may still be waiting.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norleto.start.activity.MainActivity;
import com.almefen.tools.VoIP;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.ChatCache;
import com.ixsarex.cootalk.cache.InfoCache;
import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.lib.contact.util.PinYin4jUtil;
import com.ixsarex.cootalk.model.SessionUserInfo;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.presenter.ChatSessionViewPresenter;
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
import com.ixsarex.cootalk.view.function.contact.manager.ContactFilterManager;
import com.ixsarex.cootalk.view.function.search.ContactsSearchPresenter;
import com.ixsarex.cootalk.view.function.search.SearchConstant;
import com.ixsarex.databasesdk.bean.Chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchRecentMessageActivity extends BaseActivity{
    private TextView activity_search_friend_back_message;

    private ChatSessionViewPresenter chatSessionViewPresenter;
    private EditText contacts_et_search_message;
    private TextView tv_cancel_message;
    private RecyclerView chat_list_message;
    private LinearLayoutManager layoutManager;
    private LinearLayout linear_recycleview;
    /**
     * The most recently posted debounce task, kept so the next keystroke can remove it from the
     * handler before posting a new one.
     */
    private MyRunnable myRunnable;
    private ImageView contacts_iv_cleartext_message;

    /**
     * Trimmed current query. Search callbacks check it again when results arrive, so results that
     * come back after the box was cleared are dropped.
     */
    private String searchContent = "";
    /**
     * Passed to the presenter's onClick to tell an avatar tap (1) from a call-button tap (2) on
     * the same row.
     */
    private static final int AVATAR_TAG = 1;
    private static final int CALL_TAG = 2;
    /**
     * Static, so the value is shared by every instance of this activity. It is set when a delayed
     * search is posted and set back to 0 after a search has run, and afterTextChanged only removes
     * a pending runnable while it is above 0.
     */
    private static long firstInputTime = 0; //记录第一个字输入的时间
    /*从存储中获取数据*/
    private OrderMap<Target, Chat> chats = new OrderMap<>();
    /**
     * Searchable form of the one-to-one chats in chats. Both the first search and every typed
     * search filter this list.
     */
    private List<ContactSortModel> changeContactList = new ArrayList<>();
    /*查出来所有数据*/
    private OrderMap<Target, Chat> resultMap = new OrderMap<>();

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.search_recent_meaasge_activity);
    }

    @Override
    protected void initView() {
        // Binds every view before loadChatsAndSearch runs, because that method writes to the
        // search box and the clear icon.
        activity_search_friend_back_message = (TextView) findViewById(R.id.activity_search_friend_back_message);
        contacts_et_search_message = (EditText) findViewById(R.id.contacts_et_search_message);
        contacts_iv_cleartext_message = (ImageView) findViewById(R.id.contacts_iv_cleartext_message);
        tv_cancel_message = (TextView) findViewById(R.id.tv_cancel_message);
        linear_recycleview = (LinearLayout) findViewById(R.id.linear_recycleview);


        chat_list_message = (RecyclerView) findViewById(R.id.chat_list_message);
        layoutManager = new LinearLayoutManager(getActivity());
        chat_list_message.setLayoutManager(layoutManager);
        // The presenter must exist before loadChatsAndSearch, because
        // changeTargetMapToContactModel calls it for each cached chat.
        chatSessionViewPresenter = new ChatSessionViewPresenter(this);

        loadChatsAndSearch();
    }

    public void  loadChatsAndSearch () {
        // The cached chats must be loaded and converted before beginSearch starts, because the
        // background search reads changeContactList.
        chats = ChatCache.getInstance().getList();//从缓存中获得数据
        changeContactList = changeTargetMapToContactModel(chats);
        Intent intent=getIntent();
        // Requires the launching intent to carry extras; the "searchContent" string is the query
        // the screen opens with.
        contacts_et_search_message.setText(intent.getExtras().getString("searchContent"));
        searchContent = contacts_et_search_message.getText().toString().trim();
        // Moves the cursor to the end of the text that was put in, so further typing appends to
        // the query.
        contacts_et_search_message.setSelection(contacts_et_search_message.getText().length());
        // The clear icon is shown whatever the intent supplied; afterTextChanged hides it once the
        // text is empty.
        contacts_iv_cleartext_message.setVisibility(View.VISIBLE);
        beginSearch();

    }
    @Override
    protected void setListener() {
        //点击取消
        tv_cancel_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard before leaving, then opens MainActivity and closes this
                // screen.
                ContextUtils.getInstance().hideInput(tv_cancel_message);
                startActivity(new Intent(SearchRecentMessageActivity.this, MainActivity.class));
                finish();
            }
        });
        //点击返回键
        activity_search_friend_back_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike cancel, back only closes this screen, so whatever screen lies beneath it
                // shows again.
                ContextUtils.getInstance().hideInput(activity_search_friend_back_message);
                finish();
            }
        });
        //点击叉
        contacts_iv_cleartext_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying the text runs afterTextChanged with an empty query, which clears the
                // list and resets the filter.
                contacts_et_search_message.setText("");
            }
        });
        //实时监听搜索框输入结果
        contacts_et_search_message.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the box again instead of using s, trimmed, so a query of only spaces
                // counts as empty.
                searchContent = contacts_et_search_message.getText().toString().trim();
                if (searchContent.equals("")) {
                    contacts_iv_cleartext_message.setVisibility(View.INVISIBLE);
                } else contacts_iv_cleartext_message.setVisibility(View.VISIBLE);

                if (searchContent.length() > 0 ) {
                    // Debounce: with a delay of D ms, typing "a" then "ab" within D ms removes the
                    // "a" task, so only "ab" is searched.
                    if(firstInputTime >0){
                        handler.removeCallbacks(myRunnable);
                    }
                    // Type 4 is passed to searchRecent. The current changeContactList reference
                    // and query are captured when the task is posted, not when it runs.
                    myRunnable = new MyRunnable(searchContent, changeContactList, 4);//搜索含字段最近聊天
                    firstInputTime=System.currentTimeMillis();
                    // The Handler takes no Looper argument, so it is bound to the thread that
                    // built the activity, and the task runs there after the delay.
                    handler.postDelayed(myRunnable, SearchConstant.SEARCH_DELAY_TIME);
                } else {
                    // Empty query: hides linear_recycleview, which MyRunnable shows when a search
                    // finds nothing, and shows an empty list.
                    linear_recycleview.setVisibility(View.GONE);
                    chat_list_message.setVisibility(View.VISIBLE);
                    setList(new OrderMap<Target, Chat>());//不添加东西就是全清空
                    contacts_et_search_message.setHint(getResources().getString(R.string.search_recent_chat_record));
                    // Checks the raw text, not the trimmed query, so the keyboard stays up while
                    // the box still holds only spaces.
                    if (contacts_et_search_message.getText().toString().length() == 0) {
                        ContextUtils.getInstance().hideInput(contacts_et_search_message);
                    }
                    // Clears the filter manager's saved state, so the next non-empty query starts
                    // from a fresh filter.
                    ContactFilterManager.getInstance().reSetFilterData();
                }
            }
        });
    }
    /**
     * No messages are handled; the handler is used only to delay and cancel MyRunnable tasks with
     * postDelayed and removeCallbacks.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Installs a new adapter each time, built over the map passed in, so the list always shows
     * exactly that map's entries in its key order.
     */
    public void setList(OrderMap<Target, Chat> list) {//列表修改
        chat_list_message.setAdapter(new RecyclerView.Adapter<ChatViewHolder>() {
            @Override
            public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ChatViewHolder(SearchRecentMessageActivity.this, LayoutInflater.from(getActivity())
                        .inflate(R.layout.fragment_chat_list_list_item, parent, false));
            }
            @SuppressLint("SetTextI18n")
            @Override
            public void onBindViewHolder(ChatViewHolder holder, int position) {
                // Positions map to entries through keyAt, so position 0 is the map's first key.
                Target target = list.keyAt(position);
                Chat chat = list.get(target);
                // The name is cleared first so a recycled row never shows the previous chat's name
                // while updateUI fills it in.
                holder.tv_chatName.setText("");
                SessionUserInfo sessionUserInfo = chatSessionViewPresenter.initbyChatGetAllInfo(chat, target);
                // A null status counts as ordinal 0; otherwise the stored number picks a
                // MessageStatus by ordinal, and any status other than sending, succeeded or failed
                // leaves the icons as they were.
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
                    default:
                        break;
                }
                chatSessionViewPresenter.updateUI(chat, target, holder.tv_chatName, holder.rl_call,holder.chater_telno,
                        holder.tv_chatMessageSender, holder.siv_avatar, null, sessionUserInfo);
                //更新电话号码
                holder.chater_telno.setText(sessionUserInfo.getTelNo());
                if (sessionUserInfo.getTelephoneMissedCount() == null || sessionUserInfo.getTelephoneMissedCount() == 0) {
                    holder.tv_missedcount.setVisibility(View.INVISIBLE);
                    holder.iv_call.setImageResource(R.drawable.server_user_contact_call_phone);
                } else {
                    int count = sessionUserInfo.getTelephoneMissedCount();
                    // Counts of 100 or more show "99+": 150 shows "99+", while 42 shows "42"; any
                    // non-zero count turns the call icon red.
                    if (count >= 100) {
                        holder.tv_missedcount.setText("99+");
                        holder.iv_call.setImageResource(R.drawable.contact_call_phone_red);
                    } else {
                        holder.iv_call.setImageResource(R.drawable.contact_call_phone_red);
                        holder.tv_missedcount.setText(String.valueOf(count));
                    }
                    holder.tv_missedcount.setVisibility(View.VISIBLE);
                }
                // Same rule for unread messages: null or 0 shows the plain icon with no text, 100
                // or more shows "99+", and other counts show the number on the unread background.
                if (sessionUserInfo.getUnReadMessageCount() == null || sessionUserInfo.getUnReadMessageCount() == 0) {
                    holder.iv_message.setBackground(getResources().getDrawable(R.drawable.server_user_contact_sms_phone));
                    holder.iv_message.setText("");
                } else {
                    int count = sessionUserInfo.getUnReadMessageCount();
                    if (count >= 100) {
                        holder.iv_message.setBackground(getResources().getDrawable(R.drawable.server_user_contact_sms_phone_unread));
                        holder.iv_message.setText("99+");
                    } else {
                        holder.iv_message.setBackground(getResources().getDrawable(R.drawable.server_user_contact_sms_phone_unread));
                        holder.iv_message.setText(String.valueOf(count));
                    }
                }
                // Pinned chats get the topped background. The else branch resets recycled rows to
                // white so a pin does not carry over to another chat.
                if (sessionUserInfo.isTop()) {
                    holder.root.setBackgroundColor(getResourceColor(R.color.fragment_message_topped_background));
                } else {
                    holder.root.setBackgroundColor(getResourceColor(android.R.color.white));
                }
                holder.tv_time.setText(TimeUtils.parseChatListTime(sessionUserInfo.getChatTime(),
                        getApplicationContext()));
                holder.tv_chatMessageAbstract.setText(sessionUserInfo.getLastMessage());
                // Call entries store a marker string as their last message, so the summary line is
                // rebuilt from that marker instead of shown as text.
                if (sessionUserInfo.getChatMessageType() == MessageType.TELEPHONE.ordinal()) {
                    if ("call_out".equals(sessionUserInfo.getLastMessage())) {
                        // The empty check reads the Chat's call duration, while the text shown
                        // uses the SessionUserInfo duration; an outgoing call with no duration
                        // reads as cancelled.
                        if (StringUtil.isNull(chat.getCallDuration())){
                            holder.tv_chatMessageAbstract.setText(R.string.call_cancel);
                        } else {
                            holder.tv_chatMessageAbstract.setText(getResources().getString(R.string.talk_time)
                                    + " " + sessionUserInfo.getCallDuration());
                            holder.iv_call_icon.setVisibility(View.VISIBLE);
                            holder.iv_call_icon.setImageResource(R.drawable.iv_chat_out);
                        }
                    } else if ("call_in_missed".equals(sessionUserInfo.getLastMessage())) {
                        holder.tv_chatMessageAbstract.setText(getResources().getString(R.string.missed_call_message));
                        holder.iv_call_icon.setImageResource(R.drawable.iv_chat_in_missed);
                        holder.iv_call_icon.setVisibility(View.VISIBLE);
                    } else if ("call_in_connect".equals(sessionUserInfo.getLastMessage())) {
                        holder.tv_chatMessageAbstract.setText(getResources().getString(R.string.talk_time)
                                + " " + sessionUserInfo.getCallDuration());
                        holder.iv_call_icon.setVisibility(View.VISIBLE);
                        holder.iv_call_icon.setImageResource(R.drawable.iv_chat_in);
                    }
                } else {
                    // Other message types are reduced with getSimpleText and shown as HTML; a null
                    // result is shown as an empty string, and the call icon is hidden.
                    String messageContext = ContextUtils.getInstance().getSimpleText(sessionUserInfo.getLastMessage());
                    holder.tv_chatMessageAbstract.setText(Html.fromHtml(messageContext == null ? "" : messageContext));
                    holder.iv_call_icon.setVisibility(View.GONE);
                }
                holder.siv_avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                            chatSessionViewPresenter.onClick(target, sessionUserInfo, getActivity(), AVATAR_TAG);
                    }
                });
                holder.iv_message.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the conversation through the presenter. If the row had missed
                        // calls, VoIP then clears the count for this chat and number.
                        chatSessionViewPresenter.onClickMessage(getActivity(), target, sessionUserInfo, chat.getIsHasImMsg());
                        if (sessionUserInfo.getTelephoneMissedCount() != null && sessionUserInfo.getTelephoneMissedCount() > 0) {
                            VoIP.getVoIPInstance().getICall().clearMissedCount(chat,target.getTelNo());
                        }
                    }
                });
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping anywhere on the row does the same as tapping the message button.
                        holder.iv_message.callOnClick();
                    }
                });
                holder.iv_call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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
     * Turns only CHAT-type entries into models; official, unknown and other types are skipped, and
     * a null map gives an empty list. Each model holds a display name, a pinyin sort key of the
     * lowercased name, and a one-item phone list with the target's number.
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
                    long startTime = System.currentTimeMillis();
                    // Type 3 takes its name from the nickname in InfoCache and type 4 from the
                    // sender name, both tagged "message3". Every other type uses the sender name
                    // and is tagged "message".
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

                    // Logs how many milliseconds building this model's name and sort key took,
                    // under the tag "searchtiming".
                    LogCatUtil.d("searchtiming", System.currentTimeMillis() - startTime + "");
                    strings.add(entry.getKey().getTelNo());
                    model.setPhoneNumberList(strings);
                    contactSortModelList.add(model);

                } else if (entry.getKey().getChatType().equals(ChatType.OFFICIAL)) {
                } else if (entry.getKey().getChatType().equals(ChatType.UNKNOWN)) {
                } else {
                }
            }
        }
        return contactSortModelList;
    }
    /**
     * Reverse of changeTargetMapToContactModel. A CHAT entry is kept when any filtered model
     * matches it, so an entry matched by several models is put once under the same key. Entries go
     * in the order the source's entrySet yields them, and an empty model list gives an empty map.
     */
    public OrderMap<Target, Chat> changeContactModelToTargetMap (OrderMap<Target, Chat> dataResource,
                                                                 List<ContactSortModel> modelList) {
        // This local map hides the field of the same name; callers assign the returned map to the
        // field.
        OrderMap<Target, Chat> resultMap = new OrderMap<>();
        for (Map.Entry<Target, Chat> entry : dataResource.entrySet()) {
            if (entry.getKey().getChatType().equals(ChatType.CHAT)) {
                SessionUserInfo sessionUserInfo = chatSessionViewPresenter.initbyChatGetAllInfo(entry.getValue(), entry.getKey());
                String userName = sessionUserInfo.getSenderName();
                if (!modelList.isEmpty() && modelList.size() > 0) {
                    for (ContactSortModel contactSortModel : modelList) {
                        // Type 3 chats match only by nickname equality; all other types match by
                        // sender name or by the target number equal to the model's phone number.
                        if (sessionUserInfo.getType() == 3) {
                            UserProfileInfo userProfileInfo = InfoCache.getInstance().getUserInfo(entry.getKey());
                            String name = userProfileInfo.getNick();
                            if (name.equals(contactSortModel.getContactName())) {
                                resultMap.put(entry.getKey(),entry.getValue());
                            }
                        } else {
                            if (userName.equals(contactSortModel.getContactName()) ||
                                    entry.getKey().getTelNo().equals(contactSortModel.getPhoneNum())) {
                                resultMap.put(entry.getKey(),entry.getValue());
                            }
                        }
                    }
                }
            } else if (entry.getKey().getChatType().equals(ChatType.OFFICIAL)) {
            } else if (entry.getKey().getChatType().equals(ChatType.UNKNOWN)) {
            } else {
            }
        }
        return resultMap;
    }
    //开始搜索
    public void beginSearch() {
        // The presenter's previous search condition is cleared first, so this opening search does
        // not build on an earlier query.
        ContactsSearchPresenter.getIntance().clearLastSearchCondition();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Filters with type 1 on a new thread. The callback needs both a non-empty match
                // condition and a non-empty current query before it replaces resultMap and
                // rebuilds the list.
                ContactFilterManager.getInstance().search(searchContent, changeContactList, 1, new ContactFilterManager.OnFilterListener() {
                    @Override
                    public void onFilterSuccess(String matchCondition, List<ContactSortModel> filterDataList) {
                        if (!TextUtils.isEmpty(matchCondition) && !TextUtils.isEmpty(searchContent)) {
                            resultMap.clear();
                            // With no filtered models the cleared map stays empty, so setList
                            // shows an empty list instead of the previous results.
                            if (filterDataList != null && filterDataList.size() > 0) {
                                resultMap = changeContactModelToTargetMap(ChatCache.getInstance().getList(), filterDataList);
                            }
                            setList(resultMap);
                        }
                    }
                });
                // Runs after search returns, marking that no delayed search is pending for
                // afterTextChanged's removal check.
                firstInputTime = 0;
            }
        }).start();
    }
    /**
     * Debounced search task posted by afterTextChanged. It calls searchRecent with the query, list
     * and type captured when it was created, but its callback checks the live searchContent.
     */
    public class MyRunnable implements Runnable {
        private List<ContactSortModel> dataResource = new ArrayList<>();
        String text;
        int type;
        public MyRunnable(String text, List<ContactSortModel> dataResource,int type) {
            this.text = text;
            this.dataResource = dataResource;
            this.type = type;
        }
        @Override
        public void run() {
            ContactFilterManager.getInstance().searchRecent(text, dataResource,type, new ContactFilterManager.OnFilterListener() {
                @Override
                public void onFilterSuccess(String matchCondition, List<ContactSortModel> filterDataList) {
                    // Tests the current query, not the captured text, so a result arriving after
                    // the box was emptied does nothing.
                    if (!TextUtils.isEmpty(searchContent)) {
                        resultMap.clear();
                        if (filterDataList != null && filterDataList.size() > 0) {
                            resultMap = changeContactModelToTargetMap(ChatCache.getInstance().getList(), filterDataList);
                        }
                        setList(resultMap);
                        // No matches shows linear_recycleview in place of the list; any match
                        // shows the list and hides it.
                        if(resultMap.size() ==0){
                            linear_recycleview.setVisibility(View.VISIBLE);
                            chat_list_message.setVisibility(View.GONE);
                        }else {
                            linear_recycleview.setVisibility(View.GONE);
                            chat_list_message.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
            // Set back to 0 once searchRecent returns, so the next keystroke skips removeCallbacks
            // until a new task is posted.
            firstInputTime = 0;
        }
    }
}
