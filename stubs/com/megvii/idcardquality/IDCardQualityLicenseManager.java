// Stand-in for Megvii's ID-card quality licence manager (not served): it never holds a licence.
package com.megvii.idcardquality;

import android.content.Context;

public class IDCardQualityLicenseManager {
    private final Context context;

    public IDCardQualityLicenseManager(Context context) {
        this.context = context;
    }

    /** The milliseconds left on the cached licence: none is ever cached here. */
    public long checkCachedLicense() {
        return 0;
    }

    /** The request a licence server takes, built from the device's uuid and the app. */
    public String getContext(String uuid) {
        return "uuid=" + uuid + "&app=" + context.getPackageName();
    }
}
