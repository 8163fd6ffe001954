/*
 * Callbacks PushManager invokes once per reply code from PushService.
 */
package com.ixsarex.cootalk.push.listener;

import java.util.List;

/**
 * 接收到新消息的回调（包括接收新消息、确认收到和被踢掉）
 */
public interface ReceiveListener<T> {
	/**
	 * id is the message ID given to SEND; serverRecTime arrives as a string.
	 */
	void receiveAck(String id, String serverRecTime);

	void sendFailed(String id);

	void receiveMessage(List<T> messages);

	void kicked();

	void authenticateFailed();
}
