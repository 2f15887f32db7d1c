/*
 * Sets the app credentials (ID, key, secret) and carrier that this SDK keeps in static JiYanSdk
 * state, either from values the caller passes to init or from a JSON POST to a remote endpoint
 * made by start. start first checks the package name, SIM carrier and network type, stopping early
 * with a distinct error code on the first check that fails, and only then sends the request.
 * handleResponse parses the reply, checks the code and the credentials, and stores them. Every
 * outcome reaches the caller's ResultHandler through notifyResult, which runs it on the main
 * thread; success is reported as a null result with a null error.
 */
package com.ixrenix.jiyansdk.e;

import android.content.Context;
import android.text.TextUtils;

import com.ixrenix.jiyansdk.JiYanSdk;
import com.ixrenix.jiyansdk.i.AppContext;
import com.ixrenix.jiyansdk.i.Carrier;
import com.ixrenix.jiyansdk.i.HttpCallback;
import com.ixrenix.jiyansdk.i.HttpPoster;
import com.ixrenix.jiyansdk.i.MainThread;
import com.ixrenix.jiyansdk.i.NetworkType;
import com.ixrenix.jiyansdk.i.NetworkUtils;
import com.ixrenix.jiyansdk.i.ResultHandler;
import com.ixrenix.jiyansdk.i.SdkException;
import com.ixrenix.jiyansdk.i.SdkLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfoLoader {
    private static final String TAG = "com.ixrenix.jiyansdk.e.a";

    /**
     * Each failed check reports its own code and returns before any network call, so the handler
     * is called exactly once per call on every path shown here.
     */
    public static void start(final ResultHandler handler) {
        try {
            String packageName = readPackageName(AppContext.context);
            if (TextUtils.isEmpty(packageName)) {
                SdkException error = new SdkException("90003");
                SdkLogger.log("即验Init检查", error);
                notifyResult(null, error, handler);
                return;
            }

            Carrier carrier = NetworkUtils.getCurrentCarrier();
            // Both an unknown carrier and a missing SIM share code "10004".
            if (carrier == Carrier.UNKNOW || carrier == Carrier.NOSIM) {
                SdkException error = new SdkException("10004");
                SdkLogger.log("即验Init检查", error);
                notifyResult(null, error, handler);
                return;
            }

            NetworkType networkType = NetworkUtils.getNetworkType();
            if (networkType == NetworkType.UNKNOW) {
                SdkException error = new SdkException("10001");
                SdkLogger.log("即验Init检查", error);
                notifyResult(null, error, handler);
                return;
            }

            // A known network type is still rejected when it is WiFi, so only known non-WiFi types
            // reach the request.
            if (networkType == NetworkType.WIFI) {
                SdkException error = new SdkException("10003");
                SdkLogger.log("即验Init检查", error);
                notifyResult(null, error, handler);
                return;
            }

            // Runs only once every check has passed and before the request is built.
            JiYanSdk.prepare();

            String carrierName = Carrier.toKey(carrier);
            // The request type is always "0" here.
            String type = "0";

            final Map<String, String> map = new HashMap<>();
            map.put("packageName", packageName);
            map.put("type", type);
            map.put("carrier", carrierName);
            // The body holds the keys packageName, type and carrier; the key order follows the
            // HashMap and is not fixed.
            JSONObject jo = new JSONObject(map);
            SdkLogger.log("即验Init输入", jo);
            Map<String, String> header = new HashMap<>();
            header.put("Content-Type", "application/json;charset=utf-8");
            HttpPoster.post(header, "https://sdk-api.example/v1.0.0/loginToken/getApp", jo.toString(), new HttpCallback() {
                @Override
                public void onSuccess(String s) {
                    handleResponse(s, null, handler);
                }

                @Override
                public void onFailure(Exception e) {
                    // A transport failure passes an empty body together with the exception, so
                    // handleResponse takes its error branch and reports "10002".
                    handleResponse("", e, handler);
                }
            });
        } catch (Exception e) {
            // Any exception thrown while building or sending the request is reported with an empty
            // code and the exception message.
            notifyResult(null, new SdkException("", e.getMessage(), ""), handler);
        }
    }

    /**
     * Returns "" on any lookup exception, so start treats a failed lookup the same as an empty
     * package name ("90003").
     */
    private static String readPackageName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
        } catch (Exception e) {
            return "";
        }
    }

    private static void handleResponse(String response, Exception e, ResultHandler handler) {
        SdkLogger.log("即验Init输出", response, e);
        if (e == null) {
            try {
                JSONObject jo = new JSONObject(response);
                String respCode = jo.optString("code");
                String msg = jo.optString("msg");
                // Value is read but discarded.
                jo.optString("created");
                final JSONObject data = jo.optJSONObject("data");

                // optString gives "" when "code" is absent, so a reply with no code also fails
                // here, carrying the server's msg and the raw body.
                if (!"0".equals(respCode)) {
                    notifyResult(null, new SdkException(respCode, msg, response), handler);
                    return;
                }

                // If "data" is missing or not an object, data is null and this call throws
                // NullPointerException, which the catch below reports as "99999".
                String appIdEf = data.optString("appId");
                String appKeyEf = data.optString("appKey");
                String appSecretEf = data.optString("appSecret");

                if (TextUtils.isEmpty(appIdEf)) {
                    notifyResult(null, new SdkException("90007", "", response), handler);
                    return;
                }

                // At least one of key and secret must be non-empty: an empty key with secret "s"
                // passes, while both empty gives "90006".
                if (TextUtils.isEmpty(appKeyEf) && TextUtils.isEmpty(appSecretEf)) {
                    notifyResult(null, new SdkException("90006", "", response), handler);
                    return;
                }

                JiYanSdk.setAppId(appIdEf);
                JiYanSdk.setAppKey(appKeyEf);
                JiYanSdk.setAppSecret(appSecretEf);

                // The carrier is read again when the reply arrives, not reused from the value that
                // was sent.
                JiYanSdk.setCarrier(Carrier.toKey(NetworkUtils.getCurrentCarrier()));
                notifyResult(null, null, handler);
            } catch (Exception e1) {
                SdkLogger.log(TAG, e1.getMessage(), 1);
                // An unparsable body raises JSONException and yields "90011"; any other exception
                // yields "99999".
                if (e1 instanceof JSONException) {
                    notifyResult(null, new SdkException("90011", e1.getMessage(), response), handler);
                } else {
                    notifyResult(null, new SdkException("99999", e1.getMessage(), response), handler);
                }
            }
        } else {
            // The exception message is used as both the message and the detail.
            notifyResult(null, new SdkException("10002", e.getMessage(), e.getMessage()), handler);
        }
    }

    /**
     * Posts the handler call to the main thread, so callers always get the result asynchronously
     * even when it is ready at once.
     */
    static <T> void notifyResult(final T t, final SdkException e, final ResultHandler handler) {
        MainThread.runOnMain(new MainThread.Task() {
            @Override
            public void execute() {
                handler.onResult(t, e);
            }
        });
    }

    public static void init(String appId, String appKey, String appSecret, ResultHandler handler) {
        // All three arguments must equal the sentinel to trigger the remote load; if only some
        // match, they are validated and stored as literal credentials.
        boolean defaultLoad = "DEFAULT_APP_INFO".equals(appId)
                && "DEFAULT_APP_INFO".equals(appKey)
                && "DEFAULT_APP_INFO".equals(appSecret);

        if (defaultLoad) {
            start(handler);
            return;
        }

        SdkException error = null;
        // Applies the same rules as handleResponse: appId is required, and appKey and appSecret
        // may not both be empty.
        if (TextUtils.isEmpty(appId)) {
            error = new SdkException("90007", "", "appId不能为空");
        } else if (TextUtils.isEmpty(appKey) && TextUtils.isEmpty(appSecret)) {
            error = new SdkException("90006", "", "appKey和appSecret不能同时为空");
        }

        if (error != null) {
            notifyResult(null, error, handler);
            return;
        }

        JiYanSdk.setAppId(appId);
        JiYanSdk.setAppKey(appKey);
        JiYanSdk.setAppSecret(appSecret);

        JiYanSdk.setCarrier(Carrier.toKey(NetworkUtils.getCurrentCarrier()));
        notifyResult(null, null, handler);
    }
}
