/*
 * Supplies the XMPP pieces to BaseManager: it creates XmppConnect and XmppQueue, turns an outgoing
 * id, content and recipient into a Smack Message, and reads fields back from received ones. The
 * constructor registers InfoProvider for info elements in the jabber:client namespace, which
 * getServerRecTime reads.
 */
package com.ixsarex.cootalk.pushsdk.module.xmpp;

import com.ixsarex.cootalk.pushsdk.IPushService;
import com.ixsarex.cootalk.pushsdk.module.Connect;
import com.ixsarex.cootalk.pushsdk.module.Queue;
import com.ixsarex.cootalk.pushsdk.module.Send;
import com.ixsarex.cootalk.pushsdk.module.base.BaseManager;
import com.ixsarex.cootalk.pushsdk.module.xmpp.extension.InfoExtension;
import com.ixsarex.cootalk.pushsdk.module.xmpp.provider.InfoProvider;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.provider.ProviderManager;
import org.json.JSONObject;

public class XmppManager extends BaseManager<Message> {

	public XmppManager(IPushService service) {
		super(service);
		ProviderManager pm = ProviderManager.getInstance();
		pm.addExtensionProvider("info", "jabber:client", new InfoProvider());
	}

	@Override
	protected Connect<Message> newConnect(String url, String user, String password ,String deviceId) {
		return new XmppConnect(url, user, password,deviceId);
	}

	@Override
	protected Queue<Message> newSendQueue(Send<Message> send, String user) {
		return new XmppQueue(send, user);
	}

	@Override
	protected Message parse(String id, String content, String to, boolean isGroup) {

		String tail = XmppConfig.serviceName;
		if (isGroup) {
			tail = XmppConfig.conference + tail;
		}
		Message packet = new Message(XmppConfig.head + to + "@" + tail, isGroup ? Message.Type.groupchat
				: Message.Type.chat);
		packet.setPacketID(id);
		packet.setBody(content);
		return packet;
	}

	@Override
	protected String getFrom(Message msg) {
		return msg.getFrom();
	}

	@Override
	protected String getBody(Message msg) {
		return msg.getBody();
	}

	@Override
	protected String getId(Message msg) {
		return msg.getPacketID();
	}

	@Override
	protected String getServerRecTime(Message msg) {
		
		String serverRecTime=null;
		try {
			// Yields null when the extension is absent, its text is null or not JSON, or it lacks
			// serverTime; every exception falls through to null.
			InfoExtension info = (InfoExtension) msg.getExtension("info", "jabber:client");
			String s = info.getInfo();
			if(s!=null){
				JSONObject json = new JSONObject(s);
				if(json.has("serverTime"))
					serverRecTime = json.get("serverTime").toString();
			}
		} catch (Exception e) {
		}
		return serverRecTime;
	}

	@Override
	public void sendPing() {
		super.sendPing();
	}

	@Override
	protected String getMessage(Message msg) {
		return msg.toXML();
	}

	@Override
	protected String getMessageType(Message msg) {
		return msg.getType().toString();
	}
	
}
