package com.ixsarex.cootalk.pushsdk;

/**
 * 推送service提供给客户端的接口    用于业务处理
 */
public interface IPushService {

    /**
     * 收到聊天内容
     *
     * @param body
     */
    void receiveChat(String body);

    /**
     * 收到送达回执
     *
     *
     * @param body
     * @param servertime
     */
    void receiveAck(String body, String servertime);

    /**
     * 消息回执超时
     *
     * @param body
     */
    void receiveFailed(String body);

    /**
     * 被踢下线
     */
    void beKicked();

    /**
     * 验证失败
     */
    void authenticateFailed();
}
