/*
 * Reports the active connection type and the SIM's operator from Android system services.
 * getNetworkType reads ConnectivityManager through AppContext.context. On Wi-Fi it also asks
 * PermissionChecker and isMobileDataEnabled whether mobile data is on as well. getCarrier first
 * checks hasSim, then matches the SIM operator code against a fixed list for each of the three
 * operators; getCurrentCarrier runs the same lookup with the shared context. getNetworkType turns
 * any exception, including an unset context, into UNKNOW.
 */
package com.ixrenix.jiyansdk.i;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class NetworkUtils {

    public static NetworkType getNetworkType() {
        NetworkType type = NetworkType.UNKNOW;
        try {
            ConnectivityManager manager = (ConnectivityManager) AppContext.context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            // No active network, or one that is not available, counts as UNKNOW.
            if (info == null || !info.isAvailable()) {
                return type;
            }
            int index = info.getType();
            switch (index) {
                case ConnectivityManager.TYPE_MOBILE: {
                    type = NetworkType.MOBILE;
                    break;
                }
                case ConnectivityManager.TYPE_WIFI: {
                    // MOBILEWIFI needs both this permission and mobile data reported as on.
                    // Without the permission the result is WIFI, even if data is on.
                    boolean granted = PermissionChecker.hasPermission(Manifest.permission.CHANGE_NETWORK_STATE);
                    if (granted && isMobileDataEnabled()) {
                        type = NetworkType.MOBILEWIFI;
                    } else {
                        type = NetworkType.WIFI;
                    }
                    break;
                }
                // Any other connectivity type, for example Ethernet, ends up here.
                default: {
                    type = NetworkType.UNKNOW;
                    break;
                }
            }
        } catch (Exception e) {
            type = NetworkType.UNKNOW;
        }
        return type;
    }

    /**
     * Requires a non-null context. NOSIM means the operator string was empty; a non-empty code
     * that appears in no list gives UNKNOW.
     */
    public static Carrier getCarrier(Context context) {
        boolean exist = hasSim(context);
        if (!exist) {
            return Carrier.NOSIM;
        }
        // sim 卡存在
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = manager.getSimOperator();
        if (TextUtils.isEmpty(operator)) {
            return Carrier.UNKNOW;
        }
        // 判断 operator 是否有效
        Carrier carrier = Carrier.UNKNOW;
        // Each operator owns several codes. For example, "46001" falls through to CUCC, while
        // "46008" matches no case and gives UNKNOW.
        switch (operator) {
            case "46000":
            case "46002":
            case "46007":
            case "46004": {
                carrier = Carrier.CMCC;
                break;
            }
            case "46001":
            case "46006":
            case "46009": {
                carrier = Carrier.CUCC;
                break;
            }
            case "46003":
            case "46005":
            case "46011": {
                carrier = Carrier.CTCC;
                break;
            }
            default: {
                carrier = Carrier.UNKNOW;
                break;
            }
        }
        return carrier;
    }

    public static Carrier getCurrentCarrier() {
        Context context = AppContext.context;
        if (context == null) {
            return Carrier.UNKNOW;
        }
        Carrier carrier = NetworkUtils.getCarrier(context);
        return carrier;
    }

    /**
     * A SIM counts as present only when getSimOperator returns a non-empty string.
     */
    public static boolean hasSim(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = manager.getSimOperator();
        return !TextUtils.isEmpty(operator);
    }

    /**
     * Calls ConnectivityManager's non-public getMobileDataEnabled by reflection. If the method is
     * missing or blocked, or the context is null, the Throwable is caught and false is returned.
     */
    public static boolean isMobileDataEnabled() {
        boolean result = false;
        try {
            Context context = AppContext.context;
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Method method = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true);
            result = (boolean) method.invoke(manager);
        } catch (Throwable e) {
            result = false;
        }
        return result;
    }
}
