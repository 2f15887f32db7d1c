// Stand-in for Huawei scan kit's internal class (not served): a point in an image, as ZXing's ResultPoint.
package com.huawei.hms.scankit.aiscan.common;

import com.google.zxing.ResultPoint;

public final class z extends ResultPoint {
    public z(float x, float y) {
        super(x, y);
    }

    public float b() {
        return getX();
    }

    public float c() {
        return getY();
    }
}
