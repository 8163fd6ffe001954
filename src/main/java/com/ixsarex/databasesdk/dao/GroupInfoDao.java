package com.ixsarex.databasesdk.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.ixsarex.databasesdk.bean.GroupInfo;

// Written by hand in the form greenDAO 3 generates its DAOs.
/** 
 * DAO for table "GROUP_INFO".
*/
public class GroupInfoDao extends AbstractDao<GroupInfo, String> {

    public static final String TABLENAME = "GROUP_INFO";

    /**
     * Properties of entity GroupInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Uid = new Property(0, String.class, "uid", true, "UID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Avatar = new Property(2, String.class, "avatar", false, "AVATAR");
        public final static Property Disturb = new Property(3, Boolean.class, "disturb", false, "DISTURB");
        public final static Property Top = new Property(4, Boolean.class, "top", false, "TOP");
        public final static Property Background = new Property(5, String.class, "background", false, "BACKGROUND");
        public final static Property Notice = new Property(6, String.class, "notice", false, "NOTICE");
        public final static Property Join = new Property(7, Boolean.class, "join", false, "JOIN");
    }


    public GroupInfoDao(DaoConfig config) {
        super(config);
    }
    
    public GroupInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_INFO\" (" + //
                "\"UID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uid
                "\"NAME\" TEXT ," + // 1: name
                "\"AVATAR\" TEXT ," + // 2: avatar
                "\"DISTURB\" INTEGER ," + // 3: disturb
                "\"TOP\" INTEGER ," + // 4: top
                "\"BACKGROUND\" TEXT ," + // 5: background
                "\"NOTICE\" TEXT ," + // 6: notice
                "\"JOIN\" INTEGER);"); // 7: join
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupInfo entity) {
        stmt.clearBindings();

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(1, uid);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(3, avatar);
        }

        Boolean disturb = entity.getDisturb();
        if (disturb != null) {
            stmt.bindLong(4, disturb ? 1L: 0L);
        }

        Boolean top = entity.getTop();
        if (top != null) {
            stmt.bindLong(5, top ? 1L: 0L);
        }

        String background = entity.getBackground();
        if (background != null) {
            stmt.bindString(6, background);
        }

        String notice = entity.getNotice();
        if (notice != null) {
            stmt.bindString(7, notice);
        }

        Boolean join = entity.getJoin();
        if (join != null) {
            stmt.bindLong(8, join ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupInfo entity) {
        stmt.clearBindings();

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(1, uid);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(3, avatar);
        }

        Boolean disturb = entity.getDisturb();
        if (disturb != null) {
            stmt.bindLong(4, disturb ? 1L: 0L);
        }

        Boolean top = entity.getTop();
        if (top != null) {
            stmt.bindLong(5, top ? 1L: 0L);
        }

        String background = entity.getBackground();
        if (background != null) {
            stmt.bindString(6, background);
        }

        String notice = entity.getNotice();
        if (notice != null) {
            stmt.bindString(7, notice);
        }

        Boolean join = entity.getJoin();
        if (join != null) {
            stmt.bindLong(8, join ? 1L: 0L);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public GroupInfo readEntity(Cursor cursor, int offset) {
        GroupInfo entity = new GroupInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // avatar
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // disturb
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // top
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // background
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // notice
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0 // join
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GroupInfo entity, int offset) {
        entity.setUid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAvatar(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDisturb(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setTop(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setBackground(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNotice(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setJoin(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
     }
    
    @Override
    protected final String updateKeyAfterInsert(GroupInfo entity, long rowId) {
        return entity.getUid();
    }
    
    @Override
    public String getKey(GroupInfo entity) {
        if(entity != null) {
            return entity.getUid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GroupInfo entity) {
        return entity.getUid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
