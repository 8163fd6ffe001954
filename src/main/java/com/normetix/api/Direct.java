package com.normetix.api;

/**
 * Direction of a call or message; stored by ordinal.
 */
public enum Direct {
	SEND, RECEIVE
}
