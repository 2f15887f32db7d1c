// Stand-in for Megvii's repackaged Volley (not served): a request's retry policy.
package com.megvii.meglive_sdk.volley;

public interface RetryPolicy {
    int getCurrentTimeout();
}
