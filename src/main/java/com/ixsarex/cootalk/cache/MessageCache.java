/*
 * Keeps the message lists behind the chat screen in step with the local message table and the
 * conversation summaries. Writes arrive through add, addAll, remove, clear, update and the recall
 * methods, which queue work on one single-thread executor, so those tasks run one at a time in
 * submission order. Each task changes the database, then a per-target list held in an LRU cache,
 * then the summary Chat in ChatCache, and may raise a system notification. Changes for the open
 * conversation are forwarded through HandlerUtil to ui* methods that edit uiList and call the
 * registered ListListener. A recall request is held as one pending message that has a timeout.
 */
package com.ixsarex.cootalk.cache;

import android.text.TextUtils;
import android.util.LruCache;

import com.almefen.tools.VoIP;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.constant.FilePathConstant;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.model.ListListener;
import com.ixsarex.cootalk.model.RecallListener;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.model.message.ExtMessage;
import com.ixsarex.cootalk.model.message.VoiceMessage;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.pushsdk.enums.MessageStatus;
import com.ixsarex.cootalk.pushsdk.enums.MessageType;
import com.ixsarex.cootalk.pushsdk.util.PushSdkUtils;
import com.ixsarex.cootalk.util.OrderList;
import com.ixsarex.cootalk.util.OrderMap;
import com.ixsarex.cootalk.utils.ChatUtil;
import com.ixsarex.cootalk.utils.HandlerUtil;
import com.ixsarex.cootalk.utils.NotificationUtils;
import com.ixsarex.cootalk.utils.ThreadUtils;
import com.ixsarex.cootalk.utils.VoicePlayUtils;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.view.function.contact.cache.ContactCache;
import com.ixsarex.cootalk.view.function.nearby.utils.GreetingController;
import com.ixsarex.cootalk.view.function.officialAccounts.bean.OfficialInfo;
import com.ixsarex.cootalk.view.function.officialAccounts.manager.OfficialManager;
import com.ixsarex.cootalk.widget.SimpleVoiceView;
import com.ixsarex.databasesdk.Database;
import com.ixsarex.databasesdk.bean.Chat;
import com.ixsarex.databasesdk.bean.ChatMessage;
import com.ixsarex.databasesdk.bean.GroupInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当前聊天目标缓存
 */
public class MessageCache {

    private static final String TAG = MessageCache.class.getSimpleName();

    /**
     * Counter for the ids of call-record chats built in readSystemRecodingData; it starts at 0, so
     * the first such chat gets id 1, and it is only advanced inside executor tasks.
     */
    private long chat_Id = 0;

    /**
     * Monitor shared by setTarget and removeTarget, so a target switch and the loading of its list
     * happen as one step.
     */
    private Object lock = new Object();

    /**
     * volatile, so the double-checked locking in getInstance hands other threads a fully built
     * object.
     */
    private static volatile MessageCache instance;

    //聊天页面(可视窗口)消息最大缓存量
    private static final int LIST_MAX = 20;

    //撤回消息超时时间
    private static final long RECALL_TIMEOUT = 3000;

    //消息缓存总量
    private static final int CACHE_SIZE = 20;

    //是否自动播放语音
    private boolean isAuoPlayVoice = true;

    private Map<String, SimpleVoiceView> simpleVoiceViewMap = new HashMap<>();

    /**
     * Returns the live map itself, so changes a caller makes are seen by everyone holding the
     * singleton.
     */
    public Map<String, SimpleVoiceView> getSimpleVoiceViewMap() {
        return simpleVoiceViewMap;
    }

    private MessageCache() {
    }

    /**
     * The first test skips locking once the instance exists; the second test, inside the class
     * lock, stops two threads that both saw null from building two caches.
     */
    public static MessageCache getInstance() {
        if (instance == null) {
            synchronized (MessageCache.class) {
                if (instance == null) {
                    instance = new MessageCache();
                }
            }
        }
        return instance;
    }

    public void setAuoPlayVoice(boolean auoPlayVoice) {
        isAuoPlayVoice = auoPlayVoice;
    }

    public boolean isAuoPlayVoice() {
        return isAuoPlayVoice;
    }

    /**
     * Drops the singleton; the next getInstance call builds a new cache with empty lists, new
     * executors and the empty listeners.
     */
    public static synchronized void reset() {
        instance = null;
    }

    public void preload() {
        // Runs on the caller's thread and touches only the message table, not the in-memory lists.
        Database.Tables.TABLE_CHAT_MESSAGE.setFailed();
    }

    public ChatMessage updateMessageStatus(String messageId, int status, Long serverRecTime) {
        // Status is always set and the server receive time only when non-null before the row is
        // written back. If the table has no such row but the pending recall carries this id, that
        // in-memory object is returned without changes; otherwise the result is null.
        ChatMessage message = Database.Tables.TABLE_CHAT_MESSAGE.queryByMessageId(messageId);
        if (message != null) {
            message.setStatus(status);
            if (serverRecTime != null) {
                message.setSeverRecTime(serverRecTime);
            }
            Database.Tables.TABLE_CHAT_MESSAGE.update(message);
        } else {
            if (recallMessage != null && recallMessage.getMessageId().equals(messageId)) {
                message = recallMessage;
            }
        }
        return message;
    }
    /**
     * 清空系统通知消息
     * */
    public void clearSystemNoticeMsg() {
        OfficialInfo info = OfficialManager.getSystemNotice();
        // Builds the target of the system-notice official account from its cid and phone number;
        // removeChat true also drops its summary row.
        Target target = Target.obtain(String.valueOf(info.getCid()), info.getTelNo(), ChatType.OFFICIAL);
        getInstance().clear(target, true);
    }

    /**
     * Placeholder row with id -1 that uiReset and uiLoadMore put into uiList to show that more
     * history can be loaded; they find it again with indexOf.
     */
    private static final ChatMessage loading = new ChatMessage(-1L);

    /**
     * volatile because it is read on the executor thread, the handler thread and by callers; every
     * post* method compares against it.
     */
    private volatile Target currentTarget = Target.emptyTarget;
    /**
     * Recall request waiting for the server ack; set by startRecall, cleared by recall or by the
     * timeout.
     */
    private volatile ChatMessage recallMessage = null;
    /**
     * One worker thread, so queued database and cache tasks never overlap and run in the order
     * they were submitted.
     */
    private Executor threadPool = Executors.newSingleThreadExecutor();
    /**
     * Used only for the recall timeout.
     */
    private ScheduledExecutorService schedule = Executors.newSingleThreadScheduledExecutor();
    /**
     * List bound to the chat screen and edited by the ui* methods; removeTarget also clears it
     * from the executor thread.
     */
    private List<ChatMessage> uiList = new OrderList<>();
    /**
     * LruCache counts each entry as size 1 by default, so CACHE_SIZE means 20 conversations;
     * putting a 21st target evicts the least recently used list.
     */
    private LruCache<Target, List<ChatMessage>> cache = new LruCache<>(CACHE_SIZE);
    /**
     * Starts as the empty listener so callbacks can be made without null checks; the same holds
     * for recallListener.
     */
    private ListListener listListener = ListListener.EMPTY_LISTENER;
    private RecallListener recallListener = RecallListener.EMPTY_LISTENER;
    /**
     * Call-record summaries built while not logged in, keyed by a Target with a null uid.
     */
    private OrderMap<Target, Chat> systemCallRecordingMap = new OrderMap<>();

    //未登录时暂存的通话记录消息
    private List<ChatMessage> unLoginChatMessageList = new OrderList<>();

    public List<ChatMessage> getList() {
        return this.uiList;
    }

    public void registerListListener(ListListener listener) {
        // A null listener is ignored and the current one is kept.
        if (listener != null) {
            this.listListener = listener;
        }
    }

    public void removeListListener() {
        this.listListener = ListListener.EMPTY_LISTENER;
    }

    public void registerRecallListener(RecallListener listener) {
        if (listener != null) {
            this.recallListener = listener;
        }
    }

    public void removeRecallListener() {
        this.recallListener = RecallListener.EMPTY_LISTENER;
    }

    /**
     * 设置当前聊天目标
     *
     * @param target 目标
     */
    public void setTarget(final Target target) {
        // Runs on the executor after any tasks already queued. Under lock, an unchanged target is
        // ignored; otherwise currentTarget is set first so postReset's check passes, and a first
        // page of up to 20 messages, from the cache or the database, is pushed to the screen.
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    if (!target.equals(currentTarget)) {
                        currentTarget = target;
                        List<ChatMessage> list = obtainList(target, Long.MAX_VALUE, LIST_MAX);
                        postReset(target, list);
                    }
                }
            }
        });
    }

    /**
     * 设置当前聊天目标为空
     */
    public void removeTarget() {
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                // With no target on screen, setNotify(true) makes later messages raise
                // notifications again, and uiList is emptied.
                synchronized (lock) {
                    currentTarget = Target.emptyTarget;
                    setNotify(true);
                    uiList.clear();
                }
            }
        });
    }

    public Target getCurrentTarget() {
        return currentTarget;
    }

    /**
     * When true, add and addAll notify even for the conversation on screen.
     */
    private volatile boolean isNotify;

    /**
     * 设置是否通知
     *
     * @param notify 是否通知
     */
    public void setNotify(boolean notify) {
        this.isNotify = notify;
    }

    /**
     * 添加消息
     *
     * @param message 消息内容
     */
    public void add(final ChatMessage message) {
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                // The insert must come first: a null id after it means no row was stored, and the
                // message is then ignored completely.
                Database.Tables.TABLE_CHAT_MESSAGE.insert(message);
                if (message.getId() != null) {
                    // Greetings leave the chat lists and summaries alone and are passed to
                    // GreetingController.
                    if (message.getMessageType() == MessageType.SAY_HELLO.ordinal()) {//打招呼消息为特殊类型
                        GreetingController.getInstance().addGreetingMessage(message);
                    } else {
                        Target target = getTarget(message);
                        // Loads 19 so that, once the new message is added, the list holds at most
                        // LIST_MAX entries; an already cached non-empty list is used as is and
                        // arrangeList trims it.
                        List<ChatMessage> list = obtainList(target, message.getId(), LIST_MAX - 1);
                        list.add(message);
                        arrangeList(list);
                        postAdd(target, message);

                        Chat chat = obtainOldChat(target);
                        boolean hasIm = false;

                        // The IM flag is read from the old summary because createNewChat does not
                        // carry it into the new one.
                        if (chat != null && chat.getIsHasImMsg() != null) hasIm = chat.getIsHasImMsg();

                        // The summary is replaced only when there is none or it points at a lower
                        // message id: a chat at id 40 is replaced by message 41 but not by a late
                        // message 39. Unread rises by one when the message is unread.
                        if (chat == null ||
                                chat.getId() < message.getId()) {
                            chat = createNewChat(target, chat, message, message.getRead() ? 0 : 1);
                            chat.setIsHasImMsg(hasIm);
                            boolean isFromCall = false;
                            int type = message.getMessageType();
                            // For a call record the missed-call count for the number is fetched
                            // from VoIP, and the summary is stored through the call variant of
                            // insertOrReplace.
                            if (type == MessageType.TELEPHONE.ordinal()) {
                                isFromCall = true;
                                chat.setMissedCount(VoIP.getVoIPInstance().getICall().getMissedCMissedCount(target.getTelNo()));
                            }
                            if (isFromCall)
                                ChatCache.getInstance().insertOrReplace(chat, isFromCall);
                            else
                                ChatCache.getInstance().insertOrReplace(chat);
                        }

                        // Only unread messages notify, and for the open conversation only after
                        // setNotify(true).
                        if (!message.getRead()) {
                            if (!target.equals(currentTarget) || isNotify) {
                                systemNotify(target, chat);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 添加数据暂存
     *
     * @param message 消息内容
     */
    public void readSystemRecodingData(final ChatMessage message) {
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                // The message is kept in unLoginChatMessageList and a summary Chat is built by
                // hand with the next counter id and no uid, with call duration and text from
                // ChatUtil; it goes into systemCallRecordingMap under a Target with null uid and
                // is not written to the database here.
                unLoginChatMessageList.add(message);
                chat_Id++;
                Chat chat = new Chat();
                chat.setId(chat_Id);
                chat.setChatUid(null);
                chat.setChatTel(message.getChatTel());
                chat.setChatType(message.getChatType());
                chat.setSender(message.getSender());
                chat.setTime(message.getTime());
                chat.setStatus(message.getStatus());
                chat.setCallDuration(ChatUtil.getCallCuration(message));//设置通话时长
                chat.setContent(ChatUtil.parseCallMessage(message));
                Target target = Target.obtain(null, message.getChatTel(), ChatType.parse(message.getChatType()));
                systemCallRecordingMap.put(target, chat);
            }
        });
    }

    public OrderMap<Target, Chat> getSystemCallRecordingMap() {
        // Recreates the map when it is null, so callers never get null; getSystemCalllist does the
        // same for the pending call list.
        if (systemCallRecordingMap != null) {
            return systemCallRecordingMap;
        } else {
            this.systemCallRecordingMap = new OrderMap<>();
        }
        return systemCallRecordingMap;
    }

    public List<ChatMessage> getSystemCalllist() {
        if (unLoginChatMessageList != null) {
            return unLoginChatMessageList;
        } else {
            unLoginChatMessageList = new OrderList<>();
        }
        return unLoginChatMessageList;
    }

    /**
     * 添加消息(多条)
     *
     * @param addList 消息列表
     */
    public void addAll(final List<ChatMessage> addList) {
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                // The whole batch is inserted in one transaction; messages still without an id
                // afterwards are skipped below.
                Database.Tables.TABLE_CHAT_MESSAGE.insertInTx(addList);
                // Groups messages by target, keeping each target's messages in input order; as a
                // HashMap, the order across targets is not fixed.
                Map<Target, List<ChatMessage>> newMap = new HashMap<>();
                for (int i = 0; i < addList.size(); i++) {
                    ChatMessage message = addList.get(i);
                    if (addList.get(i).getId() != null) {
                        Target target = getTarget(message);
                        List<ChatMessage> newList = newMap.get(target);
                        if (newList == null) {
                            newList = new ArrayList<>();
                            newMap.put(target, newList);
                        }
                        newList.add(message);
                    }
                }

                //以下处理批量添加完缓存管理
                Map<Target, Chat> chatMap = new HashMap<>();
                //处理所有聊天列表
                for (Target target : newMap.keySet()) {
                    List<ChatMessage> newList = newMap.get(target);
                    // The limit is 20 minus the group size, so the stored list ends near 20: a
                    // group of 5 loads 15 from the group's first id. A group of 20 or more gives a
                    // limit of 0 or less, so obtainList loads nothing and, if no list was cached,
                    // the list returned is not put into the cache.
                    List<ChatMessage> oldList = obtainList(target, newList.get(0).getId(), LIST_MAX - newList.size());
                    oldList.addAll(newList);
                    arrangeList(oldList);
                    postAddAll(target, newList);

                    // The last message of the group becomes the summary.
                    ChatMessage message = newList.get(newList.size() - 1);

                    Chat chat = obtainOldChat(target);
                    if (chat == null ||
                            chat.getId() < message.getId()) {
                        // Unread rises by the group size, or by 0 when the target is on screen;
                        // only replaced summaries go into chatMap.
                        chat = createNewChat(target, chat, message, target.equals(currentTarget) ? 0 : newList.size());
                        chatMap.put(target, chat);
                    }

                    // Set on whichever Chat is held, new or old; only the ones in chatMap are
                    // written after the loop.
                    chat.setIsHasImMsg(true);

                    // Unlike add, read state is not checked: each group notifies unless it is the
                    // open conversation with notifications off.
                    if (target.equals(currentTarget) && !isNotify) {
                        continue;
                    }
                    systemNotify(target, chat);
                }

                //处理聊天列表
                ChatCache.getInstance().insertOrReplaceInTx(chatMap);
            }
        });
    }

    /**
     * 删除消息
     *
     * @param message 消息内容
     */
    public void remove(final ChatMessage message) {
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                Database.Tables.TABLE_CHAT_MESSAGE.delete(message);
                Target target = getTarget(message);
                // Loads 21 so the cached list can still hold 20 after one is removed.
                List<ChatMessage> list = obtainList(target, message.getId(), LIST_MAX + 1);
                // Index is read before removal; it is -1 when the message is not in the list.
                int index = list.indexOf(message);
                list.remove(message);
                arrangeList(list);
                postDelete(target, message);

                // The summary changes only when the removed message was first in the list: an
                // emptied list blanks content, unread and missed counts and sets SUCCEED;
                // otherwise the new first message becomes the summary with unread kept (plus 0).
                if (index == 0) {
                    int size = list.size();
                    Chat chat = obtainOldChat(target);
                    if (chat != null) {
                        if (size == 0) {
                            chat.setContent("");
                            chat.setUnread(0);
                            chat.setMissedCount(0);
                            chat.setStatus(MessageStatus.SUCCEED.ordinal());
                        } else {
                            chat = createNewChat(target, chat, list.get(0), 0);
                        }
                        ChatCache.getInstance().insertOrReplace(chat);
                    }
                }
            }
        });
    }

    /**
     * 清空当前对话消息
     *
     * @param removeChat 是否移除当前聊天窗口
     */
    public void clear(final Target target, final boolean removeChat) {
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                Database.Tables.TABLE_CHAT_MESSAGE.deleteChat(target.getUid(), target.getTelNo());
                // The cached list is emptied in place rather than removed; since obtainList treats
                // an empty list like a missing one, the next access reloads from the database.
                List<ChatMessage> list = obtainList(target, Long.MAX_VALUE, LIST_MAX);
                list.clear();
                postClear(target);

                // removeChat true drops the summary row; false keeps it with blank content and
                // zero counts.
                if (removeChat) {
                    ChatCache.getInstance().remove(target);
                } else {
                    Chat chat = obtainOldChat(target);
                    if (chat != null) {
                        chat.setContent("");
                        chat.setUnread(0);
                        chat.setMissedCount(0);
                        chat.setStatus(MessageStatus.SUCCEED.ordinal());
                        ChatCache.getInstance().insertOrReplace(chat);
                    }
                }
            }
        });
    }

    /**
     * 更新消息(内容或状态)
     *
     * @param messageId     消息id
     * @param status        消息状态
     * @param serverRecTime 服务器接收消息的时间
     */
    public void updateMessageAndChatByRevAck(final String messageId, final int status, final Long serverRecTime) {
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                // An ack for the pending recall can resolve to the in-memory recall message, which
                // is handed to recall; other messages refresh the screen and the summary.
                ChatMessage message = updateMessageStatus(messageId, status, serverRecTime);
                if (message != null) {
                    if (MessageType.parse(message.getMessageType()) == MessageType.RECALL) {
                        getInstance().recall(message, serverRecTime);
                    } else {
                        Target target = getTarget(message);
                        // The return value is unused; the call only makes sure the target's list
                        // is in the cache.
                        obtainList(target, Long.MAX_VALUE, LIST_MAX);
                        postUpdate(target, message);

                        Chat chat = obtainOldChat(target);

                        // The summary is rebuilt only when there is none or it shows this same
                        // message, so acks for older messages leave it alone; unread is kept.
                        if (chat == null || chat.getId().equals(message.getId())) {
                            chat = createNewChat(target, chat, message, 0);
                            ChatCache.getInstance().insertOrReplace(chat);
                        }
                    }
                }
            }
        });
    }

    /**
     * 更新消息(内容或状态)
     *
     * @param message 消息内容
     */
    public void update(final ChatMessage message) {
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Writes the caller's object as is, then refreshes the screen and summary by the
                // same rule as updateMessageAndChatByRevAck.
                Database.Tables.TABLE_CHAT_MESSAGE.update(message);

                Target target = getTarget(message);
                obtainList(target, Long.MAX_VALUE, LIST_MAX);
                postUpdate(target, message);

                Chat chat = obtainOldChat(target);

                if (chat == null || chat.getId().equals(message.getId())) {
                    chat = createNewChat(target, chat, message, 0);
                    ChatCache.getInstance().insertOrReplace(chat);
                }
            }
        });
    }

    /**
     * 根据消息id查找消息
     *
     * @param messageId 消息id
     * @return 消息内容
     */
    public ChatMessage query(String messageId) {
        // Search order is the pending recall, then uiList, then every cached list; the database is
        // not queried.
        if (TextUtils.isEmpty(messageId)) {
            return null;
        } else {
            if (recallMessage != null && recallMessage.getMessageId().equals(messageId)) {
                return recallMessage;
            }
            ChatMessage message = queryInList(uiList, messageId);
            if (message == null) {
                // snapshot returns a copy of the cache contents, so the loop is not disturbed by
                // puts or evictions from the executor thread.
                Map<Target, List<ChatMessage>> snapshot = cache.snapshot();
                for (Target target : snapshot.keySet()) {
                    List<ChatMessage> list = snapshot.get(target);
                    message = queryInList(list, messageId);
                    if (message != null) {
                        return message;
                    }
                }
            } else {
                return message;
            }
        }
        return null;
    }

    /**
     * 获取聊天列表更多消息
     *
     * @param delayed 延迟
     * @param limit   分页长度
     */
    public void loadMore(final Target target, final long delayed, final int limit) {
        // Runs on its own new thread rather than the executor, so it can overlap with queued
        // tasks.
        new Thread(new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();

                // The second-to-last entry of uiList is the anchor for the next page; uiList needs
                // at least two entries or get throws IndexOutOfBoundsException.
                ChatMessage message = uiList.get(uiList.size() - 2);
                List<ChatMessage> loadList = Database.Tables.TABLE_CHAT_MESSAGE.getNext(target.getUid(), target.getTelNo(), message.getId(), limit);

                long during = (System.currentTimeMillis() - start);
                // When the query took less than delayed, the thread sleeps the full delayed value,
                // not the rest: with delayed 500 and a 120 ms query, the result is posted about
                // 620 ms after start.
                if ((delayed - during) > 0) {
                    try {
                        Thread.sleep(delayed);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // A full page (size at least limit) is taken as a sign that more history exists,
                // which keeps the loading row.
                postLoadMore(target, loadList, loadList.size() >= limit);
            }
        }).start();
    }

    /**
     * 执行撤回
     */
    public void startRecall(final ChatMessage recall) {
        if (recall != null) {
            // The pending message is set before the listener is told, so query and
            // updateMessageStatus can already find it.
            recallMessage = recall;
            recallListener.onRecall();
            // After 3000 ms the task runs on the scheduler thread and reports TIMEOUT only if the
            // same object is still pending; a request finished by recall or replaced by a newer
            // startRecall is left alone.
            schedule.schedule(new Runnable() {
                @Override
                public void run() {
                    if (recall == recallMessage) {
                        recallMessage = null;
                        recallListener.onFailed(RecallListener.TIMEOUT);
                    }
                }
            }, RECALL_TIMEOUT, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * 撤回之前的消息，使其失效变成不可见
     *
     * @param recallMessage 撤回的消息
     * @param serverRecTime 服务器接收消息的时间
     */
    public void recall(ChatMessage recallMessage, Long serverRecTime) {

        // Identity check: only the exact pending object is handled, and clearing it first makes
        // the timeout task see a different value and stay silent.
        if (recallMessage == this.recallMessage) {
            this.recallMessage = null;

            // The id of the message to withdraw is read from the recall's ext JSON; missing ext or
            // id ends here with no callback.
            ExtMessage extMessage = ExtMessage.fromJson(recallMessage.getExt());
            if (extMessage != null) {
                String messageId = extMessage.getMessageId();
                if (messageId != null) {
                    recall(messageId, serverRecTime);
                }
            }
        }
    }

    /**
     * 撤回之前的消息，使其失效变成不可见
     *
     * @param messageId          撤回的消息id
     * @param recallServerRecTime 服务器接收消息的时间(本条消息)
     */
    public void recall(final String messageId, final long recallServerRecTime) {
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                // A message not found in memory is ignored, since query looks only at the pending
                // recall, uiList and the cached lists.
                ChatMessage recall = query(messageId);
                if (recall != null) { // 本地含有这条消息

                    Target target = getTarget(recall);

                    // ChatUtil.canRecall compares the original's server receive time with the
                    // recall's; a refusal reports OUT_OF_DATE.
                    if (!ChatUtil.canRecall(recall.getSeverRecTime(), recallServerRecTime)) {
                        postRecallFailed(target, RecallListener.OUT_OF_DATE);
                    } else {
                        recall.setMessageType(MessageType.RECALL.ordinal());
                        // update queues another task on the same executor, so the write runs after
                        // this task ends, while postRecallSucceed posts to the handler at once;
                        // the success callback can reach the screen before that write.
                        update(recall);
                        postRecallSucceed(target);
                    }
                }
            }
        });
    }

    /**
     * 删除用户通话记录
     */
    public void removeCallHistory(final Target target) {
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                Database.Tables.TABLE_CHAT_MESSAGE.clearCallHistory(target.getUid(), target.getTelNo());
                // The cache entry is dropped so obtainList reloads from the database after the
                // call records were removed, and the fresh list is pushed to the screen.
                cache.remove(target);
                List<ChatMessage> list = obtainList(target, Long.MAX_VALUE, LIST_MAX);
                postReset(target, list);
            }
        });
    }

    /**
     * 开始自动播放自用语音
     */
    public void startAutoPlay(final ChatMessage clickMessage) {
        VoiceMessage voiceMessage;
        // Voice mail content is JSON with the audio address under "voiceEmail" and duration 0; if
        // parsing throws, the VoiceMessage stays without a url and still goes to download.
        if (clickMessage.getMessageType() == MessageType.VOICE_MAIL.ordinal()) {
            voiceMessage = new VoiceMessage();
            try {
                JSONObject object = new JSONObject(clickMessage.getContent());
                String voicemail = object.getString("voiceEmail");

                voiceMessage.setVoiceDuration(0);
                voiceMessage.setVoiceUrl(voicemail);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            // Other messages are parsed as VoiceMessage JSON; a null result stops here.
            voiceMessage = VoiceMessage.fromJson(clickMessage.getContent());
        }

        if (voiceMessage != null) {
            // FileLoadCache supplies a local path, either cached or downloaded into
            // AUDIO_SAVE_PATH.
            FileLoadCache.getInstance().autoGetPath(voiceMessage.getVoiceUrl(), FilePathConstant.AUDIO_SAVE_PATH, new HttpRequest.DownloadListener() {
                @Override
                public void onSucceed(final boolean isFromCache, final String path) {
                    VoicePlayUtils.play(path, new VoicePlayUtils.VoicePlayListener() {

                        @Override
                        public void start() {
                            // Marked read as playback starts, so playNext does not pick the same
                            // message again.
                            clickMessage.setRead(true);
                            update(clickMessage);
                        }

                        @Override
                        public void onComplete() {
                            update(clickMessage);
                            playNext(clickMessage);
                        }
                    });
                }

                @Override
                public void onProgress(int rate) {
                }

                @Override
                public void onFailed() {
                    // A failed download moves on to the next candidate instead of ending the
                    // chain.
                    playNext(clickMessage);
                }
            });
        }
    }

    //更新直接加到集合
    private void postAdd(final Target target, final ChatMessage message) {
        // Posting is skipped for targets not on screen, which keeps the handler queue free of work
        // that would be thrown away; the other post* methods follow the same pattern.
        if (target.equals(currentTarget)) {
            HandlerUtil.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the handler because the target can change between posting
                    // and running.
                    if (target.equals(currentTarget)) {
                        uiAdd(message);
                    }
                }
            });
        }
    }

    private void postAddAll(final Target target, final List<ChatMessage> addList) {
        if (target.equals(currentTarget)) {
            HandlerUtil.post(new Runnable() {
                @Override
                public void run() {
                    if (target.equals(currentTarget)) {
                        uiAddAll(addList);
                    }
                }
            });
        }
    }

    private void postDelete(final Target target, final ChatMessage message) {
        if (target.equals(currentTarget)) {
            HandlerUtil.post(new Runnable() {
                @Override
                public void run() {
                    if (target.equals(currentTarget)) {
                        uiRemove(message);
                    }
                }
            });
        }
    }

    private void postClear(final Target target) {
        if (target.equals(currentTarget)) {
            HandlerUtil.post(new Runnable() {
                @Override
                public void run() {
                    if (target.equals(currentTarget)) {
                        uiClear();
                    }
                }
            });
        }
    }

    private void postUpdate(final Target target, final ChatMessage message) {
        if (target.equals(currentTarget)) {
            HandlerUtil.post(new Runnable() {
                @Override
                public void run() {
                    if (target.equals(currentTarget)) {
                        uiUpdate(message);
                    }
                }
            });
        }
    }

    private void postReset(final Target target, final List<ChatMessage> list) {
        if (target.equals(currentTarget)) {
            HandlerUtil.post(new Runnable() {
                @Override
                public void run() {
                    if (target.equals(currentTarget)) {
                        uiReset(list);
                    }
                }
            });
        }
    }

    //撤回UI提示(撤回成功/失败)
    private void postRecallSucceed(final Target target) {
        if (target.equals(currentTarget)) {
            HandlerUtil.post(new Runnable() {
                @Override
                public void run() {
                    if (target.equals(currentTarget)) {
                        recallListener.onSucceed();
                    }
                }
            });
        }
    }

    private void postRecallFailed(final Target target, final int code) {
        // The failure code is posted only when the target is on screen at posting time.
        if (target.equals(currentTarget)) {
            HandlerUtil.post(new Runnable() {
                @Override
                public void run() {
                    if (target != currentTarget) {
                        recallListener.onFailed(code);
                    }
                }
            });
        }
    }

    private void postLoadMore(final Target target, final List<ChatMessage> loadList, final boolean hasLoading) {
        if (target.equals(currentTarget)) {
            HandlerUtil.post(new Runnable() {
                @Override
                public void run() {
                    if (target.equals(currentTarget)) {
                        uiLoadMore(loadList, hasLoading);
                    }
                }
            });
        }
    }

    //消息接口回调(ui处理)
    private void uiAdd(ChatMessage message) {
        // Each ui* method throws unless on the UI thread; they are reached through the post*
        // methods via HandlerUtil.
        if (!ThreadUtils.isUiThread()) {
            throw new IllegalThreadStateException("current thread is not ui thread.");
        }
        // Duplicates are skipped; the position is read back after adding rather than assumed to be
        // the end.
        if (!uiList.contains(message)) {
            uiList.add(message);
            int index = uiList.indexOf(message);
            listListener.add(index);
        }
    }

    private void uiAddAll(List<ChatMessage> addList) {
        if (!ThreadUtils.isUiThread()) {
            throw new IllegalThreadStateException("current thread is not ui thread.");
        }
        // Unlike uiAdd there is no duplicate check; the listener gets a full refresh and then the
        // added messages.
        uiList.addAll(addList);
        listListener.allUpdate();
        listListener.addAllMessage(addList);
    }

    private void uiRemove(ChatMessage message) {
        if (!ThreadUtils.isUiThread()) {
            throw new IllegalThreadStateException("current thread is not ui thread.");
        }
        // -1 means the message is not shown, and nothing happens.
        int index = uiList.indexOf(message);
        if (index != -1) {
            uiList.remove(index);
            listListener.delete(index);
        }
    }

    private void uiClear() {
        if (!ThreadUtils.isUiThread()) {
            throw new IllegalThreadStateException("current thread is not ui thread.");
        }
        uiList.clear();
        listListener.allUpdate();
    }

    private void uiUpdate(ChatMessage message) {
        if (!ThreadUtils.isUiThread()) {
            throw new IllegalThreadStateException("current thread is not ui thread.");
        }
        // The message is removed and added again so the list can place it anew: the same index
        // gives an update event, a different one gives a delete at the old index and an add at the
        // new one.
        int oldIndex = uiList.indexOf(message);
        if (oldIndex != -1) {
            uiList.remove(oldIndex);
            uiList.add(message);
            int newIndex = uiList.indexOf(message);
            if (oldIndex == newIndex) {
                listListener.update(oldIndex);
            } else {
                listListener.delete(oldIndex);
                listListener.add(newIndex);
            }
        }
    }

    private void uiReset(List<ChatMessage> addList) {
        if (!ThreadUtils.isUiThread()) {
            throw new IllegalThreadStateException("current thread is not ui thread.");
        }
        uiList.clear();
        uiList.addAll(addList);
        // Exactly 20 entries, a full first page since setTarget and removeCallHistory load at most
        // LIST_MAX (also 20), gets the loading row; fewer means the whole conversation fits.
        if (uiList.size() == CACHE_SIZE) {
            uiList.add(loading);
        }
        listListener.allUpdate();
        listListener.addMessageFromDB(addList);  //数据加载完成后回调
    }

    private void uiLoadMore(List<ChatMessage> loadList, boolean hasLoading) {
        if (!ThreadUtils.isUiThread()) {
            throw new IllegalThreadStateException("current thread is not ui thread.");
        }
        uiList.addAll(loadList);
        listListener.allUpdate();
        int index = uiList.indexOf(loading);
        // After appending, the loading row is added when hasLoading is true and it is absent, and
        // removed when hasLoading is false and it is present.
        if (hasLoading) {
            if (index == -1) {
                uiList.add(loading);
                int newIndex = uiList.indexOf(loading);
                listListener.add(newIndex);
            }
        } else {
            if (index != -1) {
                uiList.remove(index);
                listListener.delete(index);
            }
        }
    }

    //获取当前消息所在窗口的目标
    private static Target getTarget(ChatMessage message) {
        // A null message maps to emptyTarget, so callers never receive null.
        return message == null ? Target.emptyTarget : Target.obtain(message.getChatUid(), message.getChatTel(), ChatType.parse(message.getChatType()));
    }

    private static void arrangeList(List<ChatMessage> list) {
        // Keeps the first LIST_MAX entries: with 23, the entries at indexes 20 to 22 are gathered
        // and removed, leaving 20. removeAll works by equals, so an earlier entry equal to a
        // dropped one goes too.
        if (list.size() > LIST_MAX) {
            List<ChatMessage> removeList = new ArrayList<>();
            for (int i = LIST_MAX; i < list.size(); i++) {
                removeList.add(list.get(i));
            }
            list.removeAll(removeList);
        }
    }

    /**
     * Static synchronized, so it shares the MessageCache class lock with createNewChat.
     */
    private synchronized static Chat obtainOldChat(Target target) {
        return ChatCache.getInstance().query(target);
    }

    private synchronized static Chat createNewChat(Target target, Chat oldChat, ChatMessage newMessage, int plusUnread) {
        // Always builds a new Chat. Unread is the old count plus plusUnread (3 plus 1 gives 4);
        // pinning comes from the old chat, then from the contact profile when one is found, where
        // topFlag 1 means pinned.
        Chat newChat = new Chat();
        int unread;
        if (oldChat == null) {
            unread = plusUnread;
        } else {
            newChat.setTop(oldChat.isTop());
            unread = oldChat.getUnread() + plusUnread;
        }

        //获取用户所有的聊天列表进行判断该用户是否置顶
        UserProfileInfo userInfo = ContactCache.getInstance().getUserInfoFromAllTalkList(newMessage.getChatUid(), newMessage.getChatTel());
        if (null != userInfo) {
            newChat.setTop(userInfo.getTopFlag() == 1 ? true : false);
        }

        newChat.setId(newMessage.getId());
        newChat.setChatUid(newMessage.getChatUid());
        newChat.setChatTel(newMessage.getChatTel());
        newChat.setChatType(newMessage.getChatType());
        newChat.setSender(newMessage.getSender());
        newChat.setTime(newMessage.getTime());
        newChat.setStatus(newMessage.getStatus());
        newChat.setUnread(unread);

        String content;
        // Text bodies are cut to their first 50 characters (an 80-character text keeps 50), media
        // types use string resources, notices are rendered by ChatUtil, and unknown types get
        // empty text with type -1.
        switch (MessageType.parse(newMessage.getMessageType())) {
            case TEXT:
                String textContent = newMessage.getContent();
                if (textContent.length() > 50) {
                    content = textContent.substring(0, 50);
                } else {
                    content = textContent;
                }
                newChat.setChatMessageType(MessageType.TEXT.ordinal());
                break;
            case IMAGE:
                content = PushSdkUtils.getString(R.string.image_message);
                newChat.setChatMessageType(MessageType.IMAGE.ordinal());
                break;
            case CARD:
                content = PushSdkUtils.getString(R.string.contact_message);
                newChat.setChatMessageType(MessageType.CARD.ordinal());
                break;
            case VOICE:
                content = PushSdkUtils.getString(R.string.voice_message);
                newChat.setChatMessageType(MessageType.VOICE.ordinal());
                break;
            case LOCATION:
                content = PushSdkUtils.getString(R.string.location_message);
                newChat.setChatMessageType(MessageType.LOCATION.ordinal());
                break;
            case NOTICE:
                content = ChatUtil.parseNotice(newMessage.getContent(), target);
                newChat.setChatMessageType(MessageType.NOTICE.ordinal());
                // Notice summaries carry the own phone number as sender; BONUS_NOTICE does the
                // same.
                newChat.setSender(SessionCache.getInstance().getTelNo());
                break;
            case BONUS:
                content = PushSdkUtils.getString(R.string.bonus_message);
                newChat.setChatMessageType(MessageType.BONUS.ordinal());
                break;
            case BONUS_NOTICE:
                Target sendTarget = Target.obtain(null, newMessage.getSender(), ChatType.CHAT);
                content = ChatUtil.parseBonusNotice(newMessage.getContent(), target, sendTarget);
                newChat.setChatMessageType(MessageType.BONUS_NOTICE.ordinal());
                newChat.setSender(SessionCache.getInstance().getTelNo());
                break;
            case BURN:
                content = PushSdkUtils.getString(R.string.burn_message);
                newChat.setChatMessageType(MessageType.BURN.ordinal());
                break;
            case TELEPHONE:
                content = ChatUtil.parseCallMessage(newMessage);
                String callDuration = ChatUtil.getCallCuration(newMessage);
                newChat.setChatMessageType(MessageType.TELEPHONE.ordinal());
                newChat.setCallDuration(callDuration);
                break;
            case GIF:
                content = PushSdkUtils.getString(R.string.gif_message);
                newChat.setChatMessageType(MessageType.GIF.ordinal());
                break;
            case RECALL:
                content = ChatUtil.parseRecallMessage(newMessage);
                newChat.setChatMessageType(MessageType.RECALL.ordinal());
                break;
            case VIDEO:
                content = PushSdkUtils.getString(R.string.video_message);
                newChat.setChatMessageType(MessageType.VIDEO.ordinal());
                break;
            case VOICE_MAIL:
                content = PushSdkUtils.getString(R.string.voice_message);
                // Voice mail is summarised exactly like a voice message.
                newChat.setChatMessageType(MessageType.VOICE.ordinal());//以语音类型添加到内容中
                break;
            case TRANSFER:
                content = PushSdkUtils.getString(R.string.transfer_message);
                newChat.setChatMessageType(MessageType.TRANSFER.ordinal());
                break;
            case FILE:
                content = PushSdkUtils.getString(R.string.file_message);
                newChat.setChatMessageType(MessageType.FILE.ordinal());
                break;
            default:
                content = "";
                newChat.setChatMessageType(-1);
                break;
        }

        //未接来电处理
        int missCount = VoIP.getVoIPInstance().getICall().getMissedCMissedCount(target.getTelNo());
        newChat.setMissedCount(missCount);

        newChat.setContent(content);
        return newChat;
    }

    private static void systemNotify(Target target, Chat chat) {
        String title = null;
        String content = chat.getContent();

        // Title per chat type: contact name, group name or official-account name, falling back to
        // the chat's sender number.
        switch (target.getChatType()) {
            case CHAT:
                UserProfileInfo userProfile = InfoCache.getInstance().getUserInfo(target);
                // A contact whose profile has lockFlag 1 gets no notification.
                if (userProfile != null && userProfile.getLockFlag() == 1) {
                    return;
                }
                title = InfoCache.getName(userProfile);
                break;
            case GROUP_CHAT:
                boolean isGDisturb = false;
                GroupInfo groupInfo = InfoCache.getInstance().getGroupInfo(target);
                if (groupInfo != null) {
                    // A null disturb flag counts as not muted.
                    Boolean groupDisturb = groupInfo.getDisturb();
                    if (groupDisturb != null) {
                        isGDisturb = groupDisturb;
                    }
                }
                title = InfoCache.getName(groupInfo);

                Target sender = Target.obtain(null, chat.getSender(), ChatType.CHAT);
                Target self = SessionCache.getInstance().getSelf();
                // For group messages whose sender Target is not the same object as self, a found
                // display name is prefixed as "name:"; a muted group stops only inside that
                // branch, so without a found name the notification still goes out.
                if (sender != self) {
                    String nameInGroup = InfoCache.getNameInGroup(target, sender);
                    if (nameInGroup != null) {
                        content = nameInGroup + ":" + content;
                        if (isGDisturb) {
                            return;
                        }
                    }
                }
                break;
            case OFFICIAL:
                OfficialInfo officialInfo = InfoCache.getInstance().getOfficialInfo(target);
                title = InfoCache.getName(officialInfo);
                break;
        }
        if (TextUtils.isEmpty(title)) {
            title = chat.getSender();
        }

        NotificationUtils.notification(target, null, title, content);
    }

    private List<ChatMessage> obtainList(Target target, Long id, int limit) {
        // A cached non-empty list is returned as is. Otherwise a new list is made; with limit
        // above 0 it is filled by getNext(uid, tel, id, limit) and cached, replacing any empty
        // cached list, and with limit 0 or less it stays empty and uncached, so additions to it
        // are not kept.
        List<ChatMessage> list = cache.get(target);
        if (list == null || list.size() == 0) {
            list = new OrderList<>();
            if (limit > 0) {
                List<ChatMessage> oldList = Database.Tables.TABLE_CHAT_MESSAGE.getNext(target.getUid(), target.getTelNo(), id, limit);
                list.addAll(oldList);
                cache.put(target, list);
            }
        }
        return list;
    }

    private ChatMessage queryInList(List<ChatMessage> list, String messageId) {
        // Linear scan that returns null at the first entry that is null or has an empty message
        // id, so later entries are not checked; an empty messageId also gives null.
        for (int i = 0; i < list.size(); i++) {
            ChatMessage message = list.get(i);
            if (!TextUtils.isEmpty(messageId) && message != null && !TextUtils.isEmpty(message.getMessageId())) {
                if (message.getMessageId().equals(messageId)) {
                    return message;
                }
            } else {
                return null;
            }
        }
        return null;
    }

    private void playNext(ChatMessage lastPlay) {
        // Walks from the entry before lastPlay toward index 0 and plays the first unread message
        // not sent from the own number; nothing happens when lastPlay is not in uiList.
        int index = uiList.indexOf(lastPlay);
        if (index != -1) {
            for (int i = index - 1; i >= 0; i--) {
                ChatMessage nextPlay = uiList.get(i);
                if (!nextPlay.getSender().equals(SessionCache.getInstance().getTelNo()) && !nextPlay.getRead()) {
                    startAutoPlay(nextPlay);
                    break;
                }
            }
        }
    }


    /**
     * 获取所有向我打过招呼的人
     */
    public List<UserProfileInfo> getUsersSayHelloToMe() {
        // One profile per phone number: the first greeting per number, in query order, is kept and
        // its content set as the profile signature; numbers without a profile in the talk list are
        // skipped.
        List<String> added = new ArrayList<>();
        Target self = SessionCache.getInstance().getSelf();
        List<UserProfileInfo> userProfileInfoList = new ArrayList<>();
        List<ChatMessage> chatMessageList = Database.Tables.TABLE_CHAT_MESSAGE.queryHelloMessageToMe(self.getTelNo());
        if (null != chatMessageList && !chatMessageList.isEmpty()) {
            for (ChatMessage msg : chatMessageList) {
                String tel = msg.getChatTel();
                if (!added.contains(tel)) {
                    added.add(tel);
                    String uid = msg.getChatUid();
                    UserProfileInfo userProfileInfo = ContactCache.getInstance().getUserInfoFromAllTalkList(uid, tel);
                    if (null != userProfileInfo) {
                        userProfileInfo.setSignature(msg.getContent());
                        userProfileInfoList.add(userProfileInfo);
                    }
                }
            }
        }
        return userProfileInfoList;
    }

    /**
     * 清空所有打招呼消息
     */
    public void clearGreetingMessages() {
        // Deletes only database rows; cached lists and uiList are left unchanged.
        Database.Tables.TABLE_CHAT_MESSAGE.deleteSayHelloMessages();
    }

    /**
     *
     * @param targetTel 对方(和我走的聊天)
     * @param mySelTel  己方
     * @return 回复的消息
     */
    public List<ChatMessage> getReplyMessageWithMe(String targetTel, String mySelTel) {
        // Runs straight against the database without touching the cache.
        return Database.Tables.TABLE_CHAT_MESSAGE.queryTargetHelloMessage(targetTel, mySelTel);
    }


}
