package com.ixsarex.cootalk.utils;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) with the app's key, as Base64 text. Passwords are sent to the server
 * in this form (login, card login, password reset), the stored login password is read back with
 * decryptStr, and order ids in QR codes use it too.
 */
public class DESCoderUtil {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static final String ALGORITHM = "DES";

    private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

    private static final byte[] KEY = "CooTalk!".getBytes(UTF8);

    /**
     * The Base64 form of the encrypted UTF-8 text; null for null input.
     */
    public String encryptToStr(String str) {
        if (str == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key());
            return Base64.encodeToString(cipher.doFinal(str.getBytes(UTF8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("DES encrypt failed", e);
        }
    }

    /**
     * The plain text of an encryptToStr result. Text that is not such a result (a QR code of
     * another kind, a damaged value) gives "".
     */
    public String decryptStr(String str) {
        if (str == null) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key());
            return new String(cipher.doFinal(Base64.decode(str, Base64.NO_WRAP)), UTF8);
        } catch (Exception e) {
            return "";
        }
    }

    private static SecretKey key() throws Exception {
        return SecretKeyFactory.getInstance(ALGORITHM).generateSecret(new DESKeySpec(KEY));
    }
}
