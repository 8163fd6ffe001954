/*
 * Parses a hex-text balance reply into header fields, a result code and optional decoded info
 * text, then checks its trailing CRC. The constructor calls parse. parse reads fixed character
 * offsets, two hex characters per byte, and calls verifyCrc last, so a CRC mismatch replaces any
 * decoded info text.
 */
package com.sytalor.libcoobill.entity.response;

import com.sytalor.utils.ConvertUtils;
import com.sytalor.utils.LogUtils;
import com.sytalor.utils.codec.HexCodec;

public class BalanceResponse extends BaseResponse {
	
	private short length;
	private byte version;
	private byte messageType;
	private int uid;
	private long transId;
	private short result;
	private String info;
	private short crc;
	
	public BalanceResponse(String msgResponse) {
		parse(msgResponse);
	}

	public short getResult() {
		return result;
	}

	public void parse(String msgResponse) {
		
		length = ConvertUtils.parseShort(msgResponse.substring(1, 4), 16);
		version = ConvertUtils.parseByte(msgResponse.substring(4, 6), 16);
		messageType = ConvertUtils.parseByte(msgResponse.substring(6, 8), 16);
		uid = ConvertUtils.parseInt(new StringBuffer(msgResponse.substring(8, 16)).toString(), 16);
		transId = ConvertUtils.parseLong(new StringBuffer(msgResponse.substring(24, 40)).toString(), 16);
		result = ConvertUtils.parseShort(msgResponse.substring(40, 44), 16);
		// Info spans from character 44 up to the four CRC characters. A 48-character message
		// leaves nothing in between, so info is null.
		if ((msgResponse.length()-4) <= ((44))) {
			info = null;
		} else {
			
			info = HexCodec.decodeHexString(new StringBuffer(msgResponse.substring(44, msgResponse.length()-4)).toString());
			
			
		}
		LogUtils.log("INFOString = "+info);
		
		
		verifyCrc(msgResponse);
	}

	public String getInfo() {
		return info;
	}

	public void verifyCrc(String msgResponse) {
		short computedCrc = MessageCrc.computeCrc(msgResponse);
		crc = MessageCrc.parseCrc(msgResponse);
		// The error text goes into info, the same field callers read for the decoded text.
		if (computedCrc != crc) {
			info = "CRC ERROR From Client checked";
		}
	}
	@Override
	public String toString() {
		return "BalanceResponse [uid=" + uid + ", transID="
				+ transId + ", result=" + result + ", INFOString=" + info + "]";
	}
}
