/*
 * Stores chat messages through greenDAO on top of BaseGreenDaoTable, keyed by a Long Id. Most of
 * its queries pick out one conversation by ChatUid, by ChatTel or by either, using the condition
 * built in getWhere. Inserts first call isRepeat, which looks up MessageId, so a message whose
 * MessageId is already stored is skipped. Most methods catch every exception and fall back to an
 * empty list, null, 0, false or no action, so a caller can't tell an error from no data. Several
 * conversation methods return null or do nothing when both chatUid and chatTel are null, before
 * any query is built.
 */
package com.ixsarex.databasesdk.table.greendao;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ixsarex.databasesdk.bean.ChatMessage;
import com.ixsarex.databasesdk.dao.ChatMessageDao;
import com.ixsarex.databasesdk.dao.ChatMessageDao.Properties;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class TableChatMessage extends BaseGreenDaoTable<ChatMessage, Long, ChatMessageDao> {
    /**
     * Column handles copied from ChatMessageDao.Properties; the queries below and outside callers
     * build where conditions from them.
     */
    public static final Property Id = Properties.Id;
    public static final Property MessageId = Properties.MessageId;
    public static final Property ChatUid = Properties.ChatUid;
    public static final Property ChatTel = Properties.ChatTel;
    public static final Property ChatType = Properties.ChatType;
    public static final Property MessageType = Properties.MessageType;
    public static final Property Content = Properties.Content;
    public static final Property Sender = Properties.Sender;
    public static final Property Time = Properties.Time;
    public static final Property Status = Properties.Status;
    public static final Property Read = Properties.Read;

    public TableChatMessage(Executor threadPool) {
        super(threadPool);
    }

    @Override
    protected Property primaryKey() {
        return TableChatMessage.Id;
    }


    /**
     * Returns -1 both for a duplicate MessageId and for any exception. Otherwise it returns the
     * row id from the base insert, which is also written back into the object, so later update
     * calls on it target that row.
     */
    @Override
    public long insert(ChatMessage object) {
        long insert = -1;
        try {
            if (isRepeat(object)) {
                return -1;
            }
            insert = super.insert(object);
            object.setId(insert);
        } catch (Exception e) {
        }

        return insert;
    }

    /**
     * Each object goes through insert one at a time, so each gets the duplicate check, and insert
     * swallows its own failures. The result is therefore true whenever the loop finishes: three
     * messages that are all duplicates still yield true, and an empty list also yields true.
     */
    @Override
    public boolean insertInTx(List<ChatMessage> objects) {
        boolean isSuccess = false;
        try {
            for (ChatMessage object : objects) {
                insert(object);
            }
            isSuccess = true;
        } catch (Exception e) {
        }
        return isSuccess;
    }

    /**
     * @param targetTel 需要查询的人的号码
     * @param mySefTel  未使用
     */
    public List<ChatMessage> queryTargetHelloMessage(String targetTel, String mySefTel) {
        List<ChatMessage> list = null;
        try {
            // Matches on ChatTel only; mySefTel is never read. Rows of MessageType 16 for that
            // number come back in no set order.
            list = queryBuilder().where(ChatTel.eq(targetTel), MessageType.eq(16)).list();
        } catch (Exception e) {
            list = new ArrayList<>();
        }
        return list;
    }

    public void deleteSayHelloMessages() {
        try {
            // Bulk DELETE in SQL. ChatMessage objects already loaded are not detached from the
            // DAO's identity scope.
            queryBuilder().where(MessageType.eq(16)).buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {

        }
    }


    /**
     * 1、该消息类型是打招呼
     * 2、发送方不是我自己
     */
    public List<ChatMessage> queryHelloMessageToMe(String mySefTel) {
        List<ChatMessage> list = null;
        // There is no try/catch here, so a query failure reaches the caller. Rows come back
        // highest Id first.
        list = queryBuilder().where(MessageType.eq(16), Sender.notEq(mySefTel))
                .orderDesc(Id).list();
        return list;
    }

    public ChatMessage queryByMessageId(String messageId) {
        ChatMessage chatMessage = null;
        try {
            // unique() throws when more than one row has this MessageId, and the catch then
            // returns null. A MessageId stored twice therefore reads as absent, and isRepeat
            // reports false for it.
            chatMessage = queryBuilder().where(MessageId.eq(messageId)).unique();
        } catch (Exception e) {

        }
        return chatMessage;
    }

    /**
     * Removes from the given list, in place, each message whose MessageId is already stored. Only
     * the database is checked, so two copies inside the list itself both stay.
     */
    public void filter(List<ChatMessage> messages) {
        try {
            List<ChatMessage> removes = new ArrayList<>();
            for (ChatMessage message : messages) {
                if (isRepeat(message)) {
                    removes.add(message);
                }
            }
            messages.removeAll(removes);
        } catch (Exception e) {
        }
    }

    /**
     * A null message throws inside the try, and the method then returns false.
     */
    public boolean isRepeat(ChatMessage message) {
        boolean repeat = false;
        try {
            repeat = queryByMessageId(message.getMessageId()) != null;
        } catch (Exception e) {

        }
        return repeat;
    }

    /**
     * Has a side effect before reading: every row with Status 0 is set to Status 2 and saved with
     * one update per row.
     */
    public List<ChatMessage> getChatList() {
        List<ChatMessage> chatMessages;
        try {
            List<ChatMessage> list = queryBuilder().where(Status.eq(0)).list();
            for (ChatMessage chatMessage : list) {
                chatMessage.setStatus(2);
                update(chatMessage);
            }
            // The raw condition injects GROUP BY CHAT_TEL into the WHERE clause, and "1 = 1" keeps
            // the WHERE valid, so one row comes back per ChatTel. SQLite picks which row stands
            // for each group, and orderDesc then sorts the groups by that row's Id.
            chatMessages = queryBuilder().where(new WhereCondition.StringCondition(" 1 = 1 GROUP BY CHAT_TEL")).orderDesc(Id).distinct().list();
        } catch (Exception e) {
            chatMessages = new ArrayList<>();
        }
        return chatMessages;
    }

    /**
     * Pages backwards: pass the smallest Id of the previous page as lastId to get the next older
     * page, or null to start from Long.MAX_VALUE, which gives the newest page. For example, lastId
     * 100 and pageSize 20 returns up to 20 rows with Id below 100, starting at 99. Returns null,
     * not an empty list, when both keys are null.
     */
    public List<ChatMessage> getNext(@Nullable String chatUid, @Nullable String chatTel, Long lastId, int pageSize) {
        List<ChatMessage> list;
        try {
            if (lastId == null) {
                lastId = Long.MAX_VALUE;
            }
            list = (chatUid == null && chatTel == null) ? null : queryBuilder().where(Id.lt(lastId), getWhere(chatUid, chatTel)).orderDesc(Id).limit(pageSize).list();
        } catch (Exception e) {
            list = new ArrayList<>();
        }
        return list;
    }

    public long getUnread(@Nullable String chatUid, @Nullable String chatTel) {
        long count = 0;
        if (chatUid == null && chatTel == null) {
            return count;
        }
        try {
            // Counts rows of the conversation with Read 0, and returns 0 if the query fails.
            count = queryBuilder().where(Read.eq(0), getWhere(chatUid, chatTel)).count();
        } catch (Exception e) {

        }
        return count;
    }

    public ChatMessage getLastMessage(@Nullable String chatUid, @Nullable String chatTel) {
        ChatMessage chatMessage = null;
        try {
            // Newest first by id, so the row returned by limit(1) is the latest message.
            chatMessage = (chatUid == null && chatTel == null) ? null : (queryBuilder().where(getWhere(chatUid, chatTel)).orderDesc(Id).limit(1).unique());
        } catch (Exception e) {

        }
        return chatMessage;
    }

    public void deleteChat(@Nullable String chatUid, @Nullable String chatTel) {
        if (chatUid == null && chatTel == null) {
            return;
        }
        try {
            // Removes every message of the conversation chosen by getWhere, whatever its type.
            queryBuilder().where(getWhere(chatUid, chatTel)).buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {

        }
    }

    public List<ChatMessage> chatHistoryFile(@Nullable String chatUid, @Nullable String chatTel) {
        List<ChatMessage> list;
        try {
            // Rows of MessageType 1 in the conversation, highest Id first.
            list = (chatUid == null && chatTel == null) ? null : queryBuilder()
                    .where(MessageType.eq(1),
                            getWhere(chatUid, chatTel)).orderDesc(Id).list();
        } catch (Exception e) {
            list = new ArrayList<>();
        }
        return list;
    }

    public void setRead(@Nullable String chatUid, @Nullable String chatTel) {
        if (chatUid == null && chatTel == null) {
            return;
        }
        try {
            // Loads only the unread rows, sets Read in memory, then writes the whole list back in
            // one updateInTx call.
            List<ChatMessage> list = queryBuilder().where(Read.eq(0), getWhere(chatUid, chatTel)).list();
            for (ChatMessage chatMessage : list) {
                chatMessage.setRead(true);
            }
            updateInTx(list);
        } catch (Exception e) {

        }
    }

    public void setFailed() {
        try {
            // Applies the same Status 0 to 2 rewrite as getChatList, but as one batched
            // updateInTx.
            List<ChatMessage> list = queryBuilder().where(Status.eq(0)).list();
            for (ChatMessage chatMessage : list) {
                chatMessage.setStatus(2);
            }
            updateInTx(list);
        } catch (Exception e) {

        }
    }

    public List<ChatMessage> callHistoryRecord() {
        List<ChatMessage> list;
        try {
            // Rows of MessageType 8 from every conversation, highest Id first.
            list = queryBuilder().where(MessageType.eq(8)).orderDesc(Id).list();
        } catch (Exception e) {
            list = new ArrayList<>();
        }
        return list;
    }

    public List<ChatMessage> callHistoryRecord(String number) {
        List<ChatMessage> list;
        try {
            QueryBuilder<ChatMessage> queryBuilder = queryBuilder();
            // The number may match on either side, as ChatTel or as Sender.
            queryBuilder.where(MessageType.eq(8), queryBuilder.or(ChatTel.eq(number), Sender.eq(number)));
            list = queryBuilder.orderDesc(Id).list();
        } catch (Exception e) {
            list = new ArrayList<>();
        }
        return list;
    }

    public void clearAllCallHistory() {
        try {
            // Unlike the other deletes here, this one takes the DeleteQuery through
            // forCurrentThread before running it.
            queryBuilder().where(MessageType.eq(8)).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {

        }
    }

    public void clearCallHistory(@Nullable String chatUid, @Nullable String chatTel) {
        try {
            // Unlike deleteChat there is no guard for both keys null; only call records (type 8)
            // in the chat are deleted.
            queryBuilder().where(MessageType.eq(8), getWhere(chatUid, chatTel)).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {

        }
    }

    /**
     * Picks the filter. A null or empty chatUid matches on ChatTel only; otherwise a null or empty
     * chatTel matches on ChatUid only; with both set, either column may match. For example, (null,
     * "123") gives CHAT_TEL = '123', and ("u1", "123") gives CHAT_UID = 'u1' OR CHAT_TEL = '123'.
     * Callers test only for null, so with both null this yields ChatTel.eq(null).
     */
    private WhereCondition getWhere(@Nullable String chatUid, @Nullable String chatTel) {
        WhereCondition whereCondition = null;
        try {
            whereCondition = TextUtils.isEmpty(chatUid) ? ChatTel.eq(chatTel) :
                    TextUtils.isEmpty(chatTel) ? ChatUid.eq(chatUid) :
                            queryBuilder().or(ChatUid.eq(chatUid), ChatTel.eq(chatTel));
        } catch (Exception e) {

        }
        return whereCondition;
    }

}
