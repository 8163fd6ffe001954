/*
 * Extracts the CRC16 carried in a hex-text message and recomputes it. Each response class compares
 * the two in verifyCrc.
 */
package com.sytalor.libcoobill.entity.response;

import com.sytalor.utils.ConvertUtils;
import com.sytalor.utils.LogUtils;
import com.sytalor.utils.codec.HexCodec;

public class MessageCrc {

	public static byte[] decodeBytes(String str) {
		return HexCodec.hexToBytes(str);
	}

	public static short parseCrc(String str){
		short returnCrc = -1;
		try {
			String crcString = str.substring(str.length() - 4, str.length());
			LogUtils.log("parseMessageCRC : " + crcString + ", int crc = " + ConvertUtils.parseShort(crcString.toString(), 16));
			returnCrc = ConvertUtils.parseShort(crcString.toString(), 16);
		} catch (Exception e) {
		}
		return returnCrc;
	}
	
	public static short computeCrc(String str) {
		// This failure default differs from parseCrc's -1, so if both methods throw, the
		// comparison still reports a mismatch.
		short computedCrc = -2;
		try {
			// The CRC covers the characters from 6 up to the last four, which hold the CRC itself.
			byte[] array = decodeBytes(str.substring(6, str.length() - 4));
			computedCrc = HexCodec.crc16(array, array.length, array.length);
		} catch (Exception e) {
		}
		return computedCrc;
	}
}
