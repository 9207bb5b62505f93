/*
 * Turns a string into its SHA-256 digest in lowercase hex; sign keeps no state between calls.
 */
package com.solvevia.vietidsdk;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Signs request values for the VietID backend.
 */
public final class SignatureUtil {

    /**
     * Lowercase hex SHA-256 of the UTF-8 bytes.
     */
    public static String sign(String data) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(data.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Each of the 32 digest bytes gives exactly two digits, a negative byte formatting
                // as its unsigned value, so the result is always 64 characters long.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
