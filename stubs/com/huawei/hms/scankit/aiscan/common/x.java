// Stand-in for Huawei scan kit's internal class (not served): a code read from an image.
package com.huawei.hms.scankit.aiscan.common;

import java.util.Arrays;

public final class x {
    private final String a;
    private final byte[] c;
    private z[] e;
    private final BarcodeFormat f;

    public x(String text, byte[] rawBytes, z[] points, BarcodeFormat format) {
        this.a = text;
        this.c = rawBytes;
        this.e = points;
        this.f = format;
    }

    // Adds points after the ones it has
    public void b(z[] points) {
        z[] all = Arrays.copyOf(this.e, this.e.length + points.length);
        System.arraycopy(points, 0, all, this.e.length, points.length);
        this.e = all;
    }

    public z[] h() {
        return this.e;
    }

    public String getText() {
        return this.a;
    }

    public byte[] getRawBytes() {
        return this.c;
    }

    public BarcodeFormat getBarcodeFormat() {
        return this.f;
    }
}
