package com.sytalor.libcoobill.utils;

import java.security.MessageDigest;

/**
 * Check codes of the wallet: the MD5 digest of a text as 32 lower-case hex digits. The SDK checks
 * order data with md5 against what the app made with encrypt, and the collection code made with
 * checksum is checked with a, so the four names give the same digest.
 */
public class Encryption {

    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encrypt(String text) {
        return md5(text);
    }

    public static String a(String text) {
        return md5(text);
    }

    public static String checksum(String text) {
        return md5(text);
    }
}
