package ixsarex.com.circle.listener;

import ixsarex.com.circle.dao.Comment;
import ixsarex.com.circle.dao.Praise;

/**
 * Receives pushed circle events such as comments and praises, along with their removal.
 */
public interface ICircleNotifyListener {

    /**
     * 接收到评论消息推送
     */
    void handleComment(Comment comment);

    /**
     * 接收到删除评论消息推送
     */
    void handleDropComment(String json);

    /**
     * 接收到点赞消息推送
     */
    void handlePraise(Praise praise);

    /**
     * 接收到取消赞消息推送
     */
    void handleDropPraise(String json);

    /**
     * 赞此条说说
     */
    void handleMoment(String userTel);
}
