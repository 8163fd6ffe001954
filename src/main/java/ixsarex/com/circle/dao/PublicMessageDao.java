package ixsarex.com.circle.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

// Written by hand in the form greenDAO 3 generates its DAOs.
/**
 * DAO for table "PUBLIC_MESSAGE".
*/
public class PublicMessageDao extends AbstractDao<PublicMessage, Long> {

    public static final String TABLENAME = "PUBLIC_MESSAGE";

    /**
     * Properties of entity PublicMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MsgId = new Property(1, Long.class, "msgId", false, "MSG_ID");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property UserId = new Property(3, String.class, "userId", false, "USER_ID");
        public final static Property Nickname = new Property(4, String.class, "nickname", false, "NICKNAME");
        public final static Property Time = new Property(5, java.util.Date.class, "time", false, "TIME");
        public final static Property Body = new Property(6, String.class, "body", false, "BODY");
        public final static Property Ext = new Property(7, String.class, "ext", false, "EXT");
        public final static Property Lat = new Property(8, Double.class, "lat", false, "LAT");
        public final static Property Lon = new Property(9, Double.class, "lon", false, "LON");
        public final static Property Model = new Property(10, String.class, "model", false, "MODEL");
        public final static Property RelationCondition = new Property(11, String.class, "relationCondition", false, "RELATION_CONDITION");
        public final static Property ScreenType = new Property(12, String.class, "screenType", false, "SCREEN_TYPE");
        public final static Property VisibleRelation = new Property(13, int.class, "visibleRelation", false, "VISIBLE_RELATION");
    }

    private DaoSession daoSession;


    public PublicMessageDao(DaoConfig config) {
        super(config);
    }
    
    public PublicMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PUBLIC_MESSAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MSG_ID\" INTEGER," + // 1: msgId
                "\"TYPE\" INTEGER NOT NULL," + // 2: type
                "\"USER_ID\" TEXT," + // 3: userId
                "\"NICKNAME\" TEXT," + // 4: nickname
                "\"TIME\" INTEGER," + // 5: time
                "\"BODY\" TEXT," + // 6: body
                "\"EXT\" TEXT," + // 7: ext
                "\"LAT\" REAL," + // 8: lat
                "\"LON\" REAL," + // 9: lon
                "\"MODEL\" TEXT," + // 10: model
                "\"RELATION_CONDITION\" TEXT," + // 11: relationCondition
                "\"SCREEN_TYPE\" TEXT," + // 12: screenType
                "\"VISIBLE_RELATION\" INTEGER NOT NULL);"); // 13: visibleRelation
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUBLIC_MESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PublicMessage entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindLong(2, msgId);
        }
        stmt.bindLong(3, entity.getType());

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(5, nickname);
        }

        java.util.Date time = entity.getTime();
        if (time != null) {
            stmt.bindLong(6, time.getTime());
        }

        String body = entity.getBody();
        if (body != null) {
            stmt.bindString(7, body);
        }

        String ext = entity.getExt();
        if (ext != null) {
            stmt.bindString(8, ext);
        }

        Double lat = entity.getLat();
        if (lat != null) {
            stmt.bindDouble(9, lat);
        }

        Double lon = entity.getLon();
        if (lon != null) {
            stmt.bindDouble(10, lon);
        }

        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(11, model);
        }

        String relationCondition = entity.getRelationCondition();
        if (relationCondition != null) {
            stmt.bindString(12, relationCondition);
        }

        String screenType = entity.getScreenType();
        if (screenType != null) {
            stmt.bindString(13, screenType);
        }
        stmt.bindLong(14, entity.getVisibleRelation());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PublicMessage entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindLong(2, msgId);
        }
        stmt.bindLong(3, entity.getType());

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(5, nickname);
        }

        java.util.Date time = entity.getTime();
        if (time != null) {
            stmt.bindLong(6, time.getTime());
        }

        String body = entity.getBody();
        if (body != null) {
            stmt.bindString(7, body);
        }

        String ext = entity.getExt();
        if (ext != null) {
            stmt.bindString(8, ext);
        }

        Double lat = entity.getLat();
        if (lat != null) {
            stmt.bindDouble(9, lat);
        }

        Double lon = entity.getLon();
        if (lon != null) {
            stmt.bindDouble(10, lon);
        }

        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(11, model);
        }

        String relationCondition = entity.getRelationCondition();
        if (relationCondition != null) {
            stmt.bindString(12, relationCondition);
        }

        String screenType = entity.getScreenType();
        if (screenType != null) {
            stmt.bindString(13, screenType);
        }
        stmt.bindLong(14, entity.getVisibleRelation());
    }

    @Override
    protected final void attachEntity(PublicMessage entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PublicMessage readEntity(Cursor cursor, int offset) {
        PublicMessage entity = new PublicMessage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // msgId
            cursor.getInt(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // nickname
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // time
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // body
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // ext
            cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8), // lat
            cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9), // lon
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // model
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // relationCondition
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // screenType
            cursor.getInt(offset + 13) // visibleRelation
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PublicMessage entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setUserId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNickname(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTime(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setBody(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setExt(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLat(cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8));
        entity.setLon(cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9));
        entity.setModel(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setRelationCondition(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setScreenType(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setVisibleRelation(cursor.getInt(offset + 13));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PublicMessage entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PublicMessage entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PublicMessage entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
