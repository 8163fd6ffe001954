package com.normetix.api;

/**
 * Kind of a call; stored by ordinal.
 */
public enum CallType {
	INCOMING, OUTGOING, MISSED
}
