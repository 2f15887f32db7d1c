// Stand-in for Megvii's repackaged Volley (not served): the marker log that traces a request's events.
package com.megvii.meglive_sdk.volley;

import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VolleyLog {
    public static final String TAG = "Volley";

    public static class MarkerLog {
        /** On when the "Volley" tag is loggable at VERBOSE. Set it before making requests: each keeps a log only if on. */
        public static boolean ENABLED = Log.isLoggable(TAG, Log.VERBOSE);

        private final long startedAt = SystemClock.elapsedRealtime();
        private final List<String> markers = new ArrayList<>();

        public synchronized void add(String name, long threadId) {
            markers.add(String.format(Locale.US, "(+%-4d ms) [%d] %s",
                    SystemClock.elapsedRealtime() - startedAt, threadId, name));
        }

        /** Logs the header, then every marker in the order they were added. */
        public synchronized void finish(String header) {
            Log.d(TAG, header);
            for (String marker : markers) {
                Log.d(TAG, marker);
            }
        }
    }
}
