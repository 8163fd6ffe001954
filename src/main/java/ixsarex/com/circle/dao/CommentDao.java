package ixsarex.com.circle.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

// Written by hand in the form greenDAO 3 generates its DAOs.
/**
 * DAO for table "COMMENT".
*/
public class CommentDao extends AbstractDao<Comment, Long> {

    public static final String TABLENAME = "COMMENT";

    /**
     * Properties of entity Comment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CommentId = new Property(1, Long.class, "commentId", false, "COMMENT_ID");
        public final static Property MsgId = new Property(2, Long.class, "msgId", false, "MSG_ID");
        public final static Property UserId = new Property(3, String.class, "userId", false, "USER_ID");
        public final static Property Nickname = new Property(4, String.class, "nickname", false, "NICKNAME");
        public final static Property Body = new Property(5, String.class, "body", false, "BODY");
        public final static Property ToUserId = new Property(6, String.class, "toUserId", false, "TO_USER_ID");
        public final static Property ToNickname = new Property(7, String.class, "toNickname", false, "TO_NICKNAME");
        public final static Property ReplyUserId = new Property(8, String.class, "replyUserId", false, "REPLY_USER_ID");
        public final static Property ReplyNickname = new Property(9, String.class, "replyNickname", false, "REPLY_NICKNAME");
        public final static Property Time = new Property(10, java.util.Date.class, "time", false, "TIME");
    }


    private Query<Comment> publicMessage_CommentListQuery;

    /** Internal query to resolve the "commentList" to-many relationship of PublicMessage. */
    public List<Comment> _queryPublicMessage_CommentList(Long msgId) {
        synchronized (this) {
            if (publicMessage_CommentListQuery == null) {
                QueryBuilder<Comment> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.MsgId.eq(null));
                publicMessage_CommentListQuery = queryBuilder.build();
            }
        }
        Query<Comment> query = publicMessage_CommentListQuery.forCurrentThread();
        query.setParameter(0, msgId);
        return query.list();
    }

    public CommentDao(DaoConfig config) {
        super(config);
    }
    
    public CommentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"COMMENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"COMMENT_ID\" INTEGER," + // 1: commentId
                "\"MSG_ID\" INTEGER," + // 2: msgId
                "\"USER_ID\" TEXT," + // 3: userId
                "\"NICKNAME\" TEXT," + // 4: nickname
                "\"BODY\" TEXT," + // 5: body
                "\"TO_USER_ID\" TEXT," + // 6: toUserId
                "\"TO_NICKNAME\" TEXT," + // 7: toNickname
                "\"REPLY_USER_ID\" TEXT," + // 8: replyUserId
                "\"REPLY_NICKNAME\" TEXT," + // 9: replyNickname
                "\"TIME\" INTEGER);"); // 10: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Comment entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long commentId = entity.getCommentId();
        if (commentId != null) {
            stmt.bindLong(2, commentId);
        }

        Long msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindLong(3, msgId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(5, nickname);
        }

        String body = entity.getBody();
        if (body != null) {
            stmt.bindString(6, body);
        }

        String toUserId = entity.getToUserId();
        if (toUserId != null) {
            stmt.bindString(7, toUserId);
        }

        String toNickname = entity.getToNickname();
        if (toNickname != null) {
            stmt.bindString(8, toNickname);
        }

        String replyUserId = entity.getReplyUserId();
        if (replyUserId != null) {
            stmt.bindString(9, replyUserId);
        }

        String replyNickname = entity.getReplyNickname();
        if (replyNickname != null) {
            stmt.bindString(10, replyNickname);
        }

        java.util.Date time = entity.getTime();
        if (time != null) {
            stmt.bindLong(11, time.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Comment entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long commentId = entity.getCommentId();
        if (commentId != null) {
            stmt.bindLong(2, commentId);
        }

        Long msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindLong(3, msgId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(5, nickname);
        }

        String body = entity.getBody();
        if (body != null) {
            stmt.bindString(6, body);
        }

        String toUserId = entity.getToUserId();
        if (toUserId != null) {
            stmt.bindString(7, toUserId);
        }

        String toNickname = entity.getToNickname();
        if (toNickname != null) {
            stmt.bindString(8, toNickname);
        }

        String replyUserId = entity.getReplyUserId();
        if (replyUserId != null) {
            stmt.bindString(9, replyUserId);
        }

        String replyNickname = entity.getReplyNickname();
        if (replyNickname != null) {
            stmt.bindString(10, replyNickname);
        }

        java.util.Date time = entity.getTime();
        if (time != null) {
            stmt.bindLong(11, time.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Comment readEntity(Cursor cursor, int offset) {
        Comment entity = new Comment( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // commentId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // msgId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // nickname
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // body
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // toUserId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // toNickname
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // replyUserId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // replyNickname
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)) // time
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Comment entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCommentId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setMsgId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setUserId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNickname(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBody(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setToUserId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setToNickname(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setReplyUserId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setReplyNickname(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTime(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Comment entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Comment entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Comment entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
