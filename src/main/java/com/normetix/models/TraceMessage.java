package com.normetix.models;

/**
 * One record of the binary trace files; the flag tells the kind ("C" AP, "M" modem).
 */
public abstract class TraceMessage {
	private String flag;

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	/** The record as written to the trace file. */
	public abstract byte[] getBytes();
}
