// Stand-in for Huawei scan kit's internal class (not served): a matrix of bits, over ZXing's BitMatrix.
package com.huawei.hms.scankit.p;

import com.google.zxing.common.BitMatrix;

public final class bb {
    final BitMatrix a;

    bb(BitMatrix bits) {
        this.a = bits;
    }

    public int b() {
        return this.a.getHeight();
    }

    // Whether the bit at (x, y) is dark
    public boolean b(int x, int y) {
        return this.a.get(x, y);
    }

    public int d() {
        return this.a.getWidth();
    }
}
