package com.ixsarex.databasesdk.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.ixsarex.databasesdk.bean.ServerRequestCache;

// Written by hand in the form greenDAO 3 generates its DAOs.
/** 
 * DAO for table "SERVER_REQUEST_CACHE".
*/
public class ServerRequestCacheDao extends AbstractDao<ServerRequestCache, String> {

    public static final String TABLENAME = "SERVER_REQUEST_CACHE";

    /**
     * Properties of entity ServerRequestCache.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property RequestID = new Property(0, String.class, "requestID", true, "REQUEST_ID");
        public final static Property Type = new Property(1, Integer.class, "type", false, "TYPE");
        public final static Property Time = new Property(2, String.class, "time", false, "TIME");
        public final static Property OldName = new Property(3, String.class, "oldName", false, "OLD_NAME");
        public final static Property Detail = new Property(4, String.class, "detail", false, "DETAIL");
    }


    public ServerRequestCacheDao(DaoConfig config) {
        super(config);
    }
    
    public ServerRequestCacheDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SERVER_REQUEST_CACHE\" (" + //
                "\"REQUEST_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: requestID
                "\"TYPE\" INTEGER ," + // 1: type
                "\"TIME\" TEXT ," + // 2: time
                "\"OLD_NAME\" TEXT ," + // 3: oldName
                "\"DETAIL\" TEXT);"); // 4: detail
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SERVER_REQUEST_CACHE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ServerRequestCache entity) {
        stmt.clearBindings();

        String requestID = entity.getRequestID();
        if (requestID != null) {
            stmt.bindString(1, requestID);
        }

        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(2, type);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(3, time);
        }

        String oldName = entity.getOldName();
        if (oldName != null) {
            stmt.bindString(4, oldName);
        }

        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(5, detail);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ServerRequestCache entity) {
        stmt.clearBindings();

        String requestID = entity.getRequestID();
        if (requestID != null) {
            stmt.bindString(1, requestID);
        }

        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(2, type);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(3, time);
        }

        String oldName = entity.getOldName();
        if (oldName != null) {
            stmt.bindString(4, oldName);
        }

        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(5, detail);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public ServerRequestCache readEntity(Cursor cursor, int offset) {
        ServerRequestCache entity = new ServerRequestCache( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // requestID
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // time
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // oldName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // detail
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ServerRequestCache entity, int offset) {
        entity.setRequestID(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOldName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDetail(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final String updateKeyAfterInsert(ServerRequestCache entity, long rowId) {
        return entity.getRequestID();
    }
    
    @Override
    public String getKey(ServerRequestCache entity) {
        if(entity != null) {
            return entity.getRequestID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ServerRequestCache entity) {
        return entity.getRequestID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
