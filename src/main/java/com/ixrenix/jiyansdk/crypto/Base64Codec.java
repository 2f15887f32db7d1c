/*
 * Encodes bytes as standard-alphabet Base64 on one line (NO_WRAP) and decodes such text back to
 * bytes.
 */
package com.ixrenix.jiyansdk.crypto;

import android.util.Base64;

/**
 * Standard Base64 on one line.
 */
public final class Base64Codec {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
