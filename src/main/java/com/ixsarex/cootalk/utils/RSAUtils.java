package com.ixsarex.cootalk.utils;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

/**
 * RSA for the pay password. The app holds one key pair per process: the password is encrypted
 * with its public key (getPublicKey → getRSAPublidKey → encryptString) and the private key's
 * modulus and exponent go to the payment server with the request, so that it can decrypt it.
 * Keys and cipher text are hex.
 */
public class RSAUtils {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    private static KeyPair defaultKeyPair;

    private static synchronized KeyPair getDefaultKeyPair() {
        if (defaultKeyPair == null) {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(1024);
                defaultKeyPair = generator.generateKeyPair();
            } catch (Exception e) {
                throw new IllegalStateException("RSA key generation failed", e);
            }
        }
        return defaultKeyPair;
    }

    /**
     * The default public key as {modulus, public exponent}, each in hex.
     */
    public static String[] getPublicKey() {
        RSAPublicKey key = (RSAPublicKey) getDefaultKeyPair().getPublic();
        return new String[]{key.getModulus().toString(16), key.getPublicExponent().toString(16)};
    }

    public static RSAPrivateKey getDefaultPrivateKey() {
        return (RSAPrivateKey) getDefaultKeyPair().getPrivate();
    }

    /**
     * The public key with the given hex modulus and exponent; null if they do not form a key.
     */
    public static RSAPublicKey getRSAPublidKey(String hexModulus, String hexPublicExponent) {
        try {
            RSAPublicKeySpec spec = new RSAPublicKeySpec(new BigInteger(hexModulus, 16),
                    new BigInteger(hexPublicExponent, 16));
            return (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(spec);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The UTF-8 bytes of plaintext encrypted with publicKey, in hex; null on failure.
     */
    public static String encryptString(RSAPublicKey publicKey, String plaintext) {
        if (publicKey == null || plaintext == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] data = cipher.doFinal(plaintext.getBytes(UTF8));
            StringBuilder sb = new StringBuilder(data.length * 2);
            for (byte b : data) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16));
                sb.append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
