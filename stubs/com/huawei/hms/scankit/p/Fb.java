// Stand-in for Huawei scan kit's internal class (not served): the base of its EAN/UPC readers; finds
// the guards and matches the digits of a row, the subclass decodes the middle.
package com.huawei.hms.scankit.p;

import com.huawei.hms.scankit.aiscan.common.BarcodeFormat;
import com.huawei.hms.scankit.aiscan.common.a_2;
import com.huawei.hms.scankit.aiscan.common.d_2;
import com.huawei.hms.scankit.aiscan.common.t;
import com.huawei.hms.scankit.aiscan.common.x;
import com.huawei.hms.scankit.aiscan.common.z;

import java.util.Arrays;
import java.util.Map;

public abstract class Fb implements t {
    // Module widths of the start and end guards (dark first) and of the middle guard (light first)
    static final int[] a = {1, 1, 1};
    static final int[] b = {1, 1, 1, 1, 1};
    // Module widths of the digits 0-9 in L code (light first); R code has the same widths, dark first
    static final int[][] d = {
        {3, 2, 1, 1}, {2, 2, 2, 1}, {2, 1, 2, 2}, {1, 4, 1, 1}, {1, 1, 3, 2},
        {1, 2, 3, 1}, {1, 1, 1, 4}, {1, 3, 1, 2}, {1, 2, 1, 3}, {3, 1, 1, 2}};
    // L code, then G code (the L widths reversed) as 10-19
    static final int[][] e = new int[20][];
    // The most that run widths may be off a pattern to match it
    private static final float f = 0.4f;

    static {
        for (int i = 0; i < 10; i++) {
            e[i] = d[i];
            e[i + 10] = new int[] {d[i][3], d[i][2], d[i][1], d[i][0]};
        }
    }

    // How far the run widths are off the pattern, as a share of the whole width
    private static float c(int[] counters, int[] pattern) {
        int total = 0;
        int modules = 0;
        for (int i = 0; i < counters.length; i++) {
            total += counters[i];
            modules += pattern[i];
        }
        float module = (float) total / modules;
        float off = 0;
        for (int i = 0; i < counters.length; i++) {
            off += Math.abs(counters[i] - pattern[i] * module);
        }
        return off / total;
    }

    // Reads the runs from offset into counters and returns the index of the best matching pattern
    static int a(ab row, int[] counters, int offset, int[][] patterns) throws a_2 {
        int end = row.d();
        if (offset >= end) {
            throw a_2.a();
        }
        Arrays.fill(counters, 0);
        boolean dark = row.a(offset);
        int k = 0;
        for (int i = offset; i < end; i++) {
            if (row.a(i) != dark) {
                if (++k == counters.length) {
                    break;
                }
                dark = !dark;
            }
            counters[k]++;
        }
        if (k < counters.length - 1) {
            throw a_2.a();
        }
        int best = -1;
        float bestOff = f;
        for (int i = 0; i < patterns.length; i++) {
            float off = c(counters, patterns[i]);
            if (off < bestOff) {
                bestOff = off;
                best = i;
            }
        }
        if (best < 0) {
            throw a_2.a();
        }
        return best;
    }

    // Finds the first guard from offset on and returns its start and the offset just past it
    static int[] a(ab row, int offset, boolean whiteFirst, int[] pattern) throws a_2 {
        int end = row.d();
        int n = pattern.length;
        int[] counters = new int[n];
        while (offset < end && row.a(offset) == whiteFirst) {
            offset++;
        }
        boolean dark = !whiteFirst;
        int start = offset;
        int k = 0;
        for (int i = offset; i < end; i++) {
            if (row.a(i) == dark) {
                counters[k]++;
                continue;
            }
            if (k < n - 1) {
                k++;
            } else if (c(counters, pattern) < f) {
                return new int[] {start, i};
            } else {
                // Not the guard: slide on by one dark and one light run
                start += counters[0] + counters[1];
                System.arraycopy(counters, 2, counters, 0, n - 2);
                k = n - 2;
            }
            counters[k] = 1;
            dark = !dark;
        }
        throw a_2.a();
    }

    // Decodes the digits between the guards into rawCode and returns the offset just past them
    protected abstract int a(ab row, int[] startRange, StringBuilder rawCode) throws a_2;

    // Whether the quiet zone after the end guard from start to end is light
    abstract boolean a(int start, int end, ab row);

    // Whether the width between the guards is plausible
    abstract boolean a(int[] startRange, int[] endRange);

    abstract BarcodeFormat a();

    // Decodes row y
    public x a(int y, ab row) throws a_2 {
        int[] start = a(row, 0, false, a);
        StringBuilder rawCode = new StringBuilder(13);
        int[] end = a(row, a(row, start, rawCode), false, a);
        if (!a(end[0], end[1], row) || !a(start, end)) {
            throw a_2.a();
        }
        z[] points = {new z((start[0] + start[1]) / 2f, y), new z((end[0] + end[1]) / 2f, y)};
        return new x(rawCode.toString(), null, points, a());
    }

    // Decodes the first row that reads, from the middle of the image outwards; no hint is used
    @Override
    public x a(_a image, Map<d_2, ?> hints) throws a_2 {
        int height = image.c();
        for (int i = 0; i < height; i++) {
            int y = height / 2 + (i % 2 == 0 ? i / 2 : -(i + 1) / 2);
            try {
                return a(y, image.a(y));
            } catch (a_2 e) {
                // next row
            }
        }
        throw a_2.a();
    }
}
