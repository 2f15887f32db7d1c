/*
 * Runs three login flows through authClient (pre-login, login and one-click login) and turns each
 * JSON callback into a ResultHandler result delivered on the main thread. A resultCode of 103000
 * counts as success; any other code becomes an SdkException carrying that code as a string.
 * preLoginAndLogin chains the flows: a successful preLogin triggers login with the same appId and
 * appKey. A successful login stores the phone number and access code in JiYanSdk, while a
 * successful one-click login stores the token and clears the access code and expiry.
 */
package com.ixrenix.jiyansdk.f;

import com.ixrenix.jiyansdk.JiYanSdk;
import com.ixrenix.jiyansdk.i.AppContext;
import com.ixrenix.jiyansdk.i.MainThread;
import com.ixrenix.jiyansdk.i.ResultHandler;
import com.ixrenix.jiyansdk.i.SdkException;
import com.ixrenix.jiyansdk.i.SdkLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class CarrierLoginHelper {
    private static final String TAG = "com.ixrenix.jiyansdk.f.a";
    /**
     * Built once when the class is initialized, from whatever AppContext.context holds at that
     * moment; later changes to the context are not seen here.
     */
    private static a.a.a.a.c.a_2 authClient = a.a.a.a.c.a_2.a(AppContext.context);

    public static void oneClickLogin(final ResultHandler handler) {
        // The parameter is whatever JiYanSdk holds at call time; this method does not check it.
        final String input = JiYanSdk.getOneClickLoginParam();
        SdkLogger.log("移动OneClickLogin输入", input);
        authClient.a(input, new a.a.a.a.c.b_2() {
            @Override
            public void a(int i, JSONObject jsonObject) {
                SdkLogger.log("移动OneClickLogin输出", jsonObject);
                handleOneClickResult(jsonObject, handler);
            }
        });
    }

    static <T> void notifyResult(final T t, final SdkException e, final ResultHandler handler) {
        MainThread.runOnMain(new MainThread.Task() {
            @Override
            public void execute() {
                handler.onResult(t, e);
            }
        });
    }


    private static void preLogin(final String appId, final String appKey, final ResultHandler handler) {
        SdkLogger.log("移动PreLogin输入", appId, appKey);
        authClient.a(appId, appKey, new a.a.a.a.c.b_2() {
            @Override
            public void a(int i, JSONObject jsonObject) {
                SdkLogger.log("移动PreLogin输出", jsonObject);
                handlePreLoginResult(jsonObject, handler);
            }
        }, -1);
    }

    public static void preLoginAndLogin(final ResultHandler handler) {
        // Both values are captured once, so login uses the same appId and appKey that preLogin
        // used even if JiYanSdk changes in between.
        final String appId = JiYanSdk.getAppId();
        final String appKey = JiYanSdk.getAppKey();

        preLogin(appId, appKey, new ResultHandler() {
            @Override
            public <T> void onResult(T t, SdkException e) {
                if (e != null) {
                    // A pre-login error is forwarded unchanged and login is skipped.
                    notifyResult(t, e, handler);
                } else {
                    // Called from preLogin's handler, which notifyResult runs on the main thread,
                    // so login is always started from there.
                    login(appId, appKey, handler);
                }
            }
        });
    }

    public static void login(String appId, String appKey, final ResultHandler handler) {
        SdkLogger.log("移动Login输入", appId, appKey);
        authClient.b(appId, appKey, new a.a.a.a.c.b_2() {
            @Override
            public void a(int i, JSONObject jsonObject) {
                SdkLogger.log("移动Login输出", jsonObject);
                handleLoginResult(jsonObject, handler);
            }
        }, -1);
    }


    private static void handlePreLoginResult(JSONObject jsonObject, ResultHandler handler) {
        try {
            // getInt throws JSONException when resultCode is missing or not numeric, which the
            // catch below turns into "90011".
            int resultCode = jsonObject.getInt("resultCode");
            if (resultCode == 103000) {
                notifyResult(null, null, handler);
            } else {
                // For example, a resultCode of 200 produces code "200", with the whole JSON used
                // as both message and detail.
                notifyResult(null, new SdkException(resultCode + "", jsonObject.toString(), jsonObject.toString()), handler);
            }
        } catch (Exception e) {
            SdkLogger.log(TAG, e.getMessage(), 1);
            if (e instanceof JSONException) {
                notifyResult(null, new SdkException("90011", e.getMessage(), jsonObject.toString()), handler);
            } else {
                notifyResult(null, new SdkException("99999", e.getMessage(), jsonObject.toString()), handler);
            }
        }
    }

    static void handleLoginResult(JSONObject jsonObject, ResultHandler handler) {
        try {
            int resultCode = jsonObject.getInt("resultCode");
            if (resultCode == 103000) {
                // Both reads come before any setter, so a success reply missing either field
                // stores nothing and reports "90011".
                String phone = jsonObject.getString("securityphone");
                String accessCode = jsonObject.getString("accessCode");
                JiYanSdk.setPhoneNumber(phone);
                JiYanSdk.setAccessCode(accessCode);
                // The expiry is always the fixed string "600" after a successful login.
                JiYanSdk.setExpiredTime("600");
                // Delivers the value read back from JiYanSdk rather than the local phone variable.
                notifyResult(JiYanSdk.getPhoneNumber(), null, handler);
            } else {
                notifyResult(null, new SdkException(resultCode + "", jsonObject.toString(), jsonObject.toString()), handler);
            }
        } catch (Exception e) {
            SdkLogger.log(TAG, e.getMessage(), 1);
            if (e instanceof JSONException) {
                notifyResult(null, new SdkException("90011", e.getMessage(), jsonObject.toString()), handler);
            } else {
                notifyResult(null, new SdkException("99999", e.getMessage(), jsonObject.toString()), handler);
            }
        }
    }

    static void handleOneClickResult(JSONObject jsonObject, ResultHandler handler) {
        try {
            int resultCode = jsonObject.getInt("resultCode");
            if (resultCode == 103000) {
                // optString yields "" when the token is absent, so a success code with no token
                // still stores and delivers an empty token.
                String token = jsonObject.optString("token");
                JiYanSdk.setToken(token);
                // Clears the expiry and access code that an earlier successful login may have left
                // in JiYanSdk.
                JiYanSdk.setExpiredTime("");
                JiYanSdk.setAccessCode("");
                notifyResult(token, null, handler);
            } else {
                // Unlike the other handlers, the message is empty here and only the detail holds
                // the JSON.
                notifyResult(null, new SdkException(resultCode + "", "", jsonObject.toString()), handler);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof JSONException) {
                notifyResult(null, new SdkException("90011", e.getMessage(), jsonObject.toString()), handler);
            } else {
                // Non-JSON failures get an empty code here, where the other handlers use "99999".
                notifyResult(null, new SdkException("", e.getMessage(), jsonObject.toString()), handler);
            }
        }
    }
}
