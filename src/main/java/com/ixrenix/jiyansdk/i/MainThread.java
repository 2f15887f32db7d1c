/*
 * Runs a task on the Android main thread. If the caller is already on it, the task runs inline;
 * otherwise it is posted to a Handler bound to the main Looper. Exceptions from the task are
 * printed instead of thrown.
 */
package com.ixrenix.jiyansdk.i;

import android.os.Handler;
import android.os.Looper;

public class MainThread {

    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void runOnMain(final Task task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runSafely(task);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    runSafely(task);
                }
            });
        }
    }

    private static void runSafely(Task task) {
        try {
            task.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface Task {
        void execute();
    }
}
