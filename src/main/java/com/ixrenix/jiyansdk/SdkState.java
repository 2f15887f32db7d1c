package com.ixrenix.jiyansdk;

/**
 * The SDK's init state. message holds the failure's text once FAILED.
 */
public enum SdkState {
    UNINIT,
    INITING,
    SUCCESSED,
    FAILED;

    public String message = "";
}
