/*
 * Parses an exchange rate reply from hex text. The common header and result code are always read.
 * The type fields, rate, update time and CRC check are handled only when the result is zero. On a
 * non-zero result, exchangeRate and info stay null and no CRC comparison is made. The rate field
 * carries its own length byte, so the offsets after it shift with that length.
 */
package com.sytalor.libcoobill.entity.response;

import com.sytalor.utils.ConvertUtils;
import com.sytalor.utils.codec.HexCodec;

public class QueryExchangeRateResponse extends BaseResponse {
	
	private short length;
	private byte version;
	private byte messageType;
	private int uid;
	private long transId;
	private short result;
	private String oldType;
	private String newType;
	private String updateTime;
	private String exchangeRate = null;
	private String info = null;
	private short crc;
	private String TAG = "QueryExchageRateResponseContent";
	
	public QueryExchangeRateResponse(String msgResponse) {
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
		if (result == (short) 0) {
			oldType = new StringBuffer(msgResponse.substring(44, 52)).toString();
			newType = new StringBuffer(msgResponse.substring(52, 60)).toString();
			// the byte at 60-62 is parsed but not used
			ConvertUtils.parseByte(msgResponse.substring(60, 62), 16);
			// The byte at characters 62 to 64 gives the rate length in bytes. With a length of 5,
			// flag is 64 + 10 = 74, and the rate spans characters 64 to 74.
			int doubleLen = ConvertUtils.parseByte(msgResponse.substring(62, 64), 16);
			int flag = 64 + doubleLen * 2;
			exchangeRate = HexCodec.decodeHexField(msgResponse.substring(64, flag));
			// The update time is 24 characters. It is read only if it ends at or before the four
			// CRC characters; otherwise it stays null.
			if ((msgResponse.length() - 4) >= flag + 24) {
				updateTime = HexCodec.decodeHexField(msgResponse.substring(flag, flag + 24));
			}

			verifyCrc(msgResponse);
		}
	}

	public String getInfo() {
		return info;
	}

	public void verifyCrc(String msgResponse) {
		short computedCrc = MessageCrc.computeCrc(msgResponse);
		crc = MessageCrc.parseCrc(msgResponse);
		if (computedCrc != crc) {
			info = "CRC ERROR From Client checked";
		}
	}

	public String getExchangeRate() {
		return exchangeRate;
	}

	@Override
	public String toString() {
		return "QueryExchageRateResponseContent [TAG=" + TAG + ", length=" + length + ", version=" + version
				+ ", messageType=" + messageType + ", uid=" + uid + ", transID=" + transId + ", result=" + result
				+ ", oldType=" + oldType + ", newType=" + newType + ", exchangeRate=" + exchangeRate + ", updateTime="
				+ updateTime + ", INFOString=" + info + ", crc=" + crc + "]";
	}
}
