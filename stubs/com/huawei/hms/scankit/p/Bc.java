// Stand-in for Huawei scan kit's internal class (not served): the scan state its readers share.
package com.huawei.hms.scankit.p;

import java.util.Stack;

public final class Bc {
    // Whether a QR result with only a location needs two finder corners
    public static boolean c;
    // The module size in pixels of the latest QR detection
    public static float e;
    // QR reads tried
    public static int f;
    // Set from the image: [0] it is 805 x 805, [1] a QR code fills most of it
    public static final boolean[] q = new boolean[2];
    // Scales to try against the image width
    public static final Stack<Integer> r = new Stack<>();
}
