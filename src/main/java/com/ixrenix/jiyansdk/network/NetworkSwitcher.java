/*
 * Asks the system for an internet-capable cellular network and reports through the callback either
 * that Network or, after 5 seconds, a timeout error. The network callback and the timer task race
 * under one lock: whichever gets it first clears the static timer, and the other sees that and
 * reports nothing. All state is static, so a new call resets what an earlier, overlapping call
 * still uses.
 */
package com.ixrenix.jiyansdk.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;

import com.ixrenix.jiyansdk.i.AppContext;
import com.ixrenix.jiyansdk.i.SdkException;

import java.util.Timer;
import java.util.TimerTask;

public class NetworkSwitcher {
    /**
     * Cleared only by the timer task, so a later onAvailable knows the timeout was already
     * reported and stays silent.
     */
    private static volatile Boolean deliverResult = true;

    /**
     * Keeps unregisterNetworkCallback to a single call per request, whichever path gets there
     * first.
     */
    private static volatile Boolean unregistered = false;
    private static Timer timer;
    /**
     * Serializes onAvailable and the timer task so only one of them finds a non-null timer and
     * clears it.
     */
    private static final Object lock = new Object();

    public interface SwitchCallback {
        void onResult(Network network, SdkException err);
    }

    // Requests a cellular network; reports a timeout error if none becomes available within 5 seconds.
    public static void switchNetwork(SwitchCallback cb) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Reset on each call because the static flags keep the outcome of the previous
            // request.
            deliverResult = true;
            unregistered = false;
            final ConnectivityManager connectivityManager = (ConnectivityManager) AppContext.context.getSystemService(Context.CONNECTIVITY_SERVICE);

            final NetworkRequest.Builder builder = new NetworkRequest.Builder();
            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
            NetworkRequest request = builder.build();

            final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    synchronized (lock) {
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        // The timeout already fired and reported an error, so the network is only
                        // released, not delivered.
                        if (!deliverResult) {
                            if (!unregistered) {
                                connectivityManager.unregisterNetworkCallback(this);
                                unregistered = true;
                            }
                            return;
                        }
                        cb.onResult(network, null);
                        if (!unregistered) {
                            connectivityManager.unregisterNetworkCallback(this);
                            unregistered = true;
                        }
                    }
                }
            };
            // The timer is set before the network is requested, so an onAvailable on another
            // thread always finds it to cancel.
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    synchronized (lock) {
                        // onAvailable got the lock first and cleared the timer, so the network
                        // result has already been reported.
                        if (timer == null) {
                            return;
                        }
                        deliverResult = false;
                        timer.cancel();
                        timer = null;
                        if (!unregistered) {
                            connectivityManager.unregisterNetworkCallback(networkCallback);
                            unregistered = true;
                        }
                    }
                    // Runs outside the lock, so a slow callback does not hold up onAvailable.
                    cb.onResult(null, new SdkException("90010", "指定网络切换超时", "指定网络切换超时"));
                }
            }, 5000L);
            connectivityManager.requestNetwork(request, networkCallback);

        } else {
            // Before Lollipop no network is requested and the callback gets neither a network nor
            // an error.
            cb.onResult(null, null);
        }
    }
}
