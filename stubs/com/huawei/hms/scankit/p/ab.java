// Stand-in for Huawei scan kit's internal class (not served): a row of bits, over ZXing's BitArray.
package com.huawei.hms.scankit.p;

import com.google.zxing.common.BitArray;

public final class ab {
    private final BitArray a;

    ab(BitArray bits) {
        this.a = bits;
    }

    // Whether bit i is dark
    public boolean a(int i) {
        return this.a.get(i);
    }

    // Whether every bit from start up to end is dark (value true) or light; a range that runs past
    // the row gives pastEnd.
    public boolean a(int start, int end, boolean value, boolean pastEnd) {
        return end > this.a.getSize() ? pastEnd : this.a.isRange(start, end, value);
    }

    public int d() {
        return this.a.getSize();
    }
}
