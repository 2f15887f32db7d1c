// Stand-in for Huawei scan kit's internal class (not served): an image of ARGB pixels, row by row.
package com.huawei.hms.scankit.aiscan.common;

public final class m {
    private final int a;
    private final int c;
    private final int[] b;

    public m(int width, int height, int[] pixels) {
        this.a = width;
        this.c = height;
        this.b = pixels;
    }

    public int a() {
        return this.a;
    }

    public int[] b() {
        return this.b;
    }

    public int c() {
        return this.c;
    }
}
