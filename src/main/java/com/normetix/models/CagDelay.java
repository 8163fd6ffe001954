/*
 * Carries one ping result for a CAG: address, average delay, last registration state and message
 * type. It is Serializable so CAGPingTask can put it into a Bundle and CagdelayHandler can read it
 * back.
 */
package com.normetix.models;

import java.io.Serializable;

public class CagDelay implements Serializable {
	/**
	 * cag地址
	 */
	private String cagAddr;
	/**
	 * time delay
	 */
	private float delay;
	/**
	 * 最近一次的调用结果 请参考pjsip_status_code
	 */
	private int lastRegState;

	/**
	 * 消息类型
	 */
	private int msgType;

	public String getCagAddr() {
		return cagAddr;
	}

	public void setCagAddr(String cagAddr) {
		this.cagAddr = cagAddr;
	}

	public float getDelay() {
		return delay;
	}

	public void setDelay(float delay) {
		this.delay = delay;
	}

	public int getLastRegState() {
		return lastRegState;
	}

	public void setLastRegState(int lastRegState) {
		this.lastRegState = lastRegState;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

}
