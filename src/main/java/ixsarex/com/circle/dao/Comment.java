package ixsarex.com.circle.dao;

import java.io.Serializable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

// Entity written by hand in the form greenDAO 3 keeps its annotated entities (generated members
// marked @Generated).
@Entity
public class Comment implements Serializable {
    @Id(autoincrement = true)
    private Long id;
    private Long commentId;
    private Long msgId;
    private String userId;
    private String nickname;
    private String body;
    private String toUserId;
    private String toNickname;
    private String replyUserId;
    private String replyNickname;
    private java.util.Date time;

    private static final long serialVersionUID = 1L;

    @Generated
    public Comment(Long id, Long commentId, Long msgId, String userId, String nickname, String body, String toUserId, String toNickname, String replyUserId, String replyNickname, java.util.Date time) {
        this.id = id;
        this.commentId = commentId;
        this.msgId = msgId;
        this.userId = userId;
        this.nickname = nickname;
        this.body = body;
        this.toUserId = toUserId;
        this.toNickname = toNickname;
        this.replyUserId = replyUserId;
        this.replyNickname = replyNickname;
        this.time = time;
    }

    @Generated
    public Comment() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCommentId() {
        return this.commentId;
    }

    public void setCommentId(Long commentId) {
        this.commentId = commentId;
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

    public String getBody() {
        return this.body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getToUserId() {
        return this.toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getToNickname() {
        return this.toNickname;
    }

    public void setToNickname(String toNickname) {
        this.toNickname = toNickname;
    }

    public String getReplyUserId() {
        return this.replyUserId;
    }

    public void setReplyUserId(String replyUserId) {
        this.replyUserId = replyUserId;
    }

    public String getReplyNickname() {
        return this.replyNickname;
    }

    public void setReplyNickname(String replyNickname) {
        this.replyNickname = replyNickname;
    }

    public java.util.Date getTime() {
        return this.time;
    }

    public void setTime(java.util.Date time) {
        this.time = time;
    }

    /**
     * Two rows are the same comment when the server gave them the same commentId (the feed's
     * list checks a pushed comment against the ones already shown this way).
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Comment that = (Comment) o;
        return commentId != null && commentId.equals(that.commentId);
    }

    @Override
    public int hashCode() {
        return commentId != null ? commentId.hashCode() : 0;
    }
}
