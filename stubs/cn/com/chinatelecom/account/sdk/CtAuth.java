// Stand-in for China Telecom's account SDK (a sign-in service, not served): it answers from the
// device's own line number, with fresh random codes, on a worker thread as the SDK does.
package cn.com.chinatelecom.account.sdk;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.com.chinatelecom.account.api.CtSetting;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CtAuth {
    private static final CtAuth instance = new CtAuth();
    private Context context;
    private String appId;
    private String appKey;
    /** The access code the last pre-login issued; a login is given only for it, once. */
    private String accessCode;

    public static CtAuth getInstance() {
        return instance;
    }

    public void init(Context context, String appId, String appKey, boolean debug) {
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
    }

    /** Pre-login: the masked number and a new access code, valid 600 s. */
    public void requestPreLogin(CtSetting setting, ResultListener listener) {
        String number = context == null ? null
                : ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            answer(listener, -64, "appId或appKey为空", null);
        } else if (TextUtils.isEmpty(number)) {
            answer(listener, -10001, "未取到本机号码", null);
        } else {
            accessCode = UUID.randomUUID().toString().replace("-", "");
            Map<String, Object> data = new HashMap<>();
            data.put("accessCode", accessCode);
            data.put("number", number.substring(0, 3) + "****" + number.substring(number.length() - 4));
            data.put("expiredTime", 600);
            answer(listener, 0, "成功", data);
        }
    }

    /** Login with the access code the pre-login gave. */
    public void requestLogin(String accessCode, CtSetting setting, ResultListener listener) {
        login(accessCode, listener);
    }

    /** Login with the access code this SDK holds from its pre-login. */
    public void requestLogin2(ResultListener listener) {
        login(accessCode, listener);
    }

    private void login(String code, ResultListener listener) {
        if (TextUtils.isEmpty(code) || !code.equals(accessCode)) {
            answer(listener, -10001, "accessCode无效", null);
            return;
        }
        accessCode = null;
        Map<String, Object> data = new HashMap<>();
        data.put("accessCode", UUID.randomUUID().toString().replace("-", ""));
        data.put("authCode", UUID.randomUUID().toString().replace("-", ""));
        answer(listener, 0, "成功", data);
    }

    private static void answer(final ResultListener listener, int result, String msg, Map<String, Object> data) {
        Map<String, Object> json = new HashMap<>();
        json.put("result", result);
        json.put("msg", msg);
        if (data != null) {
            json.put("data", new JSONObject(data));
        }
        final String text = new JSONObject(json).toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.onResult(text);
            }
        }).start();
    }
}
