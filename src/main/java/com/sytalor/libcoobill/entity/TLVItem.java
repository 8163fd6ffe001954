package com.sytalor.libcoobill.entity;

/**
 * A type-length-value field of a frame; the length is that of value.
 */
public class TLVItem {
    public byte type;
    public String value;

    public TLVItem(byte type, String value) {
        this.type = type;
        this.value = value;
    }

    public String toPrintString() {
        return "TLV [type=" + type + ", length=" + (value == null ? 0 : value.length()) + ", value=" + value + "]";
    }
}
