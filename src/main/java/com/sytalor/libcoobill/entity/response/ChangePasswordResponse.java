/*
 * Parses a hex-text password change reply into header fields and a result code, then checks its
 * trailing CRC. It uses the same header offsets as the other replies and reads no payload, so info
 * stays null unless the CRC check fails.
 */
package com.sytalor.libcoobill.entity.response;

import com.sytalor.utils.ConvertUtils;

public class ChangePasswordResponse extends BaseResponse {
	
	private static String TAG = "ChangePasswordResponse";
	private short length;
	private byte version;
	private byte messageType;
	private int uid;
	private long transId;
	private short result;
	private String info;
	private short crc;
	
	
	public ChangePasswordResponse(String msgResponse) {
		parse(msgResponse);
	}

	public int getUid() {
		return uid;
	}

	public void parse(String msgResponse) {
		length = ConvertUtils.parseShort(msgResponse.substring(1, 4), 16);
		version = ConvertUtils.parseByte(msgResponse.substring(4, 6), 16);
		messageType = ConvertUtils.parseByte(msgResponse.substring(6, 8), 16);
		// Characters 16 to 24 are not read. The transaction id is the eight bytes at characters 24
		// to 40, parsed as a long.
		uid = ConvertUtils.parseInt(new StringBuffer(msgResponse.substring(8, 16)).toString(), 16);
		transId = ConvertUtils.parseLong(new StringBuffer(msgResponse.substring(24, 40)).toString(), 16);
		result = ConvertUtils.parseShort(msgResponse.substring(40, 44), 16);
		info = null;
		verifyCrc(msgResponse);
	}

	public long getTransId() {
		return transId;
	}

	public void verifyCrc(String msgResponse) {
		short computedCrc = MessageCrc.computeCrc(msgResponse);
		crc = MessageCrc.parseCrc(msgResponse);
		if (computedCrc != crc) {
			info = "CRC ERROR From Client checked";
		}
	}

	public short getResult() {
		return result;
	}

	@Override
	public String toString() {
		return "ChangePasswordResponse [uid=" + uid + ", transID="
				+ transId + ", result=" + result + ", INFOString=" + info + "]";
	}

}
