package com.normetix.api;

/**
 * A SIP (ICP) account.
 */
public class SipProfile {
	public String display_name;
	public String wizard;
}
