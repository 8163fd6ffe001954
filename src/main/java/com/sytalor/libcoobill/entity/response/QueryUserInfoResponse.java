/*
 * Parses a user info reply from hex text into header fields, a query type, a result code and one
 * TLVItem, then checks the CRC. The TLVItem is built from a type byte and a length-prefixed value.
 * Unlike the balance, password and exchange rate replies, an extra query type byte at characters
 * 40 to 42 moves the result code to 42 to 46. toString dereferences tlv, which parse sets whenever
 * it completes.
 */
package com.sytalor.libcoobill.entity.response;

import com.sytalor.libcoobill.entity.TLVItem;
import com.sytalor.utils.ConvertUtils;
import com.sytalor.utils.codec.HexCodec;

public class QueryUserInfoResponse extends BaseResponse {
	
	private short length;
	private byte version;
	private byte messageType;
	private int uid;
	private long transId;
	private byte queryType;
	private short result;
	private TLVItem tlv;
	private String info = null;
	private short crc;
	private String TAG = "QueryUserInfoResponseContent";
	
	public QueryUserInfoResponse(String msgResponse) {
		parse(msgResponse);
	}

	public TLVItem getTlv() {
		return tlv;
	}

	public void parse(String msgResponse) {
		length = ConvertUtils.parseShort(msgResponse.substring(1, 4), 16);
		version = ConvertUtils.parseByte(msgResponse.substring(4, 6), 16);
		messageType = ConvertUtils.parseByte(msgResponse.substring(6, 8), 16);
		uid = ConvertUtils.parseInt(new StringBuffer(msgResponse.substring(8, 16)).toString(), 16);
		transId = ConvertUtils.parseLong(new StringBuffer(msgResponse.substring(24, 40)).toString(), 16);
		queryType = ConvertUtils.parseByte(msgResponse.substring(40, 42), 16);
		result = ConvertUtils.parseShort(msgResponse.substring(42, 46), 16);
		byte cardInfoType = ConvertUtils.parseByte(msgResponse.substring(46, 48), 16);
		// The byte at characters 48 to 50 is the value length in bytes. A length of 3 selects
		// characters 50 to 56, which HexCodec then decodes. Characters after that and before the
		// CRC are not read.
		String userData = HexCodec.decodeHexField(msgResponse.substring(50, 50
				+ 2 * ConvertUtils.parseByte(msgResponse.substring(48, 50), 16)));

		tlv = new TLVItem(cardInfoType, userData);
		verifyCrc(msgResponse);
	}

	public short getResult() {
		return result;
	}

	public void verifyCrc(String msgResponse) {
		short computedCrc = MessageCrc.computeCrc(msgResponse);
		crc = MessageCrc.parseCrc(msgResponse);
		if (computedCrc != crc) {
			info = "CRC ERROR From Client checked";
		}
	}

	public String getInfo() {
		return info;
	}

	@Override
	public String toString() {
		return "QueryUserInfoResponseContent [TAG=" + TAG + ", length="
				+ length + ", version=" + version + ", messageType="
				+ messageType + ", uid=" + uid + ", transID=" + transId
				+ ", queryType=" + queryType + ", result=" + result
				+ ", INFOString=" + info
				+ ", tlv=" + tlv.toPrintString() + ", crc=" + crc + "]";
	}
}
