package com.sytalor.libcoobill.net.service;

import com.sytalor.utils.ConvertUtils;
import com.sytalor.utils.codec.HexCodec;

/**
 * One CooBill message as hex text. Header: total length (2 bytes), version (1), message type (1),
 * uid (4), reserved (4), transaction id (8); then the body; then a CRC-16 over everything from the
 * message type to the end of the body. Requests and responses share the header, and a response
 * echoes the request's message type. Texts in a body carry a 2-byte length; fixed fields are
 * padded with zero bytes. The entity.response classes read the responses by these offsets.
 */
public class MessageFrame {
    public static final byte VERSION = 1;

    public static final byte QUERY_BALANCE = 0x01;
    public static final byte QUERY_EXCHANGE_RATE = 0x02;
    public static final byte QUERY_USER_INFO = 0x03;
    public static final byte GET_TRANS_ID = 0x04;
    public static final byte TRANSFER = 0x05;
    public static final byte TOPUP_OTHER = 0x06;
    public static final byte PAY_FOR_OTHER = 0x07;
    public static final byte QUERY_PAY_PWD_STATUS = 0x08;
    public static final byte SET_PAY_PWD = 0x09;
    public static final byte PAY_ACK = 0x0A;
    public static final byte QUERY_SELLER_INFO = 0x0B;
    public static final byte QUERY_DETAIL_TRANSACTION = 0x0C;
    public static final byte APPLY_PAY = 0x0D;
    public static final byte CLIENT_NOTIFY = 0x0E;
    public static final byte INIT_TRANSACTION = 0x0F;

    /** Where the body starts, in hex characters. */
    public static final int BODY_START = 40;

    private final byte type;
    private final int uid;
    private final long transId;
    private final StringBuilder body = new StringBuilder();

    public MessageFrame(byte type, int uid, long transId) {
        this.type = type;
        this.uid = uid;
        this.transId = transId;
    }

    public MessageFrame putByte(int value) {
        body.append(String.format("%02x", value & 0xff));
        return this;
    }

    public MessageFrame putShort(int value) {
        body.append(String.format("%04x", value & 0xffff));
        return this;
    }

    public MessageFrame putLong(long value) {
        body.append(String.format("%016x", value));
        return this;
    }

    /** A text with its 2-byte length; null is sent as an empty text. */
    public MessageFrame putText(String text) {
        String hex = HexCodec.encodeHexString(text == null ? "" : text);
        putShort(hex.length() / 2);
        body.append(hex);
        return this;
    }

    /** A text in a field of width bytes. */
    public MessageFrame putField(String text, int width) {
        body.append(HexCodec.encodeHexField(text, width));
        return this;
    }

    /** The rest of the body as raw text, with no length. */
    public MessageFrame putTail(String text) {
        if (text != null) {
            body.append(HexCodec.encodeHexString(text));
        }
        return this;
    }

    public String toHex() {
        String afterLength = String.format("%02x%02x%08x%08x%016x", VERSION, type, uid, 0, transId) + body;
        int totalBytes = 2 + afterLength.length() / 2 + 2;
        byte[] crcBytes = HexCodec.hexToBytes(afterLength.substring(2));
        short crc = HexCodec.crc16(crcBytes, crcBytes.length, crcBytes.length);
        return String.format("%04x", totalBytes) + afterLength + String.format("%04x", crc & 0xffff);
    }

    /**
     * Reads a message: the header by its offsets, then the body field by field from BODY_START.
     */
    public static class Reader {
        private final String hex;
        private int pos = BODY_START;

        public Reader(String hex) {
            this.hex = hex;
        }

        public byte getType() {
            return ConvertUtils.parseByte(hex.substring(6, 8), 16);
        }

        public int getUid() {
            return ConvertUtils.parseInt(hex.substring(8, 16), 16);
        }

        public long getTransId() {
            return ConvertUtils.parseLong(hex.substring(24, 40), 16);
        }

        /** True when the CRC at the end matches the message. */
        public boolean isCrcValid() {
            if (hex.length() < BODY_START + 4) {
                return false;
            }
            byte[] bytes = HexCodec.hexToBytes(hex.substring(6, hex.length() - 4));
            return HexCodec.crc16(bytes, bytes.length, bytes.length)
                    == ConvertUtils.parseShort(hex.substring(hex.length() - 4), 16);
        }

        public boolean hasMore() {
            return pos < hex.length() - 4;
        }

        public byte readByte() {
            byte b = ConvertUtils.parseByte(hex.substring(pos, pos + 2), 16);
            pos += 2;
            return b;
        }

        public short readShort() {
            short s = ConvertUtils.parseShort(hex.substring(pos, pos + 4), 16);
            pos += 4;
            return s;
        }

        public long readLong() {
            long l = ConvertUtils.parseLong(hex.substring(pos, pos + 16), 16);
            pos += 16;
            return l;
        }

        public String readText() {
            int len = readShort() & 0xffff;
            String text = HexCodec.decodeHexString(hex.substring(pos, pos + 2 * len));
            pos += 2 * len;
            return text;
        }

        public String readField(int width) {
            String text = HexCodec.decodeHexField(hex.substring(pos, pos + 2 * width));
            pos += 2 * width;
            return text;
        }

        /** The rest of the body as raw text. */
        public String readTail() {
            String text = HexCodec.decodeHexString(hex.substring(pos, hex.length() - 4));
            pos = hex.length() - 4;
            return text;
        }
    }
}
