package com.ixsarex.databasesdk.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.ixsarex.databasesdk.bean.Chat;

// Written by hand in the form greenDAO 3 generates its DAOs.
/** 
 * DAO for table "CHAT".
*/
public class ChatDao extends AbstractDao<Chat, Long> {

    public static final String TABLENAME = "CHAT";

    /**
     * Properties of entity Chat.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ChatUid = new Property(1, String.class, "chatUid", false, "CHAT_UID");
        public final static Property ChatTel = new Property(2, String.class, "chatTel", false, "CHAT_TEL");
        public final static Property ChatType = new Property(3, Integer.class, "chatType", false, "CHAT_TYPE");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property Sender = new Property(5, String.class, "sender", false, "SENDER");
        public final static Property Time = new Property(6, Long.class, "time", false, "TIME");
        public final static Property Status = new Property(7, Integer.class, "status", false, "STATUS");
        public final static Property Unread = new Property(8, Integer.class, "unread", false, "UNREAD");
        public final static Property MissedCount = new Property(9, Integer.class, "missedCount", false, "MISSED_COUNT");
        public final static Property ChatMessageType = new Property(10, Integer.class, "chatMessageType", false, "CHAT_MESSAGE_TYPE");
        public final static Property SessionName = new Property(11, String.class, "sessionName", false, "SESSION_NAME");
        public final static Property CallDuration = new Property(12, String.class, "callDuration", false, "CALL_DURATION");
        public final static Property IsHasImMsg = new Property(13, Boolean.class, "isHasImMsg", false, "IS_HAS_IM_MSG");
    }


    public ChatDao(DaoConfig config) {
        super(config);
    }
    
    public ChatDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CHAT_UID\" TEXT ," + // 1: chatUid
                "\"CHAT_TEL\" TEXT ," + // 2: chatTel
                "\"CHAT_TYPE\" INTEGER ," + // 3: chatType
                "\"CONTENT\" TEXT ," + // 4: content
                "\"SENDER\" TEXT ," + // 5: sender
                "\"TIME\" INTEGER ," + // 6: time
                "\"STATUS\" INTEGER ," + // 7: status
                "\"UNREAD\" INTEGER ," + // 8: unread
                "\"MISSED_COUNT\" INTEGER ," + // 9: missedCount
                "\"CHAT_MESSAGE_TYPE\" INTEGER ," + // 10: chatMessageType
                "\"SESSION_NAME\" TEXT ," + // 11: sessionName
                "\"CALL_DURATION\" TEXT ," + // 12: callDuration
                "\"IS_HAS_IM_MSG\" INTEGER);"); // 13: isHasImMsg
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Chat entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String chatUid = entity.getChatUid();
        if (chatUid != null) {
            stmt.bindString(2, chatUid);
        }

        String chatTel = entity.getChatTel();
        if (chatTel != null) {
            stmt.bindString(3, chatTel);
        }

        Integer chatType = entity.getChatType();
        if (chatType != null) {
            stmt.bindLong(4, chatType);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }

        String sender = entity.getSender();
        if (sender != null) {
            stmt.bindString(6, sender);
        }

        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(7, time);
        }

        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(8, status);
        }

        Integer unread = entity.getUnread();
        if (unread != null) {
            stmt.bindLong(9, unread);
        }

        Integer missedCount = entity.getMissedCount();
        if (missedCount != null) {
            stmt.bindLong(10, missedCount);
        }

        Integer chatMessageType = entity.getChatMessageType();
        if (chatMessageType != null) {
            stmt.bindLong(11, chatMessageType);
        }

        String sessionName = entity.getSessionName();
        if (sessionName != null) {
            stmt.bindString(12, sessionName);
        }

        String callDuration = entity.getCallDuration();
        if (callDuration != null) {
            stmt.bindString(13, callDuration);
        }

        Boolean isHasImMsg = entity.getIsHasImMsg();
        if (isHasImMsg != null) {
            stmt.bindLong(14, isHasImMsg ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Chat entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String chatUid = entity.getChatUid();
        if (chatUid != null) {
            stmt.bindString(2, chatUid);
        }

        String chatTel = entity.getChatTel();
        if (chatTel != null) {
            stmt.bindString(3, chatTel);
        }

        Integer chatType = entity.getChatType();
        if (chatType != null) {
            stmt.bindLong(4, chatType);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }

        String sender = entity.getSender();
        if (sender != null) {
            stmt.bindString(6, sender);
        }

        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(7, time);
        }

        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(8, status);
        }

        Integer unread = entity.getUnread();
        if (unread != null) {
            stmt.bindLong(9, unread);
        }

        Integer missedCount = entity.getMissedCount();
        if (missedCount != null) {
            stmt.bindLong(10, missedCount);
        }

        Integer chatMessageType = entity.getChatMessageType();
        if (chatMessageType != null) {
            stmt.bindLong(11, chatMessageType);
        }

        String sessionName = entity.getSessionName();
        if (sessionName != null) {
            stmt.bindString(12, sessionName);
        }

        String callDuration = entity.getCallDuration();
        if (callDuration != null) {
            stmt.bindString(13, callDuration);
        }

        Boolean isHasImMsg = entity.getIsHasImMsg();
        if (isHasImMsg != null) {
            stmt.bindLong(14, isHasImMsg ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Chat readEntity(Cursor cursor, int offset) {
        Chat entity = new Chat( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // chatUid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // chatTel
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // chatType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sender
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // time
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // status
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // unread
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // missedCount
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // chatMessageType
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // sessionName
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // callDuration
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0 // isHasImMsg
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Chat entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChatUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChatTel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChatType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSender(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setStatus(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setUnread(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setMissedCount(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setChatMessageType(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setSessionName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCallDuration(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIsHasImMsg(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Chat entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Chat entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Chat entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
