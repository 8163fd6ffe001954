package com.ixsarex.cootalk.view.function.officialAccounts.bean;

import java.io.Serializable;

/**
 * One official account from queryPublicMemberList. serverUrl is the account's type code: "100"
 * opens an official chat, "101" the menu page held in publicMessage.
 */
public class OfficialInfo implements Serializable {

	private PublicMessage publicMessage;
	private long cid;
	private String telNo;
	private String nick;
	private String cootalkName;
	private String picture;
	private String signature;
	private String serverUrl;

	public OfficialInfo(PublicMessage publicMessage, long cid, String telNo, String nick, String cootalkName,
						String picture, String signature, String serverUrl) {
		this.publicMessage = publicMessage;
		this.cid = cid;
		this.telNo = telNo;
		this.nick = nick;
		this.cootalkName = cootalkName;
		this.picture = picture;
		this.signature = signature;
		this.serverUrl = serverUrl;
	}

	public PublicMessage getPublicMessage() {
		return publicMessage;
	}

	public long getCid() {
		return cid;
	}

	public String getTelNo() {
		return telNo;
	}

	public String getNick() {
		return nick;
	}

	public String getCootalkName() {
		return cootalkName;
	}

	public String getPicture() {
		return picture;
	}

	public String getSignature() {
		return signature;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	@Override
	public String toString() {
		return "OfficialInfo{" +
				"cid=" + cid +
				", telNo='" + telNo + '\'' +
				", nick='" + nick + '\'' +
				", cootalkName='" + cootalkName + '\'' +
				", picture='" + picture + '\'' +
				", signature='" + signature + '\'' +
				", serverUrl='" + serverUrl + '\'' +
				", publicMessage=" + publicMessage +
				'}';
	}
}
