package com.normetix.service.impl;

import com.normetix.api.SipCallSession;

/**
 * The SIP service's own, writable copy of a call.
 */
public class SipCallSessionImpl extends SipCallSession {

	public SipCallSessionImpl() {
		super();
	}

	public void setCallId(int callId) {
		this.callId = callId;
	}

	public void setCallState(int callState) {
		this.callState = callState;
	}

	public void setMediaStatus(int mediaStatus) {
		this.mediaStatus = mediaStatus;
	}

	public void setConfPort(int confPort) {
		this.confPort = confPort;
	}

	public void setRemoteContact(String remoteContact) {
		this.remoteContact = remoteContact;
	}

	public void setCallStart(long callStart) {
		this.callStart = callStart;
	}

	public void setIncoming(boolean incoming) {
		this.isIncoming = incoming;
	}

	public void setAnswer(boolean answer) {
		this.isAnswer = answer;
	}

	public void setCanRecord(boolean canRecord) {
		this.canRecord = canRecord;
	}

	public void setLastStatusCode(int lastStatusCode) {
		this.lastStatusCode = lastStatusCode;
	}
}
