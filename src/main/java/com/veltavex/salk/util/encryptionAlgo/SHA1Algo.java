/*
 * A static helper that gives a fixed-length text digest for any input.
 */
package com.veltavex.salk.util.encryptionAlgo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SHA1Algo {

    /** The SHA-1 digest of the text's UTF-8 bytes, in lower-case hex. */
    public static String SHA1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // %02x keeps a leading zero, so each of the 20 digest bytes gives two characters;
                // byte 10 gives 0a.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // The checked exception becomes an unchecked one, so callers need no catch.
            throw new IllegalStateException(e);
        }
    }
}
