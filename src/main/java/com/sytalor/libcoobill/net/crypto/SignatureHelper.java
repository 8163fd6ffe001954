package com.sytalor.libcoobill.net.crypto;

import com.sytalor.utils.codec.HexCodec;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs a text with a key: HMAC-SHA256 of content under key, as hex. A signature can serve as the
 * content of the next signing, so the order of the keys matters.
 */
public class SignatureHelper {

    public static String sign(String content, String key) {
        try {
            byte[] keyBytes = (key == null ? "" : key).getBytes("UTF-8");
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(keyBytes.length == 0 ? new byte[1] : keyBytes, "HmacSHA256"));
            return HexCodec.bytesToHex(mac.doFinal((content == null ? "" : content).getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
