/*
 * Holds one CAG server address and the status code of its most recent registration, as kept in the
 * cached server list.
 */
package com.normetix.models;

public class Cag6000 {
	/**
	 * cag地址
	 */
	private String cagAddr;
	/**
	 * 最近一次的调用结果 请参考pjsip_status_code
	 */
	private int lastRegState;

	public String getCagAddr() {
		return cagAddr;
	}

	public void setCagAddr(String cagAddr) {
		this.cagAddr = cagAddr;
	}

	public int getLastRegState() {
		return lastRegState;
	}

	public void setLastRegState(int lastRegState) {
		this.lastRegState = lastRegState;
	}

}
