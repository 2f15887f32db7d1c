// Stand-in for Megvii's ID-card capture activity (not served): without a licence it finishes at once.
package com.megvii.demo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.megvii.idcardquality.IDCardQualityLicenseManager;

public class IDCardDetectActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera capture runs only with a granted licence, which the stand-in never holds.
        if (new IDCardQualityLicenseManager(this).checkCachedLicense() <= 0) {
            setResult(RESULT_CANCELED, new Intent().putExtra("errorMessage", "No FaceID licence for ID-card detection"));
        }
        finish();
    }
}
