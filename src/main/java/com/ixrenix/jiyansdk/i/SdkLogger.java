/*
 * Writes a framed, multi-line info log under the tag JiYanSDK when enabled is true, and forwards
 * it to an optional LogListener. Each entry puts the init operator, current carrier and network
 * type ahead of the message and the extra objects.
 */
package com.ixrenix.jiyansdk.i;

import android.util.Log;

import com.ixrenix.jiyansdk.JiYanSdk;

public class SdkLogger {


    // --------------------------------------------- static ------------------------------------------------------

    public static boolean enabled = false;

    public static LogListener logListener = null;

    public static void log(String message, Object... list) {
        if (!enabled) {
            return;
        }
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("/////////////////////////////\n");
            builder.append("InitOpType:"+ JiYanSdk.getInitOp() +"\n");
            builder.append("CurrentOpType:"+ NetworkUtils.getCurrentCarrier().toString() + "\n");
            builder.append("CurrentNetType:"+NetworkUtils.getNetworkType().toString()+"\n");

            builder.append(message);
            builder.append("\n");
            builder.append("---------------------------\n");
            // Null entries are skipped, and a separator follows an entry only when the next one is
            // non-null, so ("a", null, "b") prints as "ab".
            for (int index = 0; index < list.length; index++) {
                Object obj = list[index];
                if (obj == null) {
                    continue;
                }
                builder.append(obj.toString());
                if ((index < (list.length - 1)) && (list[index + 1] instanceof Object)) {
                    builder.append("\n");
                    builder.append("---------------------------\n");
                }
            }
            builder.append("\n");
            builder.append("/////////////////////////////");
            String logText = builder.toString();
            Log.i("JiYanSDK",logText);
            if (SdkLogger.logListener != null) {
                // The listener gets the bare message and the full text on the logging thread; any
                // exception it throws is caught and printed below.
                SdkLogger.logListener.onLog(message,logText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface LogListener {

        void onLog(String brief,String total);
    }

}
