/*
 * AES-128 in CBC mode with PKCS5 padding: generateRandomKey makes a 16-character key, encrypt
 * turns UTF-8 text into ciphertext written by a local Base64 encoder, and decrypt turns hex
 * ciphertext back into text through HexUtil. The two directions do not mirror each other: encrypt
 * uses an all-zero IV and Base64 output, while decrypt reads hex and takes its IV from the iv
 * field's bytes. Failures of the caught exceptions print a stack trace and yield an empty string
 * or null.
 */
package com.ixrenix.jiyansdk.crypto;

import android.text.TextUtils;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCrypto {
    /**
     * Base64 alphabet indexed by 6-bit values in base64Encode; index 62 is '+' and 63 is '/'.
     */
    private static final char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
    /**
     * IV for decrypt only: the 16 characters give 16 bytes, one AES block, which are not the zero
     * bytes encrypt uses.
     */
    private static byte[] iv = "0000000000000000".getBytes();

    public static String generateRandomKey() {
        String secretKey = "";
        try {
            UUID uuid = UUID.randomUUID();
            String uuidText = uuid.toString();
            if (!TextUtils.isEmpty(uuidText)) {
                // A UUID's text has 36 characters with four dashes; removing them leaves 32 hex
                // digits, and keeping the first 16 gives 16 ASCII bytes, the size of an AES-128
                // key.
                secretKey = uuidText.replace("-", "");
                if (secretKey.length() >= 16) {
                    secretKey = secretKey.substring(0, 16);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return secretKey;
    }

    public static String encrypt(String data, String key) {
        String encryptedBase64 = null;
        try {
            // Key bytes come from the platform charset and must number 16, 24 or 32 for init to
            // accept them; a 16-character key from generateRandomKey gives AES-128.
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            int blockSize = cipher.getBlockSize();
            // A new array is all zeros, so every call uses the same one-block IV (16 bytes for
            // AES), and equal plaintexts under one key encrypt to equal output.
            byte[] initIV = new byte[blockSize];
            IvParameterSpec ivSpec = new IvParameterSpec(initIV);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            byte[] encryptedBytes = cipher.doFinal(data.getBytes("UTF-8"));
            encryptedBase64 = base64Encode(encryptedBytes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return encryptedBase64;
    }

    /**
     * Encodes three bytes as four characters and pads the tail with '='. For a 16-byte ciphertext,
     * five full groups give 20 characters, and the last byte gives two more plus '==', 24 in all.
     */
    private static String base64Encode(byte[] src) {
        int len = src.length;
        StringBuffer sb = new StringBuffer(src.length * 3 / 2);

        int end = len - 3;
        int i = 0;
        int groups = 0;
        while (i <= end) {
            int n = (src[i] & 0xff) << 16 | (src[i + 1] & 0xff) << 8 | src[i + 2] & 0xff;
            sb.append(alphabet[(n >> 18) & 0x3f]);
            sb.append(alphabet[(n >> 12) & 0x3f]);
            sb.append(alphabet[(n >> 6) & 0x3f]);
            sb.append(alphabet[n & 0x3f]);
            i += 3;
            // a space follows every 15 groups of four characters
            if (groups >= 14) {
                sb.append(" ");
                groups = 0;
            } else {
                groups++;
            }
        }

        // Two leftover bytes fill 16 of 24 bits, so three characters carry data and one '=' pads;
        // one leftover byte gives two characters and '=='.
        if (i == len - 2) {
            int n = (src[i] & 0xff) << 16 | (src[i + 1] & 0xff) << 8;
            sb.append(alphabet[(n >> 18) & 0x3f]);
            sb.append(alphabet[(n >> 12) & 0x3f]);
            sb.append(alphabet[(n >> 6) & 0x3f]);
            sb.append("=");
        } else if (i == len - 1) {
            int n = (src[i] & 0xff) << 16;
            sb.append(alphabet[(n >> 18) & 0x3f]);
            sb.append(alphabet[(n >> 12) & 0x3f]);
            sb.append("==");
        }

        return sb.toString();
    }

    /**
     * Expects data as hex text, one byte per digit pair; the byte count must be a multiple of 16
     * or doFinal fails and null is returned.
     */
    public static String decrypt(String data, String key) {
        String plainText = null;
        try {
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            byte[] srcData = cipher.doFinal(HexUtil.hexToBytes(data));
            // Decodes with the platform default charset, whereas encrypt encodes its input as
            // UTF-8 explicitly.
            plainText = new String(srcData);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
        return plainText;
    }

}
