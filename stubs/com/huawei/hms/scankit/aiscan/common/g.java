// Stand-in for Huawei scan kit's internal class (not served): the result of detecting a QR code.
package com.huawei.hms.scankit.aiscan.common;

import com.huawei.hms.scankit.p.bb;

public final class g {
    private final bb a;
    private final z[] b;
    private final float c;
    private final z[] d;

    public g(bb bits, z[] corners, float moduleSize, z[] points) {
        this.a = bits;
        this.b = corners;
        this.c = moduleSize;
        this.d = points;
    }

    // The modules sampled from the image, one bit each
    public bb a() {
        return this.a;
    }

    // The four corners of the code: top left, top right, bottom right, bottom left
    public z[] b() {
        return this.b;
    }

    // The module size in pixels
    public float c() {
        return this.c;
    }

    // The finder pattern centres (bottom left, top left, top right), then the alignment pattern if found
    public z[] d() {
        return this.d;
    }
}
