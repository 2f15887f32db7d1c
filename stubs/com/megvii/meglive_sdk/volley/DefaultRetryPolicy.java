// Stand-in for Megvii's repackaged Volley (not served): the retry policy a request starts with.
package com.megvii.meglive_sdk.volley;

public class DefaultRetryPolicy implements RetryPolicy {
    public static final int DEFAULT_TIMEOUT_MS = 2500;

    @Override
    public int getCurrentTimeout() {
        return DEFAULT_TIMEOUT_MS;
    }
}
