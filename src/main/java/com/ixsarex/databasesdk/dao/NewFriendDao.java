package com.ixsarex.databasesdk.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.ixsarex.databasesdk.bean.NewFriend;

// Written by hand in the form greenDAO 3 generates its DAOs.
/** 
 * DAO for table "NEW_FRIEND".
*/
public class NewFriendDao extends AbstractDao<NewFriend, String> {

    public static final String TABLENAME = "NEW_FRIEND";

    /**
     * Properties of entity NewFriend.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property ContactId = new Property(0, String.class, "contactId", true, "CONTACT_ID");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property Detail = new Property(2, String.class, "detail", false, "DETAIL");
        public final static Property Status = new Property(3, Integer.class, "status", false, "STATUS");
        public final static Property ComeFrom = new Property(4, Integer.class, "comeFrom", false, "COME_FROM");
        public final static Property Remark = new Property(5, String.class, "remark", false, "REMARK");
        public final static Property ContactServersId = new Property(6, String.class, "contactServersId", false, "CONTACT_SERVERS_ID");
        public final static Property IsClear = new Property(7, Boolean.class, "isClear", false, "IS_CLEAR");
        public final static Property SortKey = new Property(8, String.class, "sortKey", false, "SORT_KEY");
        public final static Property Name = new Property(9, String.class, "name", false, "NAME");
        public final static Property Avatar = new Property(10, String.class, "avatar", false, "AVATAR");
    }


    public NewFriendDao(DaoConfig config) {
        super(config);
    }
    
    public NewFriendDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"NEW_FRIEND\" (" + //
                "\"CONTACT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: contactId
                "\"UID\" TEXT ," + // 1: uid
                "\"DETAIL\" TEXT ," + // 2: detail
                "\"STATUS\" INTEGER ," + // 3: status
                "\"COME_FROM\" INTEGER ," + // 4: comeFrom
                "\"REMARK\" TEXT ," + // 5: remark
                "\"CONTACT_SERVERS_ID\" TEXT ," + // 6: contactServersId
                "\"IS_CLEAR\" INTEGER ," + // 7: isClear
                "\"SORT_KEY\" TEXT ," + // 8: sortKey
                "\"NAME\" TEXT ," + // 9: name
                "\"AVATAR\" TEXT);"); // 10: avatar
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NEW_FRIEND\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NewFriend entity) {
        stmt.clearBindings();

        String contactId = entity.getContactId();
        if (contactId != null) {
            stmt.bindString(1, contactId);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }

        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(3, detail);
        }

        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(4, status);
        }

        Integer comeFrom = entity.getComeFrom();
        if (comeFrom != null) {
            stmt.bindLong(5, comeFrom);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(6, remark);
        }

        String contactServersId = entity.getContactServersId();
        if (contactServersId != null) {
            stmt.bindString(7, contactServersId);
        }

        Boolean isClear = entity.getIsClear();
        if (isClear != null) {
            stmt.bindLong(8, isClear ? 1L: 0L);
        }

        String sortKey = entity.getSortKey();
        if (sortKey != null) {
            stmt.bindString(9, sortKey);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(10, name);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(11, avatar);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NewFriend entity) {
        stmt.clearBindings();

        String contactId = entity.getContactId();
        if (contactId != null) {
            stmt.bindString(1, contactId);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }

        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(3, detail);
        }

        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(4, status);
        }

        Integer comeFrom = entity.getComeFrom();
        if (comeFrom != null) {
            stmt.bindLong(5, comeFrom);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(6, remark);
        }

        String contactServersId = entity.getContactServersId();
        if (contactServersId != null) {
            stmt.bindString(7, contactServersId);
        }

        Boolean isClear = entity.getIsClear();
        if (isClear != null) {
            stmt.bindLong(8, isClear ? 1L: 0L);
        }

        String sortKey = entity.getSortKey();
        if (sortKey != null) {
            stmt.bindString(9, sortKey);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(10, name);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(11, avatar);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public NewFriend readEntity(Cursor cursor, int offset) {
        NewFriend entity = new NewFriend( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // contactId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // detail
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // status
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // comeFrom
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // remark
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // contactServersId
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // isClear
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // sortKey
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // name
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // avatar
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, NewFriend entity, int offset) {
        entity.setContactId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDetail(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStatus(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setComeFrom(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setRemark(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setContactServersId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsClear(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setSortKey(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAvatar(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    @Override
    protected final String updateKeyAfterInsert(NewFriend entity, long rowId) {
        return entity.getContactId();
    }
    
    @Override
    public String getKey(NewFriend entity) {
        if(entity != null) {
            return entity.getContactId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NewFriend entity) {
        return entity.getContactId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
