/*
 * A callback that delivers a result of caller-chosen type together with an SdkException in one
 * method.
 */
package com.ixrenix.jiyansdk.i;

public interface ResultHandler {
    <T> void onResult(T data, SdkException exception);
}
