package com.ixsarex.databasesdk.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.ixsarex.databasesdk.bean.GroupMember;

// Written by hand in the form greenDAO 3 generates its DAOs.
/** 
 * DAO for table "GROUP_MEMBER".
*/
public class GroupMemberDao extends AbstractDao<GroupMember, Long> {

    public static final String TABLENAME = "GROUP_MEMBER";

    /**
     * Properties of entity GroupMember.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GroupUid = new Property(1, String.class, "groupUid", false, "GROUP_UID");
        public final static Property UserUid = new Property(2, String.class, "userUid", false, "USER_UID");
        public final static Property UserTelNum = new Property(3, String.class, "userTelNum", false, "USER_TEL_NUM");
        public final static Property Identity = new Property(4, Integer.class, "identity", false, "IDENTITY");
        public final static Property Remark = new Property(5, String.class, "remark", false, "REMARK");
        public final static Property Avatar = new Property(6, String.class, "avatar", false, "AVATAR");
    }


    public GroupMemberDao(DaoConfig config) {
        super(config);
    }
    
    public GroupMemberDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_MEMBER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"GROUP_UID\" TEXT ," + // 1: groupUid
                "\"USER_UID\" TEXT ," + // 2: userUid
                "\"USER_TEL_NUM\" TEXT ," + // 3: userTelNum
                "\"IDENTITY\" INTEGER ," + // 4: identity
                "\"REMARK\" TEXT ," + // 5: remark
                "\"AVATAR\" TEXT);"); // 6: avatar
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_MEMBER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupMember entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String groupUid = entity.getGroupUid();
        if (groupUid != null) {
            stmt.bindString(2, groupUid);
        }

        String userUid = entity.getUserUid();
        if (userUid != null) {
            stmt.bindString(3, userUid);
        }

        String userTelNum = entity.getUserTelNum();
        if (userTelNum != null) {
            stmt.bindString(4, userTelNum);
        }

        Integer identity = entity.getIdentity();
        if (identity != null) {
            stmt.bindLong(5, identity);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(6, remark);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(7, avatar);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupMember entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String groupUid = entity.getGroupUid();
        if (groupUid != null) {
            stmt.bindString(2, groupUid);
        }

        String userUid = entity.getUserUid();
        if (userUid != null) {
            stmt.bindString(3, userUid);
        }

        String userTelNum = entity.getUserTelNum();
        if (userTelNum != null) {
            stmt.bindString(4, userTelNum);
        }

        Integer identity = entity.getIdentity();
        if (identity != null) {
            stmt.bindLong(5, identity);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(6, remark);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(7, avatar);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GroupMember readEntity(Cursor cursor, int offset) {
        GroupMember entity = new GroupMember( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // groupUid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userUid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userTelNum
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // identity
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // remark
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // avatar
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GroupMember entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserUid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserTelNum(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIdentity(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setRemark(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAvatar(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GroupMember entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GroupMember entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GroupMember entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
