package ixsarex.com.circle.dao;

import java.io.Serializable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

// Entity written by hand in the form greenDAO 3 keeps its annotated entities (generated members
// marked @Generated).
@Entity
public class Praise implements Serializable {
    @Id(autoincrement = true)
    private Long id;
    private Long praiseId;
    private Long msgId;
    private String userId;
    private String nickname;
    private String toNickname;
    private String toUserId;
    private java.util.Date time;

    private static final long serialVersionUID = 1L;

    @Generated
    public Praise(Long id, Long praiseId, Long msgId, String userId, String nickname, String toNickname, String toUserId, java.util.Date time) {
        this.id = id;
        this.praiseId = praiseId;
        this.msgId = msgId;
        this.userId = userId;
        this.nickname = nickname;
        this.toNickname = toNickname;
        this.toUserId = toUserId;
        this.time = time;
    }

    @Generated
    public Praise() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPraiseId() {
        return this.praiseId;
    }

    public void setPraiseId(Long praiseId) {
        this.praiseId = praiseId;
    }

    public Long getMsgId() {
        return this.msgId;
    }

    public void setMsgId(Long msgId) {
        this.msgId = msgId;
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

    public String getToNickname() {
        return this.toNickname;
    }

    public void setToNickname(String toNickname) {
        this.toNickname = toNickname;
    }

    public String getToUserId() {
        return this.toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public java.util.Date getTime() {
        return this.time;
    }

    public void setTime(java.util.Date time) {
        this.time = time;
    }

    /**
     * Two rows are the same praise when the server gave them the same praiseId (the feed's
     * list checks a pushed praise against the ones already shown this way).
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Praise that = (Praise) o;
        return praiseId != null && praiseId.equals(that.praiseId);
    }

    @Override
    public int hashCode() {
        return praiseId != null ? praiseId.hashCode() : 0;
    }
}
