/*
 * Runs one liveness check and answers one Flutter Result. startLiveness stores the Result and
 * starts a preload. The SDK then calls onPreFinish, which either starts detection or ends the
 * flow. Detection ends in onDetectFinish, the only place a reply is sent. Success replies carry
 * code "1" and the bytes of the result path; failures carry code "0" with the SDK's errorCode and
 * message.
 */
package com.seldatec.yf_faceid_plugin.liveness;

import android.app.Activity;

import com.megvii.meglive_sdk.listener.DetectCallback;
import com.megvii.meglive_sdk.listener.PreCallback;
import com.megvii.meglive_sdk.manager.MegLiveManager;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class LivenessDetector implements DetectCallback, PreCallback {
    private MethodChannel.Result result;
    /**
     * Kept so that onPreFinish starts detection on the manager that ran the preload.
     */
    private MegLiveManager manager;
    public void startLiveness(Activity activity,String licence,MethodChannel.Result result) {
        // Stored before preDetect, since the callbacks it triggers answer this Result.
        this.result = result;
        manager = MegLiveManager.getInstance();
        // 预加载，完成后在 onPreFinish 中开始检测
        manager.preDetect(activity,licence, "zh", "https://api.megvii.com",this);

    }

    /**
     * 整个活体检测流程结束后的回调
     *
     * @param requestID 当前请求的 requestID
     * @param errorCode 结果码，1000 为成功
     * @param message   错误信息
     * @param path      检测结果数据
     */
    @Override
    public void onDetectFinish(String requestID, int errorCode, String message, String path) {
        System.out.println("-------------------onDetectFinish" + requestID + "------" + errorCode + "------" + message);
        // 1000 is the success code, and path is read only on this branch.
        if (errorCode==1000) {
            Map<String,Object> map = new HashMap<String, Object>();
            map.put("code","1");
            map.put("msg","活体检测成功");
            map.put("data", path.getBytes());
            result.success(map);

        }else {
            Map<String,Object> map = new HashMap<String, Object>();
            map.put("code","0");
            map.put("errorCode",errorCode);
            map.put("errorMessage",message);

            result.success(map);
        }
    }

    /**
     * 整体活体流程，预加载结束后的回调
     * 预加载成功时设置检测方向并开始检测
     * @param requestID
     * @param errorCode
     * @param message
     */
    @Override
    public void onPreFinish(String requestID, int errorCode, String message) {
        System.out.println("-------------------onPreFinish" + requestID + "------" + errorCode + "------" + message);
        // Detection starts only on code 1000. Any other code ends the flow with that failure.
        if (errorCode == 1000) {
            //设置摄像头方向
            manager.setVerticalDetectionType(0);
            manager.startDetect(this);
        } else {
            // The null path is never read, since this code is not 1000 and onDetectFinish reads
            // path only on 1000.
            onDetectFinish(requestID, errorCode, message, null);
        }
    }

    /**
     * 整体活体流程，预加载开始后的回调
     */
    @Override
    public void onPreStart() {
        System.out.println("-------------------onPreStart");
    }

}
