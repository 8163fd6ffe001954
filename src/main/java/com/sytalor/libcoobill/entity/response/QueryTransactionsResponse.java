/*
 * Parses a transaction query reply from hex text. It reads the header, result code, account type,
 * two fixed-width session ids and a record count, plus the decoded record data when the count is
 * positive. The record data is not split per record: everything between character 162 and the four
 * CRC characters is decoded as one string. verifyCrc runs last, so on a mismatch its message
 * replaces the "no transaction" info.
 */
package com.sytalor.libcoobill.entity.response;

import com.sytalor.utils.ConvertUtils;
import com.sytalor.utils.codec.HexCodec;

public class QueryTransactionsResponse extends BaseResponse {
	
	private short length;
	private byte version;
	private byte messageType;
	private int uid;
	private long transId;
	private short result;
	private byte accountType;
	String preSessionId;
	String lastSessionId;
	private short totalRecordNum;
	private String transactionRecord;
	private String info;
	private short crc;
	
	public QueryTransactionsResponse(String msgResponse) {
		parse(msgResponse);
	}

	public short getResult() {
		return result;
	}

	public void parse(String msgResponse) {
		
		length = ConvertUtils.parseShort(msgResponse.substring(1, 4), 16);
		version = ConvertUtils.parseByte(msgResponse.substring(4, 6), 16);
		messageType = ConvertUtils.parseByte(msgResponse.substring(6, 8), 16);
		uid = ConvertUtils.parseInt(new StringBuffer(msgResponse.substring(8,16)).toString(), 16);
		transId = ConvertUtils.parseLong(new StringBuffer(msgResponse.substring(24, 40)).toString(), 16);
		result = ConvertUtils.parseShort(msgResponse.substring(40, 44), 16);
		accountType = ConvertUtils.parseByte(msgResponse.substring(44, 46), 16);
		// Each session id is a 56-character hex field, at characters 46 to 102 and 102 to 158, and
		// HexCodec decodes it.
		String preSessionHex = new StringBuffer(msgResponse.substring(46,102)).toString();
		String lastSessionHex = new StringBuffer(msgResponse.substring(102, 158)).toString();
		preSessionId = HexCodec.decodeHexField(preSessionHex);
		lastSessionId = HexCodec.decodeHexField(lastSessionHex);
		totalRecordNum = ConvertUtils.parseShort(msgResponse.substring(158, 162), 16);
		// The count is a short, so zero or any negative value takes the empty branch.
		if (totalRecordNum > 0) {
			transactionRecord = HexCodec.decodeHexString(new StringBuffer(
					msgResponse.substring(162, msgResponse.length()-4)).toString());
		} else {
			info = "There is no transaction.";
			transactionRecord = null;
		}

		verifyCrc(msgResponse);
	}

	public String getTransactionRecord() {
		return transactionRecord;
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
		return "QueryTransactionsResponse [length=" + length
				+ ", version=" + version + ", messageType=" + messageType
				+ ", uid=" + uid + ", transID=" + transId + ", result="
				+ result + ", accountType=" + accountType + ", preSessionId="
				+ preSessionId + ", lastSessionId=" + lastSessionId
				+ ", totalTransactionRecordNum=" + totalRecordNum
				+ ", transactionRecord=" + transactionRecord + ", crc=" + crc
				+ "]";
	}
}
