package com.ixsarex.databasesdk.table.greendao;

import android.text.TextUtils;

import com.ixsarex.databasesdk.bean.Chat;
import com.ixsarex.databasesdk.dao.ChatDao;
import com.ixsarex.databasesdk.dao.ChatDao.Properties;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * One summary row per conversation. The row's id is the id of the chat's last message, so it
 * changes with every new message; a chat's older rows are dropped when its new row is written.
 */
public class TableChat extends BaseGreenDaoTable<Chat, Long, ChatDao> {
    public static final Property Id = Properties.Id;
    public static final Property ChatUid = Properties.ChatUid;
    public static final Property ChatTel = Properties.ChatTel;
    public static final Property ChatType = Properties.ChatType;
    public static final Property Status = Properties.Status;

    public TableChat(Executor threadPool) {
        super(threadPool);
    }

    @Override
    protected Property primaryKey() {
        return TableChat.Id;
    }

    @Override
    public long insertOrReplace(Chat chat) {
        deleteOlderRows(chat);
        return super.insertOrReplace(chat);
    }

    @Override
    public void insertOrReplaceInTx(List<Chat> chats) {
        for (Chat chat : chats) {
            deleteOlderRows(chat);
        }
        super.insertOrReplaceInTx(chats);
    }

    /**
     * Messages still sending (status 0) when the app stopped are shown as failed (status 2).
     */
    public void setFailed() {
        try {
            List<Chat> list = queryBuilder().where(Status.eq(0)).list();
            for (Chat chat : list) {
                chat.setStatus(2);
            }
            updateInTx(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the rows of the same conversation (same chat type, and uid or number as in
     * TableChatMessage) that are stored under another id.
     */
    private void deleteOlderRows(Chat chat) {
        String chatUid = chat.getChatUid();
        String chatTel = chat.getChatTel();
        if (TextUtils.isEmpty(chatUid) && TextUtils.isEmpty(chatTel)) {
            return;
        }
        QueryBuilder<Chat> builder = queryBuilder();
        List<WhereCondition> conditions = new ArrayList<>();
        WhereCondition target = TextUtils.isEmpty(chatUid) ? ChatTel.eq(chatTel) :
                TextUtils.isEmpty(chatTel) ? ChatUid.eq(chatUid) :
                        builder.or(ChatUid.eq(chatUid), ChatTel.eq(chatTel));
        conditions.add(chat.getChatType() == null ? ChatType.isNull() : ChatType.eq(chat.getChatType()));
        if (chat.getId() != null) {
            conditions.add(Id.notEq(chat.getId()));
        }
        List<Chat> olds = builder.where(target, conditions.toArray(new WhereCondition[conditions.size()])).list();
        if (olds.size() > 0) {
            getDao().deleteInTx(olds);
        }
    }
}
