/*
 * Outgoing message queue from BaseQueue, tracking each Smack Message by the packet ID that parse
 * assigns.
 */
package com.ixsarex.cootalk.pushsdk.module.xmpp;

import com.ixsarex.cootalk.pushsdk.module.Send;
import com.ixsarex.cootalk.pushsdk.module.base.BaseQueue;

import org.jivesoftware.smack.packet.Message;

class XmppQueue extends BaseQueue<Message> {

	XmppQueue(Send<Message> send, String user) {
		super(send, user);
	}

	@Override
	protected String getMessageId(Message o) {
		return o.getPacketID();
	}

}
