/*
 * Runs a carrier authentication SDK's two steps through CtAuth: preLogin initializes it with the
 * app credentials and requests a pre-login, then oneClickLogin requests the login itself. Each SDK
 * reply is a JSON string that an on...Result method parses, storing access code, phone number,
 * expiry, token and auth code in the shared JiYanSdk state. Results and errors reach the caller's
 * ResultHandler on the main thread via dispatchResult. oneClickLogin reads the access code stored
 * by onPreLoginResult, so preLogin must succeed first. Errors carry the SDK's result code, or
 * 90011 for malformed JSON and 99999 for anything else.
 */
package com.ixrenix.jiyansdk.telecom;

import android.text.TextUtils;

import cn.com.chinatelecom.account.api.CtSetting;
import cn.com.chinatelecom.account.sdk.CtAuth;
import cn.com.chinatelecom.account.sdk.ResultListener;

import com.ixrenix.jiyansdk.JiYanSdk;
import com.ixrenix.jiyansdk.i.AppContext;
import com.ixrenix.jiyansdk.i.MainThread;
import com.ixrenix.jiyansdk.i.ResultHandler;
import com.ixrenix.jiyansdk.i.SdkException;
import com.ixrenix.jiyansdk.i.SdkLogger;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class TelecomLogin {
    /**
     * Tag passed to SdkLogger, with level 1, when a reply fails to parse.
     */
    private static final String logTag = "com.ixrenix.jiyansdk.g.a";

    public static void oneClickLogin(final ResultHandler handler) {
        String accessCode = JiYanSdk.getAccessCode();
        SdkLogger.log("电信OneClickLogin输入", accessCode);
        // Compares the current time in milliseconds with the stored expiry: until it is passed,
        // requestLogin2 runs without the access code; otherwise requestLogin sends the stored
        // access code explicitly.
        if (new Date().getTime() <= JiYanSdk.getExpiredTime()) {
            CtAuth.getInstance().requestLogin2(new ResultListener() {
                @Override
                public void onResult(String json) {
                    SdkLogger.log("电信OneClickLogin输出", json);
                    onOneClickResult(json, handler);
                }
            });
        } else {
            CtAuth.getInstance().requestLogin(accessCode, new CtSetting(3000, 3000, 10000), new ResultListener() {
                @Override
                public void onResult(String json) {
                    SdkLogger.log("电信OneClickLogin输出", json);
                    onOneClickResult(json, handler);
                }
            });
        }
    }

    /**
     * Posts the handler call to the main thread, so callers get results there whatever thread the
     * SDK callback ran on; every call in this class passes exactly one of result and sdkException
     * as non-null.
     */
    static <T> void dispatchResult(final T result, final SdkException sdkException, final ResultHandler handler) {
        MainThread.runOnMain(new MainThread.Task() {
            @Override
            public void execute() {
                handler.onResult(result, sdkException);
            }
        });
    }

    public static void preLogin(final ResultHandler handler) {
        String appId = JiYanSdk.getAppId();
        String appKey = JiYanSdk.getAppKey();
        SdkLogger.log("电信PreLogin输入", appId);
        // init must come before requestPreLogin so the request uses these credentials and the
        // current logging switch.
        CtAuth.getInstance().init(AppContext.context, appId, appKey, SdkLogger.enabled);
        CtAuth.getInstance().requestPreLogin(new CtSetting(3000, 3000, 10000), new ResultListener() {
            @Override
            public void onResult(String json) {
                SdkLogger.log("电信PreLogin输出", json);
                onPreLoginResult(json, handler);
            }
        });
    }

    private static void onPreLoginResult(String json, ResultHandler handler) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String msg = jsonObject.optString("msg");
            int result = jsonObject.optInt("result");
            // Result 0 means success; the data object's access code, number and expiry become
            // shared state for the login step.
            if (result == 0) {
                // If data is absent, optJSONObject returns null and the next line throws a
                // NullPointerException, reported as 99999.
                JSONObject jsonObject1 = jsonObject.optJSONObject("data");
                String accessCode = jsonObject1.optString("accessCode");
                String number = jsonObject1.optString("number");
                int expiredTime = jsonObject1.optInt("expiredTime");
                JiYanSdk.setAccessCode(accessCode);
                JiYanSdk.setPhoneNumber(number);
                // The expiry is stored as text; a missing field gives 0 from optInt, stored as
                // "0".
                JiYanSdk.setExpiredTime(expiredTime + "");
                // Sends the number as read back from JiYanSdk rather than the local value.
                dispatchResult(JiYanSdk.getPhoneNumber(), null, handler);
            } else {
                dispatchResult(null, new SdkException(result + "", msg, json), handler);
            }
        } catch (Exception e) {
            SdkLogger.log(logTag, e.getMessage(), 1);
            if (e instanceof JSONException) {
                dispatchResult(null, new SdkException("90011", e.getMessage(), json), handler);
            } else {
                dispatchResult(null, new SdkException("99999", e.getMessage(), json), handler);
            }
        }
    }


    static void onOneClickResult(String json, ResultHandler resultHandler) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String msg = jsonObject.optString("msg");
            int result = jsonObject.optInt("result");
            if (result != 0) {
                dispatchResult(null, new SdkException(result + "", msg, jsonObject.toString()), resultHandler);
            } else {
                JSONObject jsonObject1 = jsonObject.optJSONObject("data");
                String accessCode = jsonObject1.optString("accessCode");
                String authCode = jsonObject1.optString("authCode");
                // Only when both codes are non-empty is anything stored or dispatched; if either
                // is empty, the handler is not called.
                if (!TextUtils.isEmpty(accessCode) && !TextUtils.isEmpty(authCode)) {
                    JiYanSdk.setToken(accessCode);
                    JiYanSdk.setAuthCode(authCode);
                    // Clears the pre-login values once they have produced a token.
                    JiYanSdk.setExpiredTime("");
                    JiYanSdk.setAccessCode("");
                    dispatchResult(accessCode, null, resultHandler);
                }
            }
        } catch (Exception e) {
            SdkLogger.log(logTag, e.getMessage(), 1);
            if (e instanceof JSONException) {
                dispatchResult(null, new SdkException("90011", e.getMessage(), json), resultHandler);
            } else {
                dispatchResult(null, new SdkException("99999", e.getMessage(), json), resultHandler);
            }
        }
    }
}
