/*
 * Parses a transfer reply from hex text into header fields, a status byte, a result code and
 * optional info, then checks the trailing CRC. The status byte at characters 40 to 42 moves the
 * result code to 42 to 46, so info starts at 46.
 */
package com.sytalor.libcoobill.entity.response;

import com.sytalor.utils.ConvertUtils;
import com.sytalor.utils.codec.HexCodec;

public class TransferResponse extends BaseResponse  {
	
	private short length;
	private byte version;
	private byte messageType;
	private int uid;
	private long transId;
	private byte statusCode;
	private short result;
	private String info;
	private short crc;
	private String TAG = "TransferResponse";
	
	public TransferResponse(String response) {
		parse(response);
	}

	public int getUid() {
		return uid;
	}

	public void parse(String responseContent) {
		
		length = ConvertUtils.parseShort(responseContent.substring(1, 4), 16);
		version = ConvertUtils.parseByte(responseContent.substring(4, 6), 16);
		messageType = ConvertUtils.parseByte(responseContent.substring(6, 8), 16);
		uid = ConvertUtils.parseInt(new StringBuffer(responseContent.substring(8, 16)).toString(), 16);
		transId = ConvertUtils.parseLong(new StringBuffer(responseContent.substring(24, 40)).toString(), 16);
		
		statusCode = ConvertUtils.parseByte(responseContent.substring(40, 42), 16);
		result = ConvertUtils.parseShort(responseContent.substring(42, 46), 16);
		// Info runs from character 46 up to the four CRC characters. A 50-character message leaves
		// nothing in between, so info is null. A later CRC mismatch overwrites whatever info
		// holds.
		if ((responseContent.length()-4) <= (46)) {
			info = null;
		} else {
			
			info = HexCodec.decodeHexString(new StringBuffer(responseContent.substring(46, responseContent.length()-4)).toString());
		}
		
		verifyCrc(responseContent);
	}

	public long getTransId() {
		return transId;
	}

	public void verifyCrc(String responseContent) {
		short computedCrc = MessageCrc.computeCrc(responseContent);
		crc = MessageCrc.parseCrc(responseContent);
		if (computedCrc != crc) {
			info = "CRC ERROR From Client checked";
		}
	}

	public short getResult() {
		return result;
	}

	public String getInfo() {
		return info;
	}
}
