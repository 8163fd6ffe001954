package com.normetix.api;

/**
 * One call for the call log: the other party, the kind of call (CallType ordinal), its
 * direction (Direct ordinal), when it started and how long it was connected.
 */
public class CallRecord {
	private String number;
	private int type;
	private int direct;
	private long date;
	private long duration;

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getDirect() {
		return direct;
	}

	public void setDirect(int direct) {
		this.direct = direct;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	/** Connected time in seconds. */
	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}
}
