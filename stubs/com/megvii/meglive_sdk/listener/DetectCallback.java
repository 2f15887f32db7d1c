// Stand-in for Megvii's liveness SDK (not served): the detection callback.
package com.megvii.meglive_sdk.listener;

public interface DetectCallback {
    void onDetectFinish(String requestID, int errorCode, String message, String path);
}
