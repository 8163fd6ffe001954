package com.ixsarex.cootalk.pushsdk.module.xmpp;

import com.ixsarex.cootalk.pushsdk.module.Receive;
import com.ixsarex.cootalk.pushsdk.module.base.BaseReceive;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

class XmppReceive extends BaseReceive<Message> {

	XmppReceive(XMPPConnection connection) {
		// Messages are routed by type: headline is treated as an ack, chat as a chat, error as an
		// error; groupchat and everything else are unresolved. The null filter passes every
		// packet, and non-message packets are dropped.
		connection.addPacketListener(new PacketListener(){
			@Override
			public void processPacket(Packet packet) {
				if(packet instanceof Message){
					switch (((Message)packet).getType()) {
					case headline:
						callback(Receive.Type.ACK, (Message)packet);
						break;
					case chat:
						callback(Receive.Type.CHAT, (Message)packet);
						break;
					case error:
						callback(Receive.Type.ERROR, (Message)packet);
						break;
					default:
						callback(Receive.Type.UNRESOLVED, (Message)packet);
					}
				}
			}
        }, null);
	}
}
