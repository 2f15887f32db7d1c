package com.ixrenix.jiyansdk;

import android.text.TextUtils;

import com.ixrenix.jiyansdk.i.SdkException;

/**
 * The SDK's shared state: the app's keys, the carrier set at init and what the carrier's login
 * gave. All fields are static and shared by the whole process.
 */
public class JiYanSdk {
    private static String appId = "";
    private static String appKey = "";
    private static String appSecret = "";
    private static String carrierKey = "";
    private static String phoneNumber = "";
    private static String accessCode = "";
    private static String token = "";
    private static String authCode = "";
    /** Epoch milliseconds when the access code expires; 0 when none is held. */
    private static long expiredTime = 0;

    /**
     * Runs once init's checks pass: drops what an earlier login left and builds SdkException's
     * tables.
     */
    public static void prepare() {
        phoneNumber = "";
        accessCode = "";
        token = "";
        authCode = "";
        expiredTime = 0;
        SdkException.ensureInitialized();
    }

    public static String getAppId() {
        return appId;
    }

    public static void setAppId(String id) {
        appId = id;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static void setAppSecret(String secret) {
        appSecret = secret;
    }

    /**
     * The carrier's key ("mobile", "unicom", "telecom") as init found it.
     */
    public static void setCarrier(String key) {
        carrierKey = key;
    }

    public static String getCarrierKey() {
        return carrierKey;
    }

    public static String getInitOp() {
        return carrierKey;
    }

    public static String getPhoneNumber() {
        return phoneNumber;
    }

    public static void setPhoneNumber(String number) {
        phoneNumber = number;
    }

    public static String getAccessCode() {
        return accessCode;
    }

    public static void setAccessCode(String code) {
        accessCode = code;
    }

    public static void setToken(String value) {
        token = value;
    }

    public static String getAuthCode() {
        return authCode;
    }

    public static void setAuthCode(String code) {
        authCode = code;
    }

    /**
     * Seconds from now, as text; "" clears the expiry.
     */
    public static void setExpiredTime(String seconds) {
        expiredTime = TextUtils.isEmpty(seconds) ? 0 : System.currentTimeMillis() + Long.parseLong(seconds) * 1000;
    }

    public static long getExpiredTime() {
        return expiredTime;
    }

    /**
     * What China Mobile's one-click call takes: the access code its login gave.
     */
    public static String getOneClickLoginParam() {
        return accessCode;
    }
}
