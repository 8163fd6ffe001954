package com.normetix.models;

/**
 * Trace record whose flag is "M": a trace block reported by the modem, written as it came.
 */
public class MemTraceMessage extends TraceMessage {
	private byte[] data;

	public MemTraceMessage(byte[] data) {
		this.setFlag("M");
		this.data = data;
	}

	@Override
	public byte[] getBytes() {
		return data == null ? new byte[0] : data;
	}

	public String toString() {
		return "mem trace, " + getBytes().length + " bytes";
	}
}
