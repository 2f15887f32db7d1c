/*
 * A callback with a success case and a failure case. In this package both cases arrive on the main
 * thread, and onSuccess carries either a response body or a local file path.
 */
package com.ixrenix.jiyansdk.i;

public interface HttpCallback {

    void onSuccess(String body);

    void onFailure(Exception e);
}
