/*
 * Holds three process-wide strings in static fields with plain getters and setters. ParamBuilder
 * writes a new session key on each request and reads the client id, and both SignUtil and
 * ParamBuilder read the sign secret, so it must be set first.
 */
package com.ixrenix.jiyansdk.device;

public final class CipherKeys {
    private static String sessionKey = "";
    private static String clientId = "";
    private static String signSecret = "";

    public static String getSessionKey() {
        return sessionKey;
    }

    public static void setSessionKey(String key) {
        sessionKey = key;
    }

    public static String getClientId() {
        return clientId;
    }

    public static void setClientId(String id) {
        clientId = id;
    }

    public static String getSignSecret() {
        return signSecret;
    }

    public static void setSignSecret(String secret) {
        signSecret = secret;
    }
}
