package com.ixsarex.cootalk.wallet.util;

import android.util.Base64;

import com.ixsarex.cootalk.wallet.cache.VersionKeyCache;

import java.nio.charset.Charset;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES for collection QR codes. The code carries an 8-character random key and a version code;
 * the full key is that random key followed by the version's key from VersionKeyCache. Its first
 * 8 characters are the DES key and the next 8 the CBC initial vector. The cipher text is Base64.
 */
public class DESUtils {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static final String TRANSFORMATION = "DES/CBC/PKCS5Padding";

    private static final String RANDOM_CHARS =
            "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * length random letters and digits (no separator characters of the QR format).
     */
    public static String createRandom(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * Encrypts content under key + the key of versionCode.
     */
    public static String encrypt(String content, String key, String versionCode) {
        String versionKey = VersionKeyCache.getInstance().getVersionCodeKeyByVersionCode(versionCode);
        try {
            Cipher cipher = cipher(Cipher.ENCRYPT_MODE, key + versionKey);
            return Base64.encodeToString(cipher.doFinal(content.getBytes(UTF8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("DES encrypt failed", e);
        }
    }

    /**
     * Decrypts a Base64 encrypt result with the full key (random key + version key).
     */
    public static byte[] decrypt(String content, String fullKey) throws Exception {
        Cipher cipher = cipher(Cipher.DECRYPT_MODE, fullKey);
        return cipher.doFinal(Base64.decode(content, Base64.NO_WRAP));
    }

    private static Cipher cipher(int mode, String fullKey) throws Exception {
        byte[] keyBytes = fullKey.getBytes(UTF8);
        byte[] iv = new byte[8];
        System.arraycopy(keyBytes, 8, iv, 0, 8);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes)),
                new IvParameterSpec(iv));
        return cipher;
    }
}
