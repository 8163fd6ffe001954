package com.normetix.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Snapshot of one call of the SIP stack, as broadcast to the UI.
 */
public class SipCallSession implements Parcelable {

	/** Invite session states of the stack (7 is also a released call). */
	public static class InvState {
		public static final int INVALID = -1;
		public static final int NULL = 0;
		public static final int CALLING = 1;
		public static final int INCOMING = 2;
		public static final int EARLY = 3;
		public static final int CONNECTING = 4;
		public static final int CONFIRMED = 5;
		public static final int DISCONNECTED = 6;
	}

	/** Media states of a call. */
	public static class MediaState {
		public static final int NONE = 0;
		public static final int ACTIVE = 1;
		public static final int LOCAL_HOLD = 2;
		public static final int REMOTE_HOLD = 3;
		public static final int ERROR = 4;
	}

	protected int callId = -1;
	protected int callState = InvState.INVALID;
	protected int mediaStatus = MediaState.NONE;
	protected int confPort = -1;
	protected String remoteContact;
	protected long callStart = 0;
	protected boolean isIncoming;
	protected boolean isAnswer;
	protected boolean canRecord;
	protected int lastStatusCode;

	public SipCallSession() {
	}

	public SipCallSession(SipCallSession other) {
		callId = other.callId;
		callState = other.callState;
		mediaStatus = other.mediaStatus;
		confPort = other.confPort;
		remoteContact = other.remoteContact;
		callStart = other.callStart;
		isIncoming = other.isIncoming;
		isAnswer = other.isAnswer;
		canRecord = other.canRecord;
		lastStatusCode = other.lastStatusCode;
	}

	protected SipCallSession(Parcel in) {
		callId = in.readInt();
		callState = in.readInt();
		mediaStatus = in.readInt();
		confPort = in.readInt();
		remoteContact = in.readString();
		callStart = in.readLong();
		isIncoming = in.readInt() == 1;
		isAnswer = in.readInt() == 1;
		canRecord = in.readInt() == 1;
		lastStatusCode = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(callId);
		dest.writeInt(callState);
		dest.writeInt(mediaStatus);
		dest.writeInt(confPort);
		dest.writeString(remoteContact);
		dest.writeLong(callStart);
		dest.writeInt(isIncoming ? 1 : 0);
		dest.writeInt(isAnswer ? 1 : 0);
		dest.writeInt(canRecord ? 1 : 0);
		dest.writeInt(lastStatusCode);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<SipCallSession> CREATOR = new Creator<SipCallSession>() {
		@Override
		public SipCallSession createFromParcel(Parcel in) {
			return new SipCallSession(in);
		}

		@Override
		public SipCallSession[] newArray(int size) {
			return new SipCallSession[size];
		}
	};

	public int getCallId() {
		return callId;
	}

	public int getCallState() {
		return callState;
	}

	public int getMediaStatus() {
		return mediaStatus;
	}

	public int getConfPort() {
		return confPort;
	}

	public String getRemoteContact() {
		return remoteContact;
	}

	public long getCallStart() {
		return callStart;
	}

	public int getLastStatusCode() {
		return lastStatusCode;
	}

	public boolean isIncoming() {
		return isIncoming;
	}

	/** Whether an incoming call was answered. */
	public boolean isAnswer() {
		return isAnswer;
	}

	public boolean canRecord() {
		return canRecord;
	}

	public boolean isActive() {
		return callState > InvState.NULL && callState < InvState.DISCONNECTED;
	}

	public boolean isAfterEnded() {
		return callState >= InvState.DISCONNECTED;
	}

	public boolean isBeforeConfirmed() {
		return callState >= InvState.CALLING && callState < InvState.CONFIRMED;
	}

	public boolean isLocalHeld() {
		return mediaStatus == MediaState.LOCAL_HOLD;
	}
}
