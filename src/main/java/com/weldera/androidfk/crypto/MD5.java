/*
 * Hashes bytes with the platform MessageDigest and writes each digest byte as two lowercase hex
 * digits, high nibble first.
 */
package com.weldera.androidfk.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as 32 lowercase hex digits.
 */
public class MD5 {

    /**
     * Digests the UTF-8 bytes of the text.
     */
    public static String encrypt(String text) throws NoSuchAlgorithmException {
        return getMessageDigest(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String getMessageDigest(byte[] data) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(data);
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // Masking after the shift drops the sign bits of a negative byte: byte 0xA5 (-91)
            // gives -6 & 0xf = 10, so 'a', then 5, so '5'.
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
