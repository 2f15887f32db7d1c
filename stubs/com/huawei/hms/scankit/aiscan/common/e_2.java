// Stand-in for Huawei scan kit's internal class (not served): the result of decoding a QR code.
package com.huawei.hms.scankit.aiscan.common;

public final class e_2 {
    private final String a;
    private final byte[] b;
    private final Object c;

    public e_2(String text, byte[] rawBytes, Object other) {
        this.a = text;
        this.b = rawBytes;
        this.c = other;
    }

    // Extra data from decoding, such as the mirrored-code data xc, or null
    public Object b() {
        return this.c;
    }

    public byte[] c() {
        return this.b;
    }

    public String d() {
        return this.a;
    }
}
