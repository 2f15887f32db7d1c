// Stand-in for Megvii's demo settings helper (not served): values kept in the app's SharedPreferences.
package com.megvii.demo.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.UUID;

public class Configuration {
    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void setCardType(Context context, int cardType) {
        preferences(context).edit().putInt("cardType", cardType).apply();
    }

    public static void setIsVertical(Context context, boolean isVertical) {
        preferences(context).edit().putBoolean("isVertical", isVertical).apply();
    }

    /** The device's id: made once, then kept. */
    public static String getUUID(Context context) {
        String uuid = preferences(context).getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            preferences(context).edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }
}
