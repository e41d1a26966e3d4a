/*
 * Encrypts and decrypts with a fresh Cipher on every call, so no cipher state is shared between
 * calls or threads, and both directions must be given the same key.
 */
package com.renletra.main.utils;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The encoding of the phone number that the SMS-code call (Other/GetPhoneCode, param "phone")
 * sends, shared with the server:
 * AES-128 in ECB mode with PKCS5 padding ("AES/ECB/PKCS5Padding"), the key being the 16 UTF-8
 * bytes of getKey() ("RenletraPhoneKey"), over the UTF-8 bytes of the number; the result is
 * standard Base64 (RFC 4648 alphabet, with '=' padding, no line breaks).
 */
public class CryptoUtils {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String getKey() {
        return "RenletraPhoneKey";
    }

    public static String encrypt(String plain, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The key's UTF-8 bytes must number 16, 24 or 32, or init throws InvalidKeyException.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(UTF8), "AES"));
        // PKCS5 pads to whole 16-byte blocks: an 11-digit number is 11 bytes, padded to 16, and
        // Base64 writes that as 24 characters ending in "==".
        return Base64.encodeToString(cipher.doFinal(plain.getBytes(UTF8)), Base64.NO_WRAP);
    }

    public static String decrypt(String encrypted, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(UTF8), "AES"));
        // A wrong key or altered text can fail the padding check and throw instead of returning
        // text.
        return new String(cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), UTF8);
    }
}
