/*
 * Keeps the chat list in an ordered map keyed by Target, mirrors the chat table and reports
 * changes to a single ListListener. Every database step runs on one background thread, so writes
 * reach the table in the order they were requested. The matching map change is then posted through
 * HandlerUtil and applied by a ui* method, and each of those methods throws unless it runs on the
 * UI thread. As a result the map is meant to change only on the UI thread, and the listener is
 * given row positions taken from it.
 */
package com.ixsarex.cootalk.cache;

import com.ixsarex.cootalk.model.ListListener;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.util.OrderMap;
import com.ixsarex.cootalk.utils.ChatUtil;
import com.ixsarex.cootalk.utils.HandlerUtil;
import com.ixsarex.cootalk.utils.ThreadUtils;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.databasesdk.Database;
import com.ixsarex.databasesdk.bean.Chat;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ChatCache extends AbstractCache {

    /**
     * Read and replaced only inside synchronized getInstance and reset; after reset, the next
     * getInstance builds a fresh cache with an empty map.
     */
    private volatile static ChatCache instance;
    /**
     * A single worker thread, so a delete queued after an insert always reaches the database after
     * it.
     */
    private Executor threadPool = Executors.newSingleThreadExecutor();
    private OrderMap<Target, Chat> uiMap = new OrderMap<>();
    private ListListener listener;

    private ChatCache() {
        // A no-op listener instead of null lets the ui* methods call listener without checks.
        listener = ListListener.EMPTY_LISTENER;
    }

    public static synchronized ChatCache getInstance() {
        if (instance == null) {
            instance = new ChatCache();
        }
        return instance;
    }

    public static synchronized void reset() {
        instance = null;
    }

    /**
     * Loads all chats on the worker thread, then on the UI thread refreshes each chat's pinned
     * flag from ChatUtil and puts it into the map. The listener is told after every put, and an
     * existing entry with the same Target is overwritten.
     */
    public void preload() {
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                Database.Tables.TABLE_CHAT.setFailed();
                final List<Chat> chats = Database.Tables.TABLE_CHAT.queryAll();
                if (chats != null) {
                    HandlerUtil.post(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < chats.size(); i++) {
                                Chat chat = chats.get(i);
                                Target target = getTarget(chat);
                                chat.setTop(ChatUtil.isTop(target));//更新置顶状态
                                uiMap.put(target, chat);
                                uiNotifyDataChanged();
                            }
                        }
                    });
                }
            }
        });
    }

    public OrderMap<Target, Chat> getList() {
        // An empty map starts a background load and is returned at once; entries appear only after
        // the posted fill runs, which is announced by notifyDataChanged.
        if (uiMap.size() == 0) {
            preload();
        }
        return uiMap;
    }

    public OrderMap<Target, Chat> getListFromDb() {
        // uiMap is never reassigned, so this always clears and reloads, and the returned map stays
        // empty until the load's posted work runs.
        if (uiMap != null) {
            uiMap.clear();
            preload();
        }
        return uiMap;
    }

    public synchronized void register(ListListener chatListener) {
        if (chatListener != null) {
            // Passing null keeps the current listener; only one listener is held, so a new one
            // replaces the old.
            listener = chatListener;
        }
    }

    public synchronized void unregister() {
        listener = ListListener.EMPTY_LISTENER;
    }

    public void insertOrReplace(final Chat chat, final boolean... isFromCall) {
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Leaving out the varargs marks the chat as having IM messages, while passing any
                // value, even false, skips that. Example: insertOrReplace(chat) sets the flag, but
                // insertOrReplace(chat, false) does not.
                if (isFromCall == null || isFromCall.length == 0) {
                    chat.setIsHasImMsg(true);
                }
                Database.Tables.TABLE_CHAT.insertOrReplace(chat);
                final Target target = getTarget(chat);
                postAddOrUpdate(target, chat);
            }
        });
    }

    public void insertOrReplaceInTx(final Map<Target, Chat> addMap) {
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Gathers the map's values so the whole batch is written in one transaction before
                // the UI map takes all the entries at once.
                List<Chat> insertList = new ArrayList<>(addMap.size());
                for (Target target : addMap.keySet()) {
                    insertList.add(addMap.get(target));
                }
                Database.Tables.TABLE_CHAT.insertOrReplaceInTx(insertList);
                postAddOrUpdateAll(addMap);
            }
        });
    }

    public void remove(final Target target) {
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                Chat chat = uiMap.get(target);
                // A chat without a database id was never stored, so only its map entry is dropped;
                // afterwards the string "refresh_all_talk" is posted on the EventBus.
                if (chat != null && chat.getId() != null) {
                    Database.Tables.TABLE_CHAT.delete(uiMap.get(target));
                }
                postRemove(target);
                EventBus.getDefault().post("refresh_all_talk");
            }
        });
    }

    public void remove(final Chat chat) {
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                Database.Tables.TABLE_CHAT.delete(chat);
                final Target target = getTarget(chat);
                postRemove(target);
            }
        });
    }


    public Chat query(Target target) {
        return target == null ? null : uiMap.get(target);
    }

    public int getUnread() {
        int unread = 0;
        for (int i = 0; i < uiMap.size(); i++) {
            Chat chat = uiMap.valueAt(i);
            Integer num = chat.getUnread();
            if (num != null) {
                unread += num;
            }
        }
        return unread;
    }

    private void postAddOrUpdate(final Target target, final Chat chat) {
        HandlerUtil.post(new Runnable() {
            @Override
            public void run() {
                uiAddOrUpdate(target, chat);
            }
        });
    }

    private void postAddOrUpdateAll(final Map<Target, Chat> addMap) {
        HandlerUtil.post(new Runnable() {
            @Override
            public void run() {
                uiAddOrUpdateAll(addMap);
            }
        });
    }

    private void postRemove(final Target target) {
        HandlerUtil.post(new Runnable() {
            @Override
            public void run() {
                uiRemove(target);
            }
        });
    }

    private void postClear() {
        HandlerUtil.post(new Runnable() {
            @Override
            public void run() {
                uiClear();
            }
        });
    }

    private void postReset(final Map<Target, Chat> addMap) {
        HandlerUtil.post(new Runnable() {
            @Override
            public void run() {
                uiReset(addMap);
            }
        });
    }

    /**
     * Removing and then putting lets OrderMap place the entry again. If the index is unchanged the
     * row is updated in place; otherwise the old row is deleted and the new one added. Example: a
     * chat at index 3 that lands at 0 gives delete(3) then add(0), and a new chat has oldIndex -1
     * and gives only add.
     */
    private void uiAddOrUpdate(Target target, Chat chat) {
        if (!ThreadUtils.isUiThread()) {
            throw new IllegalThreadStateException("current thread is not ui thread.");
        }
        int oldIndex = uiMap.indexOfKey(target);
        if (oldIndex != -1) {
            uiMap.remove(target);
        }
        uiMap.put(target, chat);
        int newIndex = uiMap.indexOfKey(target);

        if (oldIndex == newIndex) {
            listener.update(oldIndex);
        } else {
            if (oldIndex != -1) {
                listener.delete(oldIndex);
            }
            listener.add(newIndex);
        }
    }

    private void uiAddOrUpdateAll(Map<Target, Chat> addMap) {
        if (!ThreadUtils.isUiThread()) {
            throw new IllegalThreadStateException("current thread is not ui thread.");
        }
        uiMap.putAll(addMap);
        listener.allUpdate();
    }

    private void uiNotifyDataChanged() {
        if (!ThreadUtils.isUiThread()) {
            throw new IllegalThreadStateException("current thread is not ui thread.");
        }
        listener.notifyDataChanged();
    }

    private void uiRemove(Target target) {
        if (!ThreadUtils.isUiThread()) {
            throw new IllegalThreadStateException("current thread is not ui thread.");
        }
        // The index is read before removal so the listener gets the row's position as it was
        // shown.
        int index = uiMap.indexOfKey(target);
        if (index != -1) {
            uiMap.remove(target);
            listener.delete(index);
        }
    }

    private void uiClear() {
        if (!ThreadUtils.isUiThread()) {
            throw new IllegalThreadStateException("current thread is not ui thread.");
        }
        uiMap.clear();
        listener.allUpdate();
    }

    private void uiReset(Map<Target, Chat> addMap) {
        if (!ThreadUtils.isUiThread()) {
            throw new IllegalThreadStateException("current thread is not ui thread.");
        }
        uiMap.clear();
        uiMap.putAll(addMap);
        listener.allUpdate();
    }

    /**
     * Builds the map key from the chat's uid, phone number and parsed chat type, the same key
     * every method here uses for that chat.
     */
    private static Target getTarget(Chat chat) {
        return Target.obtain(chat.getChatUid(), chat.getChatTel(), ChatType.parse(chat.getChatType()));
    }
}
