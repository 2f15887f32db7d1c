/*
 * Decodes QR codes: it runs the detector, counts how many of three corner positions of the sampled
 * matrix look like finder patterns, and hands the matrix to the decoder. When decoding fails but
 * enough finder-like corners were seen, it still returns a QR result with no decoded content;
 * otherwise the failure is thrown. The static helpers read and set flags in shared static state on
 * Bc, and the helper that reads Bc.r pops values off it.
 */
package com.huawei.hms.scankit.p;

import com.huawei.hms.scankit.aiscan.common.BarcodeFormat;
import com.huawei.hms.scankit.aiscan.common.a_2;
import com.huawei.hms.scankit.aiscan.common.d_2;
import com.huawei.hms.scankit.aiscan.common.e_2;
import com.huawei.hms.scankit.aiscan.common.g;
import com.huawei.hms.scankit.aiscan.common.m;
import com.huawei.hms.scankit.aiscan.common.t;
import com.huawei.hms.scankit.aiscan.common.x;
import com.huawei.hms.scankit.aiscan.common.z;

import java.util.Map;

public class yc implements t {
    private final oc a = new oc();

    // Counts finder-pattern-like structures at the three finder corners
    private int a(g detectorResult) {
        int realFinderCount = 0;
        // Publishes a value from the detector result into shared static state before the corner
        // checks run.
        Bc.e = detectorResult.c();
        bb matrix = detectorResult.a();
        // The three positions sit three cells in from the top-left, top-right and bottom-left
        // corners.
        int[] x = {3, matrix.d() - 4, 3};
        int[] y = {3, 3, matrix.b() - 4};
        for (int i = 0; i < x.length; i++) {
            if (a(matrix, x[i], y[i])) {
                realFinderCount++;
            }
        }
        return realFinderCount;
    }

    public static void a(m matrix) {
        int width = matrix.a();
        if (width == matrix.c() && width == 805) {
            Bc.q[0] = true;
        }
    }

    public static void a(m matrix, x result) {
        int width = matrix.a();
        int height = matrix.c();
        boolean isDivided = false;
        while (true) {
            if (Bc.r.size() == 0) {
                break;
            }
            // Each popped value is removed for good; the loop stops at the first nonzero value
            // that divides the width exactly, or when the stack is empty.
            int scaleResult = Bc.r.pop().intValue();
            if (scaleResult != 0 && width % scaleResult == 0) {
                isDivided = true;
                break;
            }
        }
        if (width == height && isDivided && result != null && result.h() != null) {
            // The bounding box of the first three result points is compared to the image; for a
            // 1000x1000 image, a 950x900 box (855000) exceeds 800000 and sets the flag.
            double qrCodeArea = (double) ((Math.max(Math.max(result.h()[0].c(), result.h()[1].c()), result.h()[2].c()) - Math.min(Math.min(result.h()[0].c(), result.h()[1].c()), result.h()[2].c())) * (Math.max(Math.max(result.h()[0].b(), result.h()[1].b()), result.h()[2].b()) - Math.min(Math.min(result.h()[0].b(), result.h()[1].b()), result.h()[2].b())));
            double imgArea = (double) (width * height);
            if (qrCodeArea > imgArea * 0.8d) {
                Bc.q[1] = true;
            }
        }
    }

    // Checks the alternating module pattern around a finder pattern centre
    private boolean a(bb matrix, int row, int col) {
        if (matrix == null || matrix.b() < 21 || matrix.d() < 21) {
            return false;
        }
        int realBlackCount = 0;
        if (matrix.b(row, col)) {
            realBlackCount = 1;
        }
        if (matrix.b(row + 1, col)) {
            realBlackCount++;
        }
        if (!matrix.b(row + 2, col)) {
            realBlackCount++;
        }
        if (matrix.b(row + 3, col)) {
            realBlackCount++;
        }
        if (matrix.b(row - 1, col)) {
            realBlackCount++;
        }
        if (!matrix.b(row - 2, col)) {
            realBlackCount++;
        }
        if (matrix.b(row - 3, col)) {
            realBlackCount++;
        }
        if (matrix.b(row, col + 1)) {
            realBlackCount++;
        }
        if (!matrix.b(row, col + 2)) {
            realBlackCount++;
        }
        if (matrix.b(row, col + 3)) {
            realBlackCount++;
        }
        if (matrix.b(row, col - 1)) {
            realBlackCount++;
        }
        if (!matrix.b(row, col - 2)) {
            realBlackCount++;
        }
        if (matrix.b(row, col - 3)) {
            realBlackCount++;
        }
        // Thirteen cells are tested, so at least 11 must match; two mismatches still pass, three
        // fail.
        if (realBlackCount > 10) {
            return true;
        }
        return false;
    }

    @Override
    public final x a(_a image, Map<d_2, ?> hints) {
        try {
            Bc.f++;
            boolean isNotFound = true;
            g detectorResult;
            try {
                detectorResult = new pc(image.b()).a(hints);
            } catch (a_2 nfe) {
                // Detector failure surfaces as a fresh not-found exception, so no finder counting
                // or decoding happens.
                throw a_2.a();
            }
            int finderPatternCount = a(detectorResult);
            boolean hasFinderPattern = finderPatternCount > 0;
            e_2 decoderResult;
            try {
                // Any decoder exception is swallowed here, leaving the not-found flag set for the
                // fallback checks below.
                decoderResult = this.a.a(detectorResult.a(), hints);
                isNotFound = false;
            } catch (Exception e) {
                decoderResult = null;
            }
            if (Bc.c) {
                // With the Bc.c flag set, two finder-like corners are needed before a result
                // without content is returned; without it, one is enough.
                if (isNotFound && finderPatternCount >= 2) {
                    return new x(null, null, detectorResult.b(), BarcodeFormat.QR_CODE);
                }
            } else if (isNotFound && hasFinderPattern) {
                return new x(null, null, detectorResult.b(), BarcodeFormat.QR_CODE);
            }
            if (isNotFound) {
                throw a_2.a();
            }
            // Reached only when the decoder returned null without throwing.
            if (decoderResult == null) {
                return null;
            }
            z[] points = detectorResult.d();
            if (decoderResult.b() instanceof xc) {
                ((xc) decoderResult.b()).a(points);
            }
            x result = new x(decoderResult.d(), decoderResult.c(), points, BarcodeFormat.QR_CODE);
            result.b(detectorResult.b());
            return result;
        } catch (Throwable thrown) {
            // Anything thrown, checked or not, leaves the method unchanged rather than wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception that the interface method does not declare
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at runtime, so the original throwable propagates as is.
        throw (T) thrown;
    }
}
