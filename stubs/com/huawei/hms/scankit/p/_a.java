// Stand-in for Huawei scan kit's internal class (not served): a binarised image; ZXing's
// HybridBinarizer does the work.
package com.huawei.hms.scankit.p;

import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.huawei.hms.scankit.aiscan.common.a_2;
import com.huawei.hms.scankit.aiscan.common.m;

public final class _a {
    private final HybridBinarizer a;

    public _a(m image) {
        this.a = new HybridBinarizer(new RGBLuminanceSource(image.a(), image.c(), image.b()));
    }

    // Row y, for the 1-D readers
    public ab a(int y) throws a_2 {
        try {
            return new ab(this.a.getBlackRow(y, null));
        } catch (NotFoundException e) {
            throw a_2.a();
        }
    }

    // The whole image
    public bb b() throws a_2 {
        try {
            return new bb(this.a.getBlackMatrix());
        } catch (NotFoundException e) {
            throw a_2.a();
        }
    }

    public int c() {
        return this.a.getHeight();
    }
}
