/*
 * Routes incoming Message packets to BaseReceive callbacks by type: headline as ACK, chat as CHAT,
 * error as ERROR, and any other type, such as groupchat, as UNRESOLVED; packets that are not
 * Message are dropped.
 */
package com.ixsarex.cootalk.pushsdk.module.xmpp;

import com.ixsarex.cootalk.pushsdk.module.Receive;
import com.ixsarex.cootalk.pushsdk.module.base.BaseReceive;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

class XmppReceive extends BaseReceive<Message> {

	private XMPPConnection connection;
	private PacketListener listener;

	XmppReceive(XMPPConnection connection) {
		this.connection = connection;
		// Kept in a field so listen can add the same instance again; the null filter hands every
		// packet to it.
		connection.addPacketListener(listener = new PacketListener(){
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

	/**
	 * Smack 3.2.1 drops packet listeners on disconnect, so XmppConnect adds this one again after
	 * each connect.
	 */
	void listen() {
		connection.addPacketListener(listener, null);
	}
}
