/*
 * Holds one process-wide Context that the network, permission, download and logging helpers read.
 */
package com.ixrenix.jiyansdk.i;

import android.content.Context;

public class AppContext {
    public static Context context;
}
