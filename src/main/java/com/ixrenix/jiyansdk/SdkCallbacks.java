/*
 * Routes the login screen's needs to the SDK. The callback and the open screen live in static
 * fields shared by the process, and pre-login and login go to the CMCC, CUCC or CTCC code chosen
 * from the carrier key held in JiYanSdk. reInit runs SdkInitializer.init again and goes on to
 * preLogin only on success, so one handler receives either init's error or the pre-login result.
 */
package com.ixrenix.jiyansdk;

import android.app.Activity;
import android.content.Intent;

import com.ixrenix.jiyansdk.f.CarrierLoginHelper;
import com.ixrenix.jiyansdk.i.AppContext;
import com.ixrenix.jiyansdk.i.Carrier;
import com.ixrenix.jiyansdk.i.ResultHandler;
import com.ixrenix.jiyansdk.i.SdkException;
import com.ixrenix.jiyansdk.telecom.TelecomLogin;
import com.ixrenix.jiyansdk.ui.LoginActivity;
import com.ixrenix.jiyansdk.ui.LoginCallback;
import com.ixrenix.jiyansdk.unicom.UnicomLogin;

/**
 * The login screen's link to the SDK: its callback, the open screen, and the current carrier's
 * pre-login and login.
 */
public class SdkCallbacks {
    private static LoginCallback loginCallback;
    private static LoginActivity activity;

    public static LoginCallback getCallback() {
        return loginCallback;
    }

    public static void setLoginCallback(LoginCallback callback) {
        loginCallback = callback;
    }

    public static void setActivity(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    /**
     * Opens the login screen from the given activity; the screen reports to the callback.
     */
    public static void openLoginActivity(Activity from, LoginCallback callback) {
        // Set before the screen starts, so the screen can fetch the callback through getCallback
        // once created.
        loginCallback = callback;
        from.startActivity(new Intent(from, LoginActivity.class));
    }

    public static void closeLoginActivity() {
        // Does nothing until a screen has registered itself through setActivity.
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * The pre-login of the carrier init found. Without one the handler gets "10008".
     */
    public static void preLogin(ResultHandler handler) {
        switch (Carrier.fromKey(JiYanSdk.getCarrierKey())) {
            case CMCC:
                CarrierLoginHelper.preLoginAndLogin(handler);
                break;
            case CUCC:
                UnicomLogin.preLogin(handler);
                break;
            case CTCC:
                TelecomLogin.preLogin(handler);
                break;
            // Any other result of Carrier.fromKey answers at once with SdkException "10008" and no
            // data.
            default:
                handler.onResult(null, new SdkException("10008"));
        }
    }

    public static void login(ResultHandler handler) {
        switch (Carrier.fromKey(JiYanSdk.getCarrierKey())) {
            case CMCC:
                CarrierLoginHelper.oneClickLogin(handler);
                break;
            case CUCC:
                UnicomLogin.oneClickLogin(handler);
                break;
            case CTCC:
                TelecomLogin.oneClickLogin(handler);
                break;
            default:
                handler.onResult(null, new SdkException("10008"));
        }
    }

    /**
     * Init again, then pre-login.
     */
    public static void reInit(final ResultHandler handler) {
        SdkInitializer.init(AppContext.context, new ResultHandler() {
            @Override
            public <T> void onResult(T data, SdkException exception) {
                if (exception != null) {
                    // Init's error goes to the handler unchanged, together with whatever data came
                    // with it.
                    handler.onResult(data, exception);
                } else {
                    preLogin(handler);
                }
            }
        });
    }
}
