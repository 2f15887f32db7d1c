/*
 * Produces a random 32-character hex key by MD5-hashing a fresh random UUID string, falling back
 * to "0" when the hash comes back empty.
 */
package com.ixrenix.jiyansdk.identity;

import android.text.TextUtils;

import com.ixrenix.jiyansdk.device.SignUtil;

import java.util.UUID;

public class RandomKey {
    public static String generateUuid() {
        String key = "";
        try {
            key = SignUtil.md5(UUID.randomUUID().toString());
            if (TextUtils.isEmpty(key)) {
                key = "0";
            }
        } catch (Exception ignored) {
        }
        return key;
    }
}
