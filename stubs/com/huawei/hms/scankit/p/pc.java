// Stand-in for Huawei scan kit's internal class (not served): the QR detector; ZXing's Detector
// finds the code and samples its modules.
package com.huawei.hms.scankit.p;

import com.google.zxing.ReaderException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.common.PerspectiveTransform;
import com.google.zxing.qrcode.detector.Detector;
import com.huawei.hms.scankit.aiscan.common.a_2;
import com.huawei.hms.scankit.aiscan.common.d_2;
import com.huawei.hms.scankit.aiscan.common.g;
import com.huawei.hms.scankit.aiscan.common.z;

import java.util.Map;

public final class pc {
    private final bb a;

    public pc(bb image) {
        this.a = image;
    }

    // Detects the code; no hint is used
    public g a(Map<d_2, ?> hints) throws a_2 {
        DetectorResult result;
        try {
            result = new Detector(this.a.a).detect();
        } catch (ReaderException e) {
            throw a_2.a();
        }
        ResultPoint[] p = result.getPoints();
        z[] points = new z[p.length];
        for (int i = 0; i < p.length; i++) {
            points[i] = new z(p[i].getX(), p[i].getY());
        }
        // The finder centres sit 3.5 modules in from the corners; the fourth corner completes the
        // parallelogram.
        ResultPoint bl = p[0], tl = p[1], tr = p[2];
        int n = result.getBits().getWidth();
        float s = n - 3.5f;
        float[] c = {0, 0, n, 0, n, n, 0, n};
        PerspectiveTransform.quadrilateralToQuadrilateral(3.5f, 3.5f, s, 3.5f, s, s, 3.5f, s,
                tl.getX(), tl.getY(), tr.getX(), tr.getY(), tr.getX() + bl.getX() - tl.getX(),
                tr.getY() + bl.getY() - tl.getY(), bl.getX(), bl.getY()).transformPoints(c);
        z[] corners = {new z(c[0], c[1]), new z(c[2], c[3]), new z(c[4], c[5]), new z(c[6], c[7])};
        return new g(new bb(result.getBits()), corners, ResultPoint.distance(tl, tr) / (n - 7), points);
    }
}
