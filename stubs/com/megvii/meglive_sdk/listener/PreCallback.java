// Stand-in for Megvii's liveness SDK (not served): the pre-detect callbacks.
package com.megvii.meglive_sdk.listener;

public interface PreCallback {
    void onPreStart();

    void onPreFinish(String requestID, int errorCode, String message);
}
