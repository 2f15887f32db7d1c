// Stand-in for Megvii's licence server client (not served): the server always refuses.
package com.megvii.licensemanager;

import android.content.Context;

import com.megvii.idcardquality.IDCardQualityLicenseManager;

public class Manager {
    public Manager(Context context, boolean option) {
    }

    public void registerLicenseManager(IDCardQualityLicenseManager licenseManager) {
    }

    /** Asks the licence server for a licence; it refuses, so nothing is stored. */
    public boolean takeLicenseFromNetwork(String request) {
        return false;
    }
}
