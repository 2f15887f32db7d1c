/*
 * Performs the same two-step login for a second carrier over plain HTTP instead of a vendor SDK.
 * preLogin stores the app id and key in CipherKeys, obtains a network from NetworkSwitcher, sends
 * a GET bound to that network, decrypts the hex AES reply with the session key and stores access
 * code, phone number and a fixed expiry in JiYanSdk. oneClickLogin then posts an OAuth-style
 * password grant with the stored access code as username and stores the returned access token.
 * Results reach the ResultHandler on the main thread; 10002 marks transport failures, 90009 a
 * reply without token fields, 90011 malformed JSON and 99999 anything else.
 */
package com.ixrenix.jiyansdk.unicom;

import android.net.Network;
import android.os.Build;

import com.ixrenix.jiyansdk.JiYanSdk;
import com.ixrenix.jiyansdk.i.AppContext;
import com.ixrenix.jiyansdk.i.HttpCallback;
import com.ixrenix.jiyansdk.i.HttpPoster;
import com.ixrenix.jiyansdk.i.MainThread;
import com.ixrenix.jiyansdk.i.ResultHandler;
import com.ixrenix.jiyansdk.i.SdkException;
import com.ixrenix.jiyansdk.i.SdkLogger;
import com.ixrenix.jiyansdk.network.NetworkSwitcher;
import com.ixrenix.jiyansdk.crypto.AesCrypto;
import com.ixrenix.jiyansdk.crypto.Base64Codec;
import com.ixrenix.jiyansdk.request.ParamBuilder;
import com.ixrenix.jiyansdk.request.QueryBuilder;
import com.ixrenix.jiyansdk.identity.RandomKey;
import com.ixrenix.jiyansdk.device.CipherKeys;
import com.ixrenix.jiyansdk.device.SignUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UnicomLogin {
    /**
     * Tag passed to SdkLogger, with level 1, when a step fails.
     */
    private static final String logTag = "com.ixrenix.jiyansdk.h.a";

    public static void oneClickLogin(final ResultHandler handler) {
        try {
            String accessCode = JiYanSdk.getAccessCode();
            SdkLogger.log("联通OneClickLogin输入", accessCode);
            JSONObject extPara = new JSONObject();
            // The password is the MD5 of a random UUID, so it differs on every call.
            extPara.put("password", SignUtil.md5(RandomKey.generateUuid()));
            extPara.put("grant_type", "password");
            extPara.put("username", accessCode);
            extPara.put("scope", "read,write");
            extPara.put("loginmode", "0");
            // QueryBuilder turns the JSON fields into a body joined with '&'.
            String sortData = QueryBuilder.toQueryString(extPara.toString(), "&");
            // One timestamp feeds both the signature and the URL query, so both must use the same
            // value t.
            String t = System.currentTimeMillis() + "";
            // Signature is the upper-case MD5 of the timestamp followed by the app key; the
            // Authorization header then carries appId:signature in Base64 after the word basic.
            String encodedStr = SignUtil.md5(t + JiYanSdk.getAppKey()).toUpperCase();
            String basicStr = JiYanSdk.getAppId() + ":" + encodedStr;
            String auth = "basic " + Base64Codec.encode(basicStr.getBytes());
            // App signing value from SignUtil for this package, URL-encoded as UTF-8 before it
            // goes into a header.
            String packSign = URLEncoder.encode(SignUtil.encryptAppSign(AppContext.context, AppContext.context.getPackageName()), "utf-8");
            String url = "https://opencloud.wostore.cn/authz/oauth/token?timestamp=" + t;
            Map<String, String> header = new HashMap<>();
            header.put("Authorization", auth);
            header.put("charset", "UTF-8");
            header.put("packname", AppContext.context.getPackageName());
            header.put("version", "3.3.0AR00B0618");
            header.put("accept", "*/*");
            header.put("packsign", packSign);
            // The failure path passes an empty body, which onOneClickResult ignores because the
            // exception is non-null.
            HttpPoster.post(header, url, sortData, new HttpCallback() {
                @Override
                public void onSuccess(String data) {
                    onOneClickResult(data, null, handler);
                }

                @Override
                public void onFailure(Exception e) {
                    onOneClickResult("", e, handler);
                }
            });
        } catch (Exception e) {
            // Errors thrown while building the request are reported directly, with the message as
            // both text and detail.
            SdkLogger.log(logTag, e.getMessage(), 1);
            if (e instanceof JSONException) {
                dispatchResult(null, new SdkException("90011", e.getMessage(), e.getMessage()), handler);
            } else {
                dispatchResult(null, new SdkException("99999", e.getMessage(), e.getMessage()), handler);
            }
        }
    }

    /**
     * Same main-thread hand-off as in the other login path; one of result and sdkException is
     * non-null per call.
     */
    static <T> void dispatchResult(final T result, final SdkException sdkException, final ResultHandler handler) {
        MainThread.runOnMain(new MainThread.Task() {
            @Override
            public void execute() {
                handler.onResult(result, sdkException);
            }
        });

    }

    static void onPreLoginResult(String json, Exception exception, ResultHandler handler) {
        SdkLogger.log("联通PreLogin输出", json, exception);
        // A non-null exception means no usable reply, so it maps to 10002 without parsing.
        if (exception == null) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String code = jsonObject.optString("code");
                String msg = jsonObject.optString("msg");
                String data = jsonObject.optString("data");
                if ("0".equals(code)) {
                    // data holds hex ciphertext; it is AES-decrypted with the session key from
                    // CipherKeys, then URL-decoded into the JSON carrying accessCode and mobile.
                    String decrypt = AesCrypto.decrypt(data, CipherKeys.getSessionKey());
                    String decryptUrl = URLDecoder.decode(decrypt, "UTF-8");
                    JSONObject dataJson = new JSONObject(decryptUrl);
                    String accessCode = dataJson.optString("accessCode");
                    String number = dataJson.optString("mobile");
                    // The reply carries no expiry here, so a fixed "600" is stored.
                    String expiredTime = "600";
                    JiYanSdk.setAccessCode(accessCode);
                    JiYanSdk.setPhoneNumber(number);
                    JiYanSdk.setExpiredTime(expiredTime);
                    dispatchResult(JiYanSdk.getPhoneNumber(), null, handler);
                } else {
                    dispatchResult(null, new SdkException(code, msg, json),
                            handler);
                }
            } catch (Exception e) {
                SdkLogger.log(logTag, e.getMessage(), 1);
                if (e instanceof JSONException) {
                    dispatchResult(null, new SdkException("90011", e.getMessage(), json), handler);
                } else {
                    dispatchResult(null, new SdkException("99999", e.getMessage(), json), handler);
                }
            }
        } else {
            // Covers network-switch errors, non-200 responses and I/O exceptions from
            // requestPreLogin alike.
            dispatchResult(null, new SdkException("10002", exception.getMessage(), exception.getMessage()), handler);
        }

    }

    private static void requestPreLogin(final String appId, final String appKey, final ResultHandler handler) {
        // Credentials go into CipherKeys before the request is built.
        CipherKeys.setClientId(appId);
        CipherKeys.setSignSecret(appKey);
        SdkLogger.log("联通PreLogin输入", appId);
        NetworkSwitcher.switchNetwork(new NetworkSwitcher.SwitchCallback() {
            @Override
            public void onResult(Network network, SdkException err) {
                // Without a network the request is skipped and the error goes straight to
                // onPreLoginResult.
                if (err != null) {
                    onPreLoginResult(null, err, handler);
                    return;
                }
                InputStream in;
                ByteArrayOutputStream out;
                HttpURLConnection conn = null;
                try {
                    // Parameters built by ParamBuilder for type 1 are joined with '&' into the
                    // query string.
                    String preloginUrl = "http://opencloud.wostore.cn/openapi/netauth/precheck/wp?" + QueryBuilder.toQueryString(ParamBuilder.buildRequestJson(AppContext.context, 1), "&");
                    URL url = new URL(preloginUrl);
                    // On API 21 and up, a non-null network opens the connection through that
                    // network so the request leaves over it; otherwise the default route is used.
                    conn = (HttpURLConnection) (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && network != null ? network.openConnection(url) : url.openConnection());
                    // 设置是否从httpUrlConnection读入，默认情况下是true;
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    conn.setUseCaches(false);
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.connect();
                    // Any status but 200 becomes 10002 without reading the body.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        // 获取输入流
                        in = conn.getInputStream();
                        // 一次读多个字节
                        byte[] tempBytes = new byte[10 * 1024];
                        out = new ByteArrayOutputStream();
                        // 将网络流读数据到内存输出流拿到数据字节
                        do {
                            // Reads up to 10 KB per pass until read returns -1 at end of stream; a
                            // read of 0 bytes just loops again.
                            int b = in.read(tempBytes);
                            if (b > -1) {
                                out.write(tempBytes, 0, b);
                            } else {
                                break;
                            }
                        } while (true);
                        // Decodes the collected bytes with the platform default charset.
                        String jsonStr = out.toString();
                        out.close();
                        in.close();
                        onPreLoginResult(jsonStr, null, handler);
                    } else {
                        onPreLoginResult(null, new SdkException("10002"), handler);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onPreLoginResult(null, e, handler);
                } finally {
                    // Releases the connection's streams and socket on every path.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }

            }
        });
    }

    /**
     * Reads the credentials from JiYanSdk and hands them to requestPreLogin, which does the work
     * in NetworkSwitcher's callback.
     */
    public static void preLogin(final ResultHandler handler) {
        final String appId = JiYanSdk.getAppId();
        final String appKey = JiYanSdk.getAppKey();
        requestPreLogin(appId, appKey, handler);
    }

    static void onOneClickResult(String json, Exception exception, ResultHandler resultHandler) {
        SdkLogger.log("联通OneClickLogin输出", json, exception);
        if (exception == null) {
            try {
                JSONObject loginJson = new JSONObject(json);
                // Both expires_in and access_token must be present; otherwise the reply counts as
                // an authentication failure, 90009.
                if (!loginJson.has("expires_in") || !loginJson.has("access_token")) {
                    dispatchResult(null, new SdkException("90009", "认证失败", json), resultHandler);
                    return;
                }
                // expires_in is stored here and then cleared along with the access code below, so
                // after success only the token remains set.
                JiYanSdk.setExpiredTime(loginJson.optString("expires_in"));
                String token = loginJson.optString("access_token");
                JiYanSdk.setToken(token);
                JiYanSdk.setExpiredTime("");
                JiYanSdk.setAccessCode("");
                dispatchResult(token, null, resultHandler);
            } catch (Exception e) {
                SdkLogger.log(logTag, e.getMessage(), 1);
                if (e instanceof JSONException) {
                    dispatchResult(null, new SdkException("90011", e.getMessage(), json), resultHandler);
                } else {
                    dispatchResult(null, new SdkException("99999", e.getMessage(), json), resultHandler);
                }
            }
        } else {
            // Transport failures from HttpPoster map to 10002 with the exception message.
            dispatchResult(null, new SdkException("10002", exception.getMessage(), exception.getMessage()), resultHandler);
        }
    }

}
