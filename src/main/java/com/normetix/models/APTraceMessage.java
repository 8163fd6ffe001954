/*
 * Builds a trace record of timestamps, a type byte and a text message, and encodes it as a byte
 * frame through getBytes. The frame holds the seconds and milliseconds ints, the type byte, a
 * three-byte big-endian length, then the message bytes. interfaceType and direct are stored and
 * exposed but are not written into the frame.
 */
package com.normetix.models;

import java.nio.ByteBuffer;

public class APTraceMessage extends TraceMessage {
	// 消息体
	// 时间，发生具体时期（1970年1月1 00:00:00到现在实时间的秒数）
	private int timestamp_s;
	// 时间，时间的毫秒数
	private int timestamp_S;
	// 消息类型
	private byte type;
	// 消息data
	// 接口类型，具体接口
	private byte interfaceType;
	// 消息
	private String message;
	//消息方向 收或发
	private byte direct;
	
	public APTraceMessage(){
		// Every record starts with flag "C", stored through the superclass setter.
		this.setFlag("C");
	}
	@Override
	public byte[] getBytes() {
		int msgLen = 0;
		if (message != null) {
			// Length is in encoded bytes in the platform default charset, not in characters, so
			// multi-byte text counts more than once per character.
			msgLen = message.getBytes().length;

		}
		// 4字节秒 + 4字节毫秒 + 1字节类型 + 3字节长度 + 消息
		int length = 12 + msgLen;

		// The buffer is sized exactly and is big-endian by default, so each putInt writes its most
		// significant byte first.
		ByteBuffer buffer = ByteBuffer.allocate(length);
		buffer.putInt(timestamp_s);
		buffer.putInt(timestamp_S);
		buffer.put(type);
		byte[] msgLenth = new byte[3];
		if (msgLen > 0) {
			// For msgLen 300 (0x00012C) the three bytes are 0x00, 0x01, 0x2C; only lengths below
			// 16,777,216 fit.
			msgLenth[0] = (byte) (msgLen >>> 16 & 0xFF);
			msgLenth[1] = (byte) (msgLen >>> 8 & 0xFF);
			msgLenth[2] = (byte) (msgLen >>> 0 & 0xFF);

			buffer.put(msgLenth);
			buffer.put(message.getBytes());
		} else {
			// A null or empty message still writes three zero length bytes, so the frame is
			// exactly 12 bytes.
			buffer.put(msgLenth);
		}
		return buffer.array();
	}

	public int getTimestamp_s() {
		return timestamp_s;
	}

	public void setTimestamp_s(int timestamp_s) {
		this.timestamp_s = timestamp_s;
	}

	public int getTimestamp_S() {
		return timestamp_S;
	}

	public void setTimestamp_S(int timestamp_S) {
		this.timestamp_S = timestamp_S;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public byte getInterfaceType() {
		return interfaceType;
	}

	public void setInterfaceType(byte interfaceType) {
		this.interfaceType = interfaceType;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public byte getDirect() {
		return direct;
	}

	public void setDirect(byte direct) {
		this.direct = direct;
	}
	public String toString(){
		return "timestamp_s:"+timestamp_s+",timestamp_S:"+timestamp_S+",type:"+type+",message:"+message;
		
	}
}
