/*
 * Kinds of active connection; the constructor does not store the int given to each constant.
 */
package com.ixrenix.jiyansdk.i;

public enum NetworkType {

    UNKNOW(0),

    MOBILE(1),

    WIFI(2),

    MOBILEWIFI(3);

    NetworkType(int value) {
    }
}
