package ixsarex.com.circle.dao;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.JoinProperty;
import org.greenrobot.greendao.annotation.ToMany;

// Entity written by hand in the form greenDAO 3 keeps its annotated entities (generated members
// marked @Generated).
@Entity
public class PublicMessage {
    @Id(autoincrement = true)
    private Long id;
    private Long msgId;
    private int type;
    private String userId;
    private String nickname;
    private java.util.Date time;
    private String body;
    private String ext;
    private Double lat;
    private Double lon;
    private String model;
    private String relationCondition;
    private String screenType;
    private int visibleRelation;

    /** Comments and praises point at the server id (MsgId) of their moment, not at the row id. */
    @ToMany(joinProperties = {
            @JoinProperty(name = "msgId", referencedName = "msgId")
    })
    private List<Comment> commentList;

    @ToMany(joinProperties = {
            @JoinProperty(name = "msgId", referencedName = "msgId")
    })
    private List<Praise> praiseList;

    /** Used to resolve relations */
    @Generated
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    @Generated
    private transient PublicMessageDao myDao;

    @Generated
    public PublicMessage(Long id, Long msgId, int type, String userId, String nickname, java.util.Date time, String body, String ext, Double lat, Double lon, String model, String relationCondition, String screenType, int visibleRelation) {
        this.id = id;
        this.msgId = msgId;
        this.type = type;
        this.userId = userId;
        this.nickname = nickname;
        this.time = time;
        this.body = body;
        this.ext = ext;
        this.lat = lat;
        this.lon = lon;
        this.model = model;
        this.relationCondition = relationCondition;
        this.screenType = screenType;
        this.visibleRelation = visibleRelation;
    }

    @Generated
    public PublicMessage() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getMsgId() {
        return this.msgId;
    }

    public void setMsgId(Long msgId) {
        this.msgId = msgId;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return this.nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public java.util.Date getTime() {
        return this.time;
    }

    public void setTime(java.util.Date time) {
        this.time = time;
    }

    public String getBody() {
        return this.body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getExt() {
        return this.ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public Double getLat() {
        return this.lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLon() {
        return this.lon;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public String getModel() {
        return this.model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getRelationCondition() {
        return this.relationCondition;
    }

    public void setRelationCondition(String relationCondition) {
        this.relationCondition = relationCondition;
    }

    public String getScreenType() {
        return this.screenType;
    }

    public void setScreenType(String screenType) {
        this.screenType = screenType;
    }

    public int getVisibleRelation() {
        return this.visibleRelation;
    }

    public void setVisibleRelation(int visibleRelation) {
        this.visibleRelation = visibleRelation;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    @Generated
    public List<Comment> getCommentList() {
        if (commentList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CommentDao targetDao = daoSession.getCommentDao();
            List<Comment> commentListNew = targetDao._queryPublicMessage_CommentList(msgId);
            synchronized (this) {
                if (commentList == null) {
                    commentList = commentListNew;
                }
            }
        }
        return commentList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    @Generated
    public synchronized void resetCommentList() {
        commentList = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    @Generated
    public List<Praise> getPraiseList() {
        if (praiseList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PraiseDao targetDao = daoSession.getPraiseDao();
            List<Praise> praiseListNew = targetDao._queryPublicMessage_PraiseList(msgId);
            synchronized (this) {
                if (praiseList == null) {
                    praiseList = praiseListNew;
                }
            }
        }
        return praiseList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    @Generated
    public synchronized void resetPraiseList() {
        praiseList = null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getPublicMessageDao() : null;
    }
}
