package com.ixsarex.databasesdk.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.ixsarex.databasesdk.bean.MsgRecCache;

// Written by hand in the form greenDAO 3 generates its DAOs.
/** 
 * DAO for table "MSG_REC_CACHE".
*/
public class MsgRecCacheDao extends AbstractDao<MsgRecCache, String> {

    public static final String TABLENAME = "MSG_REC_CACHE";

    /**
     * Properties of entity MsgRecCache.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property MessageId = new Property(0, String.class, "messageId", true, "MESSAGE_ID");
        public final static Property MessageBody = new Property(1, String.class, "messageBody", false, "MESSAGE_BODY");
        public final static Property Mode = new Property(2, int.class, "mode", false, "MODE");
    }


    public MsgRecCacheDao(DaoConfig config) {
        super(config);
    }
    
    public MsgRecCacheDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MSG_REC_CACHE\" (" + //
                "\"MESSAGE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: messageId
                "\"MESSAGE_BODY\" TEXT ," + // 1: messageBody
                "\"MODE\" INTEGER NOT NULL);"); // 2: mode
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MSG_REC_CACHE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MsgRecCache entity) {
        stmt.clearBindings();

        String messageId = entity.getMessageId();
        if (messageId != null) {
            stmt.bindString(1, messageId);
        }

        String messageBody = entity.getMessageBody();
        if (messageBody != null) {
            stmt.bindString(2, messageBody);
        }
        stmt.bindLong(3, entity.getMode());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MsgRecCache entity) {
        stmt.clearBindings();

        String messageId = entity.getMessageId();
        if (messageId != null) {
            stmt.bindString(1, messageId);
        }

        String messageBody = entity.getMessageBody();
        if (messageBody != null) {
            stmt.bindString(2, messageBody);
        }
        stmt.bindLong(3, entity.getMode());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public MsgRecCache readEntity(Cursor cursor, int offset) {
        MsgRecCache entity = new MsgRecCache( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // messageId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // messageBody
            cursor.getInt(offset + 2) // mode
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MsgRecCache entity, int offset) {
        entity.setMessageId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setMessageBody(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMode(cursor.getInt(offset + 2));
     }
    
    @Override
    protected final String updateKeyAfterInsert(MsgRecCache entity, long rowId) {
        return entity.getMessageId();
    }
    
    @Override
    public String getKey(MsgRecCache entity) {
        if(entity != null) {
            return entity.getMessageId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MsgRecCache entity) {
        return entity.getMessageId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
