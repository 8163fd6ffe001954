package com.ixsarex.databasesdk.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.ixsarex.databasesdk.bean.ChatMessage;

// Written by hand in the form greenDAO 3 generates its DAOs.
/** 
 * DAO for table "CHAT_MESSAGE".
*/
public class ChatMessageDao extends AbstractDao<ChatMessage, Long> {

    public static final String TABLENAME = "CHAT_MESSAGE";

    /**
     * Properties of entity ChatMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MessageId = new Property(1, String.class, "messageId", false, "MESSAGE_ID");
        public final static Property ChatUid = new Property(2, String.class, "chatUid", false, "CHAT_UID");
        public final static Property ChatTel = new Property(3, String.class, "chatTel", false, "CHAT_TEL");
        public final static Property ChatType = new Property(4, Integer.class, "chatType", false, "CHAT_TYPE");
        public final static Property MessageType = new Property(5, Integer.class, "messageType", false, "MESSAGE_TYPE");
        public final static Property Content = new Property(6, String.class, "content", false, "CONTENT");
        public final static Property Sender = new Property(7, String.class, "sender", false, "SENDER");
        public final static Property Time = new Property(8, Long.class, "time", false, "TIME");
        public final static Property Status = new Property(9, Integer.class, "status", false, "STATUS");
        public final static Property Read = new Property(10, Boolean.class, "read", false, "READ");
        public final static Property Ext = new Property(11, String.class, "ext", false, "EXT");
        public final static Property LocalExt = new Property(12, String.class, "localExt", false, "LOCAL_EXT");
        public final static Property SeverRecTime = new Property(13, Long.class, "SeverRecTime", false, "SEVER_REC_TIME");
    }


    public ChatMessageDao(DaoConfig config) {
        super(config);
    }
    
    public ChatMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_MESSAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MESSAGE_ID\" TEXT ," + // 1: messageId
                "\"CHAT_UID\" TEXT ," + // 2: chatUid
                "\"CHAT_TEL\" TEXT ," + // 3: chatTel
                "\"CHAT_TYPE\" INTEGER ," + // 4: chatType
                "\"MESSAGE_TYPE\" INTEGER ," + // 5: messageType
                "\"CONTENT\" TEXT ," + // 6: content
                "\"SENDER\" TEXT ," + // 7: sender
                "\"TIME\" INTEGER ," + // 8: time
                "\"STATUS\" INTEGER ," + // 9: status
                "\"READ\" INTEGER ," + // 10: read
                "\"EXT\" TEXT ," + // 11: ext
                "\"LOCAL_EXT\" TEXT ," + // 12: localExt
                "\"SEVER_REC_TIME\" INTEGER);"); // 13: SeverRecTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_MESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatMessage entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String messageId = entity.getMessageId();
        if (messageId != null) {
            stmt.bindString(2, messageId);
        }

        String chatUid = entity.getChatUid();
        if (chatUid != null) {
            stmt.bindString(3, chatUid);
        }

        String chatTel = entity.getChatTel();
        if (chatTel != null) {
            stmt.bindString(4, chatTel);
        }

        Integer chatType = entity.getChatType();
        if (chatType != null) {
            stmt.bindLong(5, chatType);
        }

        Integer messageType = entity.getMessageType();
        if (messageType != null) {
            stmt.bindLong(6, messageType);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }

        String sender = entity.getSender();
        if (sender != null) {
            stmt.bindString(8, sender);
        }

        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(9, time);
        }

        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(10, status);
        }

        Boolean read = entity.getRead();
        if (read != null) {
            stmt.bindLong(11, read ? 1L: 0L);
        }

        String ext = entity.getExt();
        if (ext != null) {
            stmt.bindString(12, ext);
        }

        String localExt = entity.getLocalExt();
        if (localExt != null) {
            stmt.bindString(13, localExt);
        }

        Long severRecTime = entity.getSeverRecTime();
        if (severRecTime != null) {
            stmt.bindLong(14, severRecTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatMessage entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String messageId = entity.getMessageId();
        if (messageId != null) {
            stmt.bindString(2, messageId);
        }

        String chatUid = entity.getChatUid();
        if (chatUid != null) {
            stmt.bindString(3, chatUid);
        }

        String chatTel = entity.getChatTel();
        if (chatTel != null) {
            stmt.bindString(4, chatTel);
        }

        Integer chatType = entity.getChatType();
        if (chatType != null) {
            stmt.bindLong(5, chatType);
        }

        Integer messageType = entity.getMessageType();
        if (messageType != null) {
            stmt.bindLong(6, messageType);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }

        String sender = entity.getSender();
        if (sender != null) {
            stmt.bindString(8, sender);
        }

        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(9, time);
        }

        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(10, status);
        }

        Boolean read = entity.getRead();
        if (read != null) {
            stmt.bindLong(11, read ? 1L: 0L);
        }

        String ext = entity.getExt();
        if (ext != null) {
            stmt.bindString(12, ext);
        }

        String localExt = entity.getLocalExt();
        if (localExt != null) {
            stmt.bindString(13, localExt);
        }

        Long severRecTime = entity.getSeverRecTime();
        if (severRecTime != null) {
            stmt.bindLong(14, severRecTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ChatMessage readEntity(Cursor cursor, int offset) {
        ChatMessage entity = new ChatMessage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // messageId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // chatUid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // chatTel
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // chatType
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // messageType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // content
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // sender
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // time
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // status
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // read
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // ext
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // localExt
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13) // SeverRecTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ChatMessage entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMessageId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChatUid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChatTel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChatType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setMessageType(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSender(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTime(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setStatus(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setRead(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setExt(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLocalExt(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSeverRecTime(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ChatMessage entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ChatMessage entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChatMessage entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
