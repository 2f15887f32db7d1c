// Stand-in for China Mobile's one-click auth SDK (a sign-in service, not served): it answers from the
// device's own line number, with fresh random codes, on a worker thread as the SDK does.
package a.a.a.a.c;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class a_2 {
    private static a_2 instance;
    private final Context context;
    /** The access code the last login issued; a token is given only for it, once. */
    private String accessCode;

    private a_2(Context context) {
        this.context = context;
    }

    public static synchronized a_2 a(Context context) {
        if (instance == null) {
            instance = new a_2(context);
        }
        return instance;
    }

    /** Pre-login: checks the app's keys and that the device has a number. */
    public void a(String appId, String appKey, b_2 listener, int timeout) {
        answer(listener, check(appId, appKey));
    }

    /** Login: the masked number and a new access code. */
    public void b(String appId, String appKey, b_2 listener, int timeout) {
        Map<String, Object> result = check(appId, appKey);
        if (result.get("resultCode").equals(103000)) {
            String number = line1Number();
            accessCode = UUID.randomUUID().toString().replace("-", "");
            result.put("securityphone", number.substring(0, 3) + "****" + number.substring(number.length() - 4));
            result.put("accessCode", accessCode);
        }
        answer(listener, result);
    }

    /** One-click: a token for the access code the login issued. */
    public void a(String param, b_2 listener) {
        Map<String, Object> result = new HashMap<>();
        if (!TextUtils.isEmpty(param) && param.equals(accessCode)) {
            accessCode = null;
            result.put("resultCode", 103000);
            result.put("token", UUID.randomUUID().toString().replace("-", ""));
        } else {
            result.put("resultCode", 103111);
            result.put("desc", "accessCode无效");
        }
        answer(listener, result);
    }

    private Map<String, Object> check(String appId, String appKey) {
        Map<String, Object> result = new HashMap<>();
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            result.put("resultCode", 103101);
            result.put("desc", "appId或appKey为空");
        } else if (TextUtils.isEmpty(line1Number())) {
            result.put("resultCode", 200080);
            result.put("desc", "未取到本机号码");
        } else {
            result.put("resultCode", 103000);
            result.put("desc", "成功");
        }
        return result;
    }

    private String line1Number() {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
    }

    private static void answer(final b_2 listener, Map<String, Object> result) {
        final JSONObject json = new JSONObject(result);
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.a(json.optInt("resultCode"), json);
            }
        }).start();
    }
}
