package com.sytalor.utils.codec;

import java.nio.charset.Charset;

/**
 * Hex text of the CooBill frames: every byte is two hex characters, texts are UTF-8, fixed-width
 * fields are padded with zero bytes, and each frame ends with a CRC-16 (CCITT, initial 0xFFFF).
 */
public class HexCodec {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    public static byte[] hexToBytes(String hex) {
        int len = hex.length() / 2;
        byte[] out = new byte[len];
        for (int i = 0; i < len; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    public static String bytesToHex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[2 * i] = DIGITS[(bytes[i] >> 4) & 0x0f];
            out[2 * i + 1] = DIGITS[bytes[i] & 0x0f];
        }
        return new String(out);
    }

    /** A text of any length. */
    public static String decodeHexString(String hex) {
        return new String(hexToBytes(hex), UTF8);
    }

    /** A fixed-width field: the zero bytes that pad it are dropped. */
    public static String decodeHexField(String hex) {
        byte[] bytes = hexToBytes(hex);
        int end = bytes.length;
        while (end > 0 && bytes[end - 1] == 0) {
            end--;
        }
        return new String(bytes, 0, end, UTF8);
    }

    public static String encodeHexString(String text) {
        return bytesToHex(text.getBytes(UTF8));
    }

    /** A text in a field of width bytes, cut or padded with zero bytes. */
    public static String encodeHexField(String text, int width) {
        byte[] field = new byte[width];
        byte[] bytes = text == null ? new byte[0] : text.getBytes(UTF8);
        System.arraycopy(bytes, 0, field, 0, Math.min(width, bytes.length));
        return bytesToHex(field);
    }

    /**
     * CRC-16/CCITT over the first length bytes of data; size is the usable size of the buffer,
     * and a length past it is cut to it.
     */
    public static short crc16(byte[] data, int length, int size) {
        int n = Math.min(length, Math.min(size, data.length));
        int crc = 0xFFFF;
        for (int i = 0; i < n; i++) {
            crc ^= (data[i] & 0xff) << 8;
            for (int b = 0; b < 8; b++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return (short) (crc & 0xFFFF);
    }
}
