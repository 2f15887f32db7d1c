/*
 * Builds a signed token. A query string of key, expiry, current time and a random number is signed
 * with HMAC-SHA1 under the secret, and the token is the Base64 of the digest followed by that
 * string.
 */
package com.seldatec.yf_faceid_plugin;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignatureUtil {
    /**
     *  签名方法
     */
    public static String signRequest(String apiKey, String apiSecret, long currentTimestamp, long expireTimestamp) {
        String originalSign = null;
        try {
            String sign = null;
            // 格式: a=apiKey&b=过期时间&c=当前时间&d=随机数

            int random = Math.abs(new Random().nextInt());
            // b is the expiry and c is the current time: key k, expiry 360, current 0 and random
            // 42 give "a=k&b=360&c=0&d=42".
            originalSign = String.format("a=%s&b=%d&c=%d&d=%d", apiKey, expireTimestamp, currentTimestamp, random);
            byte[] signatureBytes = hmacSha1(originalSign, apiSecret);
            byte[] originalBytes = originalSign.getBytes();
            // Widens the digest array and copies the plain bytes after it, so decoding yields the
            // digest and then the text.
            signatureBytes = Arrays.copyOf(signatureBytes,
                    signatureBytes.length + originalBytes.length);
            System.arraycopy(originalBytes, 0, signatureBytes, signatureBytes.length
                    - originalBytes.length, originalBytes.length);
            sign = base64Encode(signatureBytes);
            // Base64.DEFAULT inserts line breaks; removing whitespace leaves a single line.
            sign = sign.replaceAll("[\\s*\t\n\r]", "");
            return sign;
        } catch (Exception exception) {
            // Any exception is logged and the method returns null.
            exception.printStackTrace();
        }
        return null;
    }

    /**
     * Base64编码
     */
    public static String base64Encode(byte[] content) {
        return Base64.encodeToString(content, Base64.DEFAULT);
    }

    /**
     * HMAC-SHA1签名
     */
    public static byte[] hmacSha1(String content, String secret) throws InvalidKeyException, NoSuchAlgorithmException {
        return hmacSha1(content.getBytes(), secret);
    }

    /**
     * HMAC-SHA1签名
     */
    public static byte[] hmacSha1(byte[] content, String secret) throws InvalidKeyException, NoSuchAlgorithmException {
        // getBytes uses the platform default charset for both the key and the content.
        Mac mac = Mac.getInstance("HmacSHA1");
        SecretKeySpec key = new SecretKeySpec(secret.getBytes(), "HmacSHA1");
        mac.init(key);
        return mac.doFinal(content);
    }
}
