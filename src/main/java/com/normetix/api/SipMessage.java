/*
 * Describes one stored text message and the code tables of the ICP call-signalling set. Static
 * tables turn numeric codes into names: message codes through icpCallMsgMap, release causes
 * through icpCallReleaseMap, info values through icpInfoValueMap, and call-type codes through
 * getCallType. A SipMessage instance moves between three forms: its fields, a ContentValues keyed
 * by the FIELD_* column names, and a Cursor row. getContentValues writes all ten columns, while
 * the Cursor constructor reads a row back through createFromContentValue. The accessors then split
 * the body at the " // " separator and use the "SELF" sender to tell outgoing messages from
 * incoming ones.
 */
package com.normetix.api;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Encapsulate sip message
 * 
 */
public class SipMessage {

	/**
	 * Request codes run from 0 to 13. Only those from 1 (as ICP_REGISTER) through 13 have names in
	 * icpCallMsgMap, so looking up ICP_RECV_MSG returns null.
	 */
	public static final int ICP_RECV_MSG = 0;
	public static final int ICP_SEND_MSG = 1;
	public static final int ICP_SETUP = 2;
	public static final int ICP_ALERTING = 3;
	public static final int ICP_CONNECT = 4;
	public static final int ICP_RELEASE = 5;
	public static final int ICP_CANCEL = 6;
	public static final int ICP_MODIFY = 7;
	public static final int ICP_INFO = 8;
	public static final int ICP_GINFO = 9;
	public static final int ICP_MESSAGE = 10;
	public static final int ICP_HEARTBEAT = 11;
	public static final int ICP_HANDSHAKE = 12;
	public static final int ICP_AUTH_REQ = 13;

	/**
	 * Each acknowledgement or response code is its request code with 0x80 added. For example,
	 * ICP_CONNECT 4 gives 0x84 = 132, and ICP_AUTH_REQ 13 gives ICP_AUTH_RSP 0x8d = 141.
	 */
	public static final int ICP_TEMP_ACK = 0x80;	// 128
	public static final int ICP_SETUP_ACK = 0x82;	// 130
	public static final int ICP_ALERTING_ACK = 0x83;	// 131
	public static final int ICP_CONNECT_ACK = 0x84;	// 132
	public static final int ICP_RELEASE_ACK = 0x85;	// 133
	public static final int ICP_CANCEL_ACK = 0x86;	// 134
	public static final int ICP_MODIFY_ACK = 0x87;	// 135
	public static final int ICP_INFO_ACK = 0x88;		// 136
	public static final int ICP_GINFO_ACK = 0x89;	// 137
	public static final int ICP_MESSAGE_ACK = 0x8a;	// 138
	public static final int ICP_HEARTBEAT_ACK = 0x8b;//139
	public static final int ICP_HANDSHAKE_ACK = 0x8c;//140
	public static final int ICP_AUTH_RSP = 0x8d;		//141
	/**
	 * ICP_REGISTER has the same value as ICP_SEND_MSG, so a lookup of 1 in icpCallMsgMap yields
	 * "REGISTER". ICP_REGISTER_ACK follows the same plus-0x80 rule.
	 */
	public static final int ICP_REGISTER = 0x01;
	public static final int ICP_REGISTER_ACK = 0x81;	// 129
	
	/**
	 * Release cause values are not contiguous: 10 to 13, 15, 36 and 37 and others are absent.
	 * Every constant here has an entry in icpCallReleaseMap, so a missing value such as 12 gets
	 * null from that map.
	 */
	public static final int ICP_REL_CAUSE_NORMAL = 0;
	public static final int ICP_REL_CAUSE_UNASSIGNED_NUMBER = 1;
	public static final int ICP_REL_CAUSE_NO_ROUTE_TO_TRANSIT = 2;
	public static final int ICP_REL_CAUSE_NO_ROUTE_TO_DEST = 3;
	public static final int ICP_REL_CAUSE_SEND_SPEC_INFO_TONE = 4;
	public static final int ICP_REL_CAUSE_TRUNK_PREFIX_WRONG = 5;
	public static final int ICP_REL_CAUSE_CHAN_UNACCEPTABLE = 6;
	public static final int ICP_REL_CAUSE_CALL_OFFERED = 7;
	public static final int ICP_REL_CAUSE_PREEMPTION = 8;
	public static final int ICP_REL_CAUSE_PREEMP_FOR_REUSE = 9;
	public static final int ICP_REL_CAUSE_PORTED_NUMBER = 14;
	public static final int ICP_REL_CAUSE_NORMAL_CLEAR = 16;
	public static final int ICP_REL_CAUSE_USER_BUSY = 17;
	public static final int ICP_REL_CAUSE_NO_USER_RESP = 18;
	public static final int ICP_REL_CAUSE_ALERT_NO_ANSWER = 19;
	public static final int ICP_REL_CAUSE_SUB_ABSENT = 20;
	public static final int ICP_REL_CAUSE_CALL_REJECTED = 21;
	public static final int ICP_REL_CAUSE_NUMBER_CHANGED = 22;
	public static final int ICP_REL_CAUSE_REDIR_NEW_DEST = 23;
	public static final int ICP_REL_CAUSE_DEST_FEATURE_REJECT = 24;
	public static final int ICP_REL_CAUSE_ROUTING_ERROR = 25;
	public static final int ICP_REL_CAUSE_CLEAR_NOT_SEL_USER = 26;
	public static final int ICP_REL_CAUSE_DEST_OUT_OF_ORDER = 27;
	public static final int ICP_REL_CAUSE_INVALID_NUM_FORMAT = 28;
	public static final int ICP_REL_CAUSE_FACILITY_REJECTED = 29;
	public static final int ICP_REL_CAUSE_STAT_ENQ_RESP = 30;
	public static final int ICP_REL_CAUSE_NORMAL_UNSPECIFIED = 31;
	public static final int ICP_REL_CAUSE_USER_BUSY_CUSTOM = 32;
	public static final int ICP_REL_CAUSE_USER_BUSY_MOINTER = 33;
	public static final int ICP_REL_CAUSE_NO_CIRCUIT_AVAIL = 34;
	public static final int ICP_REL_CAUSE_CAMTALK_REDIR_NEW_DEST = 35;
	public static final int ICP_REL_CAUSE_NET_OUT_OF_ORDER = 38;
	public static final int ICP_REL_CAUSE_PERM_FRAME_UNUSABLE = 39;
	public static final int ICP_REL_CAUSE_PERM_FRAME_USABLE = 40;
	public static final int ICP_REL_CAUSE_TEMPORARY_FAILURE = 41;
	public static final int ICP_REL_CAUSE_NETWORK_CONGESTION = 42;
	public static final int ICP_REL_CAUSE_ACCESS_INFO_DISCARDED = 43;
	public static final int ICP_REL_CAUSE_REQ_CHAN_NOT_AVAIL = 44;
	public static final int ICP_REL_CAUSE_PRE_CALL_BLOCKED = 46;
	public static final int ICP_REL_CAUSE_RESOURCE_UNAVAIL = 47;
	public static final int ICP_REL_CAUSE_QUALITY_NOT_AVAIL = 49;
	public static final int ICP_REL_CAUSE_FAC_NOT_SUBSCRIBED = 50;
	public static final int ICP_REL_CAUSE_OUT_CALL_BARRED_CUG = 53;
	public static final int ICP_REL_CAUSE_INC_CALL_BARRED_CUG = 55;
	public static final int ICP_REL_CAUSE_BEAR_CAP_NOT_AUTH = 57;
	public static final int ICP_REL_CAUSE_BEAR_CAP_NOT_AVAIL = 58;
	public static final int ICP_REL_CAUSE_NOT_MATCH_USR_CLASS = 62;
	public static final int ICP_REL_CAUSE_SERVICE_NOT_AVAIL = 63;
	public static final int ICP_REL_CAUSE_CAP_NOT_IMPLEMENTED = 65;
	public static final int ICP_REL_CAUSE_CHAN_NOT_IMPLEMENTED = 66;
	public static final int ICP_REL_CAUSE_FACILITY_NOT_IMPLEMENT = 69;
	public static final int ICP_REL_CAUSE_ONLY_RESTDIGIT_BEARCAP = 70;
	public static final int ICP_REL_CAUSE_SERVICE_NOT_IMPLEMENT = 79;
	public static final int ICP_REL_CAUSE_INVALID_CALL_REF = 81;
	public static final int ICP_REL_CAUSE_CHAN_NOT_EXIST = 82;
	public static final int ICP_REL_CAUSE_SUSPEND_CID_NOT_EXIST = 83;
	public static final int ICP_REL_CAUSE_CID_IS_USING = 84;
	public static final int ICP_REL_CAUSE_NO_SUSPEND_CALL = 85;
	public static final int ICP_REL_CAUSE_SUSPEND_CALL_CLEAR = 86;
	public static final int ICP_REL_CAUSE_USER_NOT_IN_CUG = 87;
	public static final int ICP_REL_CAUSE_INCOMPATIBLE_DEST = 88;
	public static final int ICP_REL_CAUSE_NONEXISTENT_CUG = 90;
	public static final int ICP_REL_CAUSE_INVALID_TRANSIT = 91;
	public static final int ICP_REL_CAUSE_INVALID_MSG = 95;
	public static final int ICP_REL_CAUSE_MANDATORY_IE_MISSING = 96;
	public static final int ICP_REL_CAUSE_NONEXISTENT_MSG = 97;
	public static final int ICP_REL_CAUSE_WRONG_MESSAGE = 98;
	public static final int ICP_REL_CAUSE_BAD_INFO_ELEM = 99;
	public static final int ICP_REL_CAUSE_INVALID_ELEM_CONTENTS = 100;
	public static final int ICP_REL_CAUSE_WRONG_MSG_FOR_STATE = 101;
	public static final int ICP_REL_CAUSE_TIMER_EXPIRY = 102;
	public static final int ICP_REL_CAUSE_BAD_PARAM_PASSON = 103;
	public static final int ICP_REL_CAUSE_UNKNOWN_PARAM_DISCARD = 110;
	public static final int ICP_REL_CAUSE_PROTOCOL_ERROR = 111;
	public static final int ICP_REL_CAUSE_INTERWORKING_UNSPEC = 127;
	
	/**
	 * getCallType sorts these codes into eight groups of four, and each group shares one label
	 * string. A code that is not listed here gets no label.
	 */
	public static final int CALL_TYPE_11 = 17;
	public static final int CALL_TYPE_12 = 18;
	public static final int CALL_TYPE_13 = 19;
	public static final int CALL_TYPE_17 = 25;
	public static final int CALL_TYPE_18 = 26;
	public static final int CALL_TYPE_19 = 27;
	public static final int CALL_TYPE_21 = 33;
	public static final int CALL_TYPE_22 = 34;
	public static final int CALL_TYPE_23 = 35;
	public static final int CALL_TYPE_27 = 41;
	public static final int CALL_TYPE_28 = 42;
	public static final int CALL_TYPE_29 = 43;
	public static final int CALL_TYPE_31 = 49;
	public static final int CALL_TYPE_32 = 50;
	public static final int CALL_TYPE_37 = 57;
	public static final int CALL_TYPE_38 = 58;
	public static final int CALL_TYPE_71 = 145;
	public static final int CALL_TYPE_72 = 146;
	public static final int CALL_TYPE_73 = 147;
	public static final int CALL_TYPE_77 = 153;
	public static final int CALL_TYPE_78 = 154;
	public static final int CALL_TYPE_79 = 155;
	public static final int CALL_TYPE_81 = 161;
	public static final int CALL_TYPE_82 = 162;
	public static final int CALL_TYPE_83 = 163;
	public static final int CALL_TYPE_87 = 169;
	public static final int CALL_TYPE_88 = 170;
	public static final int CALL_TYPE_89 = 171;
	public static final int CALL_TYPE_91 = 177;
	public static final int CALL_TYPE_92 = 178;
	public static final int CALL_TYPE_97 = 185;
	public static final int CALL_TYPE_98 = 186;

	/**
	 * These eight strings are the only values getCallType returns besides null. Each one names an
	 * origin/destination pair separated by a slash.
	 */
	public static final String CALL_TYPE_SytaLor_SytaLor = "CooTel (On-Net)/CooTel (On-Net)";
	public static final String CALL_TYPE_SytaLor_VoIP = "CooTel (On-Net)/VoIP (On-Net)";
	public static final String CALL_TYPE_SytaLor_OffNet = "CooTel (On-Net)/Off-Net";
	
	public static final String CALL_TYPE_VoIP_SytaLor = "VoIP (On-Net)/CooTel (On-Net)";
	public static final String CALL_TYPE_VoIP_VoIP = "VoIP (On-Net)/VoIP (On-Net)";
	public static final String CALL_TYPE_VoIP_OffNet = "VoIP (On-Net)/Off-Net";

	public static final String CALL_TYPE_OffNet_SytaLor = "Off-Net/CooTel (On-Net)";
	public static final String CALL_TYPE_OffNet_VoIP = "VoIP (Off-Net)/VoIP (On-Net)";
	
	/**
	 * The switch falls through, so the four case labels in each block all share one assignment.
	 * For example, types 146 is CALL_TYPE_72, which lands in the second block and returns
	 * CALL_TYPE_SytaLor_VoIP. The method is static synchronized, so calls lock on the class object
	 * even though it reads no mutable state.
	 */
	public static synchronized String getCallType(int types) {
		String str = null;
		switch (types) {
		case CALL_TYPE_11:
		case CALL_TYPE_17:
		case CALL_TYPE_71:
		case CALL_TYPE_77:
			str = CALL_TYPE_SytaLor_SytaLor;
			break;
		case CALL_TYPE_12:
		case CALL_TYPE_18:
		case CALL_TYPE_72:
		case CALL_TYPE_78:
			str = CALL_TYPE_SytaLor_VoIP;
			break;
		case CALL_TYPE_13:
		case CALL_TYPE_19:
		case CALL_TYPE_73:
		case CALL_TYPE_79:
			str = CALL_TYPE_SytaLor_OffNet;
			break;
		case CALL_TYPE_21:
		case CALL_TYPE_27:
		case CALL_TYPE_81:
		case CALL_TYPE_87:
			str = CALL_TYPE_VoIP_SytaLor;
			break;
		case CALL_TYPE_22:
		case CALL_TYPE_28:
		case CALL_TYPE_82:
		case CALL_TYPE_88:
			str = CALL_TYPE_VoIP_VoIP;
			break;
		case CALL_TYPE_23:
		case CALL_TYPE_29:
		case CALL_TYPE_83:
		case CALL_TYPE_89:
			str = CALL_TYPE_VoIP_OffNet;
			break;
		case CALL_TYPE_31:
		case CALL_TYPE_37:
		case CALL_TYPE_91:
		case CALL_TYPE_97:
			str = CALL_TYPE_OffNet_SytaLor;
			break;
		case CALL_TYPE_32:
		case CALL_TYPE_38:
		case CALL_TYPE_92:
		case CALL_TYPE_98:
			str = CALL_TYPE_OffNet_VoIP;
			break;
		}
		// str keeps its initial null when no case matches, so any unlisted code, such as 20,
		// returns null. Callers must handle that.
		return str;
	}
	
	/**
	 * Maps each request and acknowledgement code to its bare name for display or logging. The map
	 * is filled once in the static block when the class loads. Map.get returns null for a code
	 * with no entry, such as 0.
	 */
	public static Map<Integer, String> icpCallMsgMap = new HashMap<Integer, String>();
	static {
		icpCallMsgMap.put(ICP_TEMP_ACK, "TEMP_ACK");
		icpCallMsgMap.put(ICP_REGISTER, "REGISTER");
		icpCallMsgMap.put(ICP_REGISTER_ACK, "REGISTER_ACK");
		icpCallMsgMap.put(ICP_SETUP, "SETUP");
		icpCallMsgMap.put(ICP_SETUP_ACK, "SETUP_ACK");
		icpCallMsgMap.put(ICP_ALERTING, "ALERTING");
		icpCallMsgMap.put(ICP_ALERTING_ACK, "ALERTING_ACK");
		icpCallMsgMap.put(ICP_CONNECT, "CONNECT");
		icpCallMsgMap.put(ICP_CONNECT_ACK, "CONNECT_ACK");
		icpCallMsgMap.put(ICP_RELEASE, "RELEASE");
		icpCallMsgMap.put(ICP_RELEASE_ACK, "RELEASE_ACK");
		icpCallMsgMap.put(ICP_CANCEL, "CANCEL");
		icpCallMsgMap.put(ICP_CANCEL_ACK, "CANCEL_ACK");
		icpCallMsgMap.put(ICP_MODIFY, "MODIFY");
		icpCallMsgMap.put(ICP_MODIFY_ACK, "MODIFY_ACK");
		icpCallMsgMap.put(ICP_INFO, "INFO");
		icpCallMsgMap.put(ICP_INFO_ACK, "INFO_ACK");
		icpCallMsgMap.put(ICP_GINFO, "GINFO");
		icpCallMsgMap.put(ICP_GINFO_ACK, "GINFO_ACK");
		icpCallMsgMap.put(ICP_MESSAGE, "MESSAGE");
		icpCallMsgMap.put(ICP_MESSAGE_ACK, "MESSAGE_ACK");
		icpCallMsgMap.put(ICP_HEARTBEAT, "HEARTBEAT");
		icpCallMsgMap.put(ICP_HEARTBEAT_ACK, "HEARTBEAT_ACK");
		icpCallMsgMap.put(ICP_HANDSHAKE, "HANDSHAKE");
		icpCallMsgMap.put(ICP_HANDSHAKE_ACK, "HANDSHAKE_ACK");
		icpCallMsgMap.put(ICP_AUTH_REQ, "AUTH_REQ");
		icpCallMsgMap.put(ICP_AUTH_RSP, "AUTH_RSP");
	}
	
	/**
	 * Holds one entry per ICP_REL_CAUSE_* constant, keyed by the numeric cause. A release cause
	 * received from the wire can be turned into its name with get, which returns null for a value
	 * not defined above.
	 */
	public static Map<Integer, String> icpCallReleaseMap = new HashMap<Integer, String>();
	static {
		icpCallReleaseMap.put(ICP_REL_CAUSE_NORMAL, "NORMAL");
		icpCallReleaseMap.put(ICP_REL_CAUSE_UNASSIGNED_NUMBER, "UNASSIGNED_NUMBER");
		icpCallReleaseMap.put(ICP_REL_CAUSE_NO_ROUTE_TO_TRANSIT, "NO_ROUTE_TO_TRANSIT");
		icpCallReleaseMap.put(ICP_REL_CAUSE_NO_ROUTE_TO_DEST, "NO_ROUTE_TO_DEST");
		icpCallReleaseMap.put(ICP_REL_CAUSE_SEND_SPEC_INFO_TONE, "SEND_SPEC_INFO_TONE");
		icpCallReleaseMap.put(ICP_REL_CAUSE_TRUNK_PREFIX_WRONG, "TRUNK_PREFIX_WRONG");
		icpCallReleaseMap.put(ICP_REL_CAUSE_CHAN_UNACCEPTABLE, "CHAN_UNACCEPTABLE");
		icpCallReleaseMap.put(ICP_REL_CAUSE_CALL_OFFERED, "CALL_OFFERED");
		icpCallReleaseMap.put(ICP_REL_CAUSE_PREEMPTION, "PREEMPTION");
		icpCallReleaseMap.put(ICP_REL_CAUSE_PREEMP_FOR_REUSE, "PREEMP_FOR_REUSE");
		icpCallReleaseMap.put(ICP_REL_CAUSE_PORTED_NUMBER, "PORTED_NUMBER");
		icpCallReleaseMap.put(ICP_REL_CAUSE_NORMAL_CLEAR, "NORMAL_CLEAR");
		icpCallReleaseMap.put(ICP_REL_CAUSE_USER_BUSY, "USER_BUSY");
		icpCallReleaseMap.put(ICP_REL_CAUSE_NO_USER_RESP, "NO_USER_RESP");
		icpCallReleaseMap.put(ICP_REL_CAUSE_ALERT_NO_ANSWER, "ALERT_NO_ANSWER");
		icpCallReleaseMap.put(ICP_REL_CAUSE_SUB_ABSENT, "SUB_ABSENT");
		icpCallReleaseMap.put(ICP_REL_CAUSE_CALL_REJECTED, "CALL_REJECTED");
		icpCallReleaseMap.put(ICP_REL_CAUSE_NUMBER_CHANGED, "NUMBER_CHANGED");
		icpCallReleaseMap.put(ICP_REL_CAUSE_REDIR_NEW_DEST, "REDIR_NEW_DEST");
		icpCallReleaseMap.put(ICP_REL_CAUSE_DEST_FEATURE_REJECT, "DEST_FEATURE_REJECT");
		icpCallReleaseMap.put(ICP_REL_CAUSE_ROUTING_ERROR, "ROUTING_ERROR");
		icpCallReleaseMap.put(ICP_REL_CAUSE_CLEAR_NOT_SEL_USER, "CLEAR_NOT_SEL_USER");
		icpCallReleaseMap.put(ICP_REL_CAUSE_DEST_OUT_OF_ORDER, "DEST_OUT_OF_ORDER");
		icpCallReleaseMap.put(ICP_REL_CAUSE_INVALID_NUM_FORMAT, "INVALID_NUM_FORMAT");
		icpCallReleaseMap.put(ICP_REL_CAUSE_FACILITY_REJECTED, "FACILITY_REJECTED");
		icpCallReleaseMap.put(ICP_REL_CAUSE_STAT_ENQ_RESP, "STAT_ENQ_RESP");
		icpCallReleaseMap.put(ICP_REL_CAUSE_NORMAL_UNSPECIFIED, "NORMAL_UNSPECIFIED");
		icpCallReleaseMap.put(ICP_REL_CAUSE_USER_BUSY_CUSTOM, "USER_BUSY_CUSTOM");
		icpCallReleaseMap.put(ICP_REL_CAUSE_USER_BUSY_MOINTER, "USER_BUSY_MOINTER");
		icpCallReleaseMap.put(ICP_REL_CAUSE_NO_CIRCUIT_AVAIL, "NO_CIRCUIT_AVAIL");
		icpCallReleaseMap.put(ICP_REL_CAUSE_CAMTALK_REDIR_NEW_DEST, "CAMTALK_REDIR_NEW_DEST");
		icpCallReleaseMap.put(ICP_REL_CAUSE_NET_OUT_OF_ORDER, "NET_OUT_OF_ORDER");
		icpCallReleaseMap.put(ICP_REL_CAUSE_PERM_FRAME_UNUSABLE, "PERM_FRAME_UNUSABLE");
		icpCallReleaseMap.put(ICP_REL_CAUSE_PERM_FRAME_USABLE, "PERM_FRAME_USABLE");
		icpCallReleaseMap.put(ICP_REL_CAUSE_TEMPORARY_FAILURE, "TEMPORARY_FAILURE");
		icpCallReleaseMap.put(ICP_REL_CAUSE_NETWORK_CONGESTION, "NETWORK_CONGESTION");
		icpCallReleaseMap.put(ICP_REL_CAUSE_ACCESS_INFO_DISCARDED, "ACCESS_INFO_DISCARDED");
		icpCallReleaseMap.put(ICP_REL_CAUSE_REQ_CHAN_NOT_AVAIL, "REQ_CHAN_NOT_AVAIL");
		icpCallReleaseMap.put(ICP_REL_CAUSE_PRE_CALL_BLOCKED, "PRE_CALL_BLOCKED");
		icpCallReleaseMap.put(ICP_REL_CAUSE_RESOURCE_UNAVAIL, "RESOURCE_UNAVAIL");
		icpCallReleaseMap.put(ICP_REL_CAUSE_QUALITY_NOT_AVAIL, "QUALITY_NOT_AVAIL");
		icpCallReleaseMap.put(ICP_REL_CAUSE_FAC_NOT_SUBSCRIBED, "FAC_NOT_SUBSCRIBED");
		icpCallReleaseMap.put(ICP_REL_CAUSE_OUT_CALL_BARRED_CUG, "OUT_CALL_BARRED_CUG");
		icpCallReleaseMap.put(ICP_REL_CAUSE_INC_CALL_BARRED_CUG, "INC_CALL_BARRED_CUG");
		icpCallReleaseMap.put(ICP_REL_CAUSE_BEAR_CAP_NOT_AUTH, "BEAR_CAP_NOT_AUTH");
		icpCallReleaseMap.put(ICP_REL_CAUSE_BEAR_CAP_NOT_AVAIL, "BEAR_CAP_NOT_AVAIL");
		icpCallReleaseMap.put(ICP_REL_CAUSE_NOT_MATCH_USR_CLASS, "NOT_MATCH_USR_CLASS");
		icpCallReleaseMap.put(ICP_REL_CAUSE_SERVICE_NOT_AVAIL, "SERVICE_NOT_AVAIL");
		icpCallReleaseMap.put(ICP_REL_CAUSE_CAP_NOT_IMPLEMENTED, "CAP_NOT_IMPLEMENTED");
		icpCallReleaseMap.put(ICP_REL_CAUSE_CHAN_NOT_IMPLEMENTED, "CHAN_NOT_IMPLEMENTED");
		icpCallReleaseMap.put(ICP_REL_CAUSE_FACILITY_NOT_IMPLEMENT, "FACILITY_NOT_IMPLEMENT");
		icpCallReleaseMap.put(ICP_REL_CAUSE_ONLY_RESTDIGIT_BEARCAP, "ONLY_RESTDIGIT_BEARCAP");
		icpCallReleaseMap.put(ICP_REL_CAUSE_SERVICE_NOT_IMPLEMENT, "SERVICE_NOT_IMPLEMENT");
		icpCallReleaseMap.put(ICP_REL_CAUSE_INVALID_CALL_REF, "INVALID_CALL_REF");
		icpCallReleaseMap.put(ICP_REL_CAUSE_CHAN_NOT_EXIST, "CHAN_NOT_EXIST");
		icpCallReleaseMap.put(ICP_REL_CAUSE_SUSPEND_CID_NOT_EXIST, "SUSPEND_CID_NOT_EXIST");
		icpCallReleaseMap.put(ICP_REL_CAUSE_CID_IS_USING, "CID_IS_USING");
		icpCallReleaseMap.put(ICP_REL_CAUSE_NO_SUSPEND_CALL, "NO_SUSPEND_CALL");
		icpCallReleaseMap.put(ICP_REL_CAUSE_SUSPEND_CALL_CLEAR, "SUSPEND_CALL_CLEAR");
		icpCallReleaseMap.put(ICP_REL_CAUSE_USER_NOT_IN_CUG, "USER_NOT_IN_CUG");
		icpCallReleaseMap.put(ICP_REL_CAUSE_INCOMPATIBLE_DEST, "INCOMPATIBLE_DEST");
		icpCallReleaseMap.put(ICP_REL_CAUSE_NONEXISTENT_CUG, "NONEXISTENT_CUG");
		icpCallReleaseMap.put(ICP_REL_CAUSE_INVALID_TRANSIT, "INVALID_TRANSIT");
		icpCallReleaseMap.put(ICP_REL_CAUSE_INVALID_MSG, "INVALID_MSG");
		icpCallReleaseMap.put(ICP_REL_CAUSE_MANDATORY_IE_MISSING, "MANDATORY_IE_MISSING");
		icpCallReleaseMap.put(ICP_REL_CAUSE_NONEXISTENT_MSG, "NONEXISTENT_MSG");
		icpCallReleaseMap.put(ICP_REL_CAUSE_WRONG_MESSAGE, "WRONG_MESSAGE");
		icpCallReleaseMap.put(ICP_REL_CAUSE_BAD_INFO_ELEM, "BAD_INFO_ELEM");
		icpCallReleaseMap.put(ICP_REL_CAUSE_INVALID_ELEM_CONTENTS, "INVALID_ELEM_CONTENTS");
		icpCallReleaseMap.put(ICP_REL_CAUSE_WRONG_MSG_FOR_STATE, "WRONG_MSG_FOR_STATE");
		icpCallReleaseMap.put(ICP_REL_CAUSE_TIMER_EXPIRY, "TIMER_EXPIRY");
		icpCallReleaseMap.put(ICP_REL_CAUSE_BAD_PARAM_PASSON, "BAD_PARAM_PASSON");
		icpCallReleaseMap.put(ICP_REL_CAUSE_UNKNOWN_PARAM_DISCARD, "UNKNOWN_PARAM_DISCARD");
		icpCallReleaseMap.put(ICP_REL_CAUSE_PROTOCOL_ERROR, "PROTOCOL_ERROR");
		icpCallReleaseMap.put(ICP_REL_CAUSE_INTERWORKING_UNSPEC, "INTERWORKING_UNSPEC");
	}

	/**
	 * Only two keys exist: 0 means "SINGLE" and 1 means "DOUBLE". Any other info value gets null
	 * from this map.
	 */
	public static Map<Integer, String> icpInfoValueMap = new HashMap<Integer, String>();
	static {
		icpInfoValueMap.put(1, "DOUBLE");
		icpInfoValueMap.put(0, "SINGLE");
    }

    /**
     * These column names are the shared keys between getContentValues and createFromContentValue.
     * Renaming one here changes both the written and the read column, so it must match the
     * provider's table.
     */
    public static final String FIELD_TYPE = "type";
    public static final String FIELD_BODY = "body";
    public static final String FIELD_CONTACT = "contact";
    /**
     * The stored column names differ from the field names: the "to" field is the "receiver" column
     * and the "from" field is the "sender" column.
     */
    public static final String FIELD_TO = "receiver";
    public static final String FIELD_FROM = "sender";
    public static final String FIELD_DATE = "date";
    public static final String FIELD_ID = "id";
    public static final String FIELD_STATUS = "status";
    public static final String FIELD_READ = "read";
    public static final String FIELD_MIME_TYPE = "mime_type";
    public static final String FIELD_FROM_FULL = "full_sender";
	public static final String MESSAGES_TABLE_NAME = "messages";


    /**
     * Types of sipMessages to store.
     */
    public static final int MESSAGE_TYPE_INBOX = 1;
    /**
     * These values go in the "type" column. A caller supplies one as aType in the constructor, and
     * the value is read back through getType.
     */
    public static final int MESSAGE_TYPE_SENT = 2;
    public static final int MESSAGE_TYPE_FAILED = 5;
    public static final int MESSAGE_TYPE_QUEUED = 6;

    /**
     * Content provider part related to messages
     */
    public static final Uri MESSAGE_URI = Uri.parse("content://com.normetix.cootalk.db/messages");
    /**
     * This differs from MESSAGE_URI only by the trailing slash. Appending a row id to this base
     * gives the path of a single message, and THREAD_ID_URI_BASE follows the same pattern for
     * threads.
     */
    public static final Uri MESSAGE_ID_URI_BASE = Uri.parse("content://com.normetix.cootalk.db/messages/");
    public static final Uri THREAD_URI = Uri.parse("content://com.normetix.cootalk.db/thread");
    public static final Uri THREAD_ID_URI_BASE = Uri.parse("content://com.normetix.cootalk.db/thread/");
    /**
     * Built on the platform's cursor MIME prefixes: the item type describes one row and the dir
     * type describes a set of rows, both with the same vendor subtype.
     */
    public static final String MESSAGE_CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.normetix.message";
    public static final String MESSAGE_CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.normetix.message";
    public static final String THREAD_ALIAS ="thread";

    /**
     * Self status for outgoing messages
     */
    public final static int STATUS_NONE=-1;

	/**
	 * Each field corresponds to one FIELD_* column and holds the value read from or written to
	 * that column. from holds "SELF" for messages this side sent.
	 */
	private String from;
	private String to;
	private String contact;
	private String body;
	private String mimeType;
	private long date;
	/**
	 * The status starts at STATUS_NONE (-1) until a stored value replaces it. getErrorContent
	 * treats -1, 200 and 202 as "no error".
	 */
	private int status = STATUS_NONE;
	private int type;
	/**
	 * A message is unread until setRead or a stored "read" column changes it.
	 */
	private boolean read = false;
    private String fullFrom;

	// 创建sip message对象
	public SipMessage(String aForm, String aTo, 
			String aContact, String aBody, String aMimeType, long aDate, 
			int aType, String aFullFrom){
		
		// The constructor takes no status or read argument, so a message built here keeps
		// STATUS_NONE and unread. Those two values are still written out by getContentValues.
		from = aForm;
		to = aTo;
		contact = aContact;
		body = aBody;
		mimeType = aMimeType;
		date = aDate;
		type = aType;
		fullFrom = aFullFrom;
	}
	
    /**
     * Convert this sipMessage to content values
     * @return the content values of this message
     */
    public ContentValues getContentValues(){
		// Every one of the ten columns is put, including null strings, so inserting or updating
		// with this set overwrites all of them. No id column is included, which leaves row ids to
		// the provider.
		ContentValues cv = new ContentValues();
		cv.put(SipMessage.FIELD_FROM, from);
		cv.put(SipMessage.FIELD_TO, to);
		cv.put(SipMessage.FIELD_CONTACT, contact);
		cv.put(SipMessage.FIELD_BODY, body);
		cv.put(SipMessage.FIELD_MIME_TYPE, mimeType);
		cv.put(SipMessage.FIELD_TYPE, type);
		cv.put(SipMessage.FIELD_DATE, date);
		// status and read are stored even when they are still at their defaults, so a fresh
		// message is saved as -1 and unread.
		cv.put(SipMessage.FIELD_STATUS, status);
		cv.put(SipMessage.FIELD_READ, read);
		cv.put(SipMessage.FIELD_FROM_FULL, fullFrom);
		return cv;
    }

    /**
     * Fill sipMessage from contentValue of "message" type
     * @param args the content value to parse.
     */
    public final void createFromContentValue(ContentValues args){
    	
    	// Each getAs* call returns null when the key is absent or its value can't be converted. In
    	// that case the field keeps its previous value, so a partial ContentValues updates only
    	// the columns it carries.
    	String tmp_s = args.getAsString(SipMessage.FIELD_FROM);
    	if (tmp_s != null) {
    		from = tmp_s;
    	}
    	
    	tmp_s = args.getAsString(SipMessage.FIELD_TO);
    	if (tmp_s != null) {
    		to = tmp_s;
    	}
    	
    	tmp_s = args.getAsString(SipMessage.FIELD_CONTACT);
    	if(tmp_s != null) {
    		contact = tmp_s;
    	}
    	
    	tmp_s = args.getAsString(SipMessage.FIELD_BODY);
    	if(tmp_s != null) {
    		body = tmp_s;
    	}
    	
    	tmp_s = args.getAsString(SipMessage.FIELD_MIME_TYPE);
    	if(tmp_s != null){
    		mimeType = tmp_s;
    	}
    	
    	// date, type and status are primitive fields, so each one is unboxed only after the null
    	// check. A missing column therefore leaves the field as it was instead of throwing.
    	Long tmp_l = args.getAsLong(SipMessage.FIELD_DATE);
    	if(tmp_l != null){
    		date = tmp_l;
    	}
    	
    	Integer tmp_i = args.getAsInteger(SipMessage.FIELD_TYPE);
    	if(tmp_i != null){
    		type = tmp_i;
    	}
    	
    	tmp_i = args.getAsInteger(SipMessage.FIELD_STATUS);
    	if(tmp_i != null){
    		status = tmp_i;
    	}
    	
    	// read is taken only when the stored value converts to a Boolean. Otherwise the earlier
    	// value, false for a new object, is kept.
    	Boolean tmp_b = args.getAsBoolean(SipMessage.FIELD_READ);
    	if(tmp_b != null){
    		read = tmp_b;
    	}
    	
    	tmp_s = args.getAsString(SipMessage.FIELD_FROM_FULL);
    	if(tmp_s != null){
    		fullFrom = tmp_s;
    	}
    }

	public String getFrom() {
		return from;
	}

	public String getBody() {
		return body;
	}
	
	public String getTo() {
		return to;
	}
	
	/**
	 * Copies the cursor's current row into ContentValues and then parses it, so the cursor must
	 * already be positioned on a row. Field initializers run before this body, so columns that are
	 * missing or unconvertible leave status at -1, read false, date and type at 0, and strings
	 * null.
	 */
	public SipMessage(Cursor c) {
		ContentValues args = new ContentValues();
		// Converting the row to ContentValues first lets both the Cursor and ContentValues paths
		// share one parser instead of reading columns by index.
		DatabaseUtils.cursorRowToContentValues(c, args);
		createFromContentValue(args);
	}

	public void setRead(boolean b) {		
		read = b;
	}
	
	/**
	 * @return The displayed name of the full sender
	 */
    public String getDisplayName() {
    	// The displayed name is derived only from fullFrom, the full sender value, not from the
    	// short from value.
    	return SipUri.getDisplayedSimpleContact(fullFrom);    	
    }

	/**
	 * Get the remote party number of the message.<br/>
	 * The message is outgoing when the sender is "SELF".
	 * @return The receiver for outgoing messages, the sender otherwise.
	 * 远程电话号码
	 */
    public String getRemoteNumber() {
    	// equalsIgnoreCase also matches "self", and it returns false for a null from. For example,
    	// with from "self" and to "1002", the result is "1002"; with from "1001", it is "1001".
    	return "SELF".equalsIgnoreCase(from) ? 
        		to : from;
    }
    
	/**
	 * 获取内容
	 */
    public String getBodyContent() {
    	// The body may carry a trailing error text after the first " // ". For example, "hi //
    	// timeout" gives "hi", and a body without the separator is returned whole.
    	int splitIndex = body.indexOf(" // ");
    	if (splitIndex != -1) {
    		return body.substring(0, splitIndex);
    	}
    	return body;
    }
    
	/**
	 * 获取错误内容
	 */
    public String getErrorContent() {
    	// An error part is returned only for a status other than STATUS_NONE, 200 or 202. A body
    	// without the separator also yields null.
    	if(status != STATUS_NONE && status != 200 && status != 202) {
    		int splitIndex = body.indexOf(" // ");
    		if (splitIndex != -1) {
        		// Adding 4 skips the four characters of " // ". For example, with status 408 and
        		// body "hi // timeout", splitIndex is 2 and the result is "timeout". Any later
        		// separator stays inside the returned text.
        		return body.substring((splitIndex + 4), body.length());
        	}
    	}
    	return null;
    }
    
    public boolean isOutgoing() {
    	// This uses the same case-insensitive "SELF" test as getRemoteNumber, so the two methods
    	// always agree on direction.
    	return "SELF".equalsIgnoreCase(from);
    }
    
    public long getDate() {
    	return date;
    }
    
    public String getFullFrom() {
    	return fullFrom;
    }
    
    public int getType() {
    	return type;
    }

    public String getMimeType(){
    	return mimeType;
    }


	/**
	 * This value equals the literal compared in isOutgoing and getRemoteNumber, so a sender
	 * written as SELF marks a message as outgoing.
	 */
	public static final String SELF = "SELF";

}
