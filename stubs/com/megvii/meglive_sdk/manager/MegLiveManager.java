// Stand-in for Megvii's liveness manager (not served): its licence check always refuses.
package com.megvii.meglive_sdk.manager;

import android.app.Activity;

import com.megvii.meglive_sdk.listener.DetectCallback;
import com.megvii.meglive_sdk.listener.PreCallback;

import java.util.UUID;

public class MegLiveManager {
    /** The code of a refused licence; only 1000 means success. */
    public static final int LICENCE_REFUSED = 1001;
    private static final MegLiveManager INSTANCE = new MegLiveManager();
    private String requestID;

    public static MegLiveManager getInstance() {
        return INSTANCE;
    }

    /** Checks the licence the app passes with the service at host: the stand-in refuses every one. */
    public void preDetect(Activity activity, String licence, String language, String host, PreCallback callback) {
        requestID = UUID.randomUUID().toString();
        callback.onPreStart();
        callback.onPreFinish(requestID, LICENCE_REFUSED, "licence refused by " + host);
    }

    /** The camera's orientation, for a detection that never runs here. */
    public void setVerticalDetectionType(int type) {
    }

    /** The camera detection, which runs only after a granted pre-detect: there is none here. */
    public void startDetect(DetectCallback callback) {
        callback.onDetectFinish(requestID, LICENCE_REFUSED, "no granted licence: detection not started", null);
    }
}
