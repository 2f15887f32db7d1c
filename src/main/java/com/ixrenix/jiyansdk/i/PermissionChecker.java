/*
 * Checks whether this app's package holds a given permission, using AppContext.context, which must
 * be set or the call throws NullPointerException.
 */
package com.ixrenix.jiyansdk.i;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionChecker {

    public static boolean hasPermission(String permission) {
        Context context = AppContext.context;
        PackageManager packageManager = context.getPackageManager();
        String pkgName = context.getPackageName();
        int result = packageManager.checkPermission(permission, pkgName);
        return (result == PackageManager.PERMISSION_GRANTED);
    }

}
