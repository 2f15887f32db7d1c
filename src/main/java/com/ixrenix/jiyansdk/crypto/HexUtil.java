/*
 * Turns a hex string into bytes, two digits per byte, with null input giving null.
 */
package com.ixrenix.jiyansdk.crypto;

public final class HexUtil {

    public static byte[] hexToBytes(String hex) {
        byte[] bytes = null;
        if (hex == null) {
            bytes = null;
        } else {
            char[] chars = hex.toCharArray();
            bytes = new byte[chars.length / 2];
            for (int i = 0; i < bytes.length; i++) {
                int n = Character.digit(chars[(i << 1)], 16) << 4 | Character.digit(hex.charAt((i << 1) + 1), 16);
                // Maps 128 to 255 into the signed byte range, e.g. "ff" gives 255, then -1; an odd
                // trailing digit is dropped by the halved length.
                if (n > 127) {
                    n -= 256;
                }
                bytes[i] = (byte) n;
            }
        }
        return bytes;
    }
}
