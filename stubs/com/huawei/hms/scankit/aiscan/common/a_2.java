// Stand-in for Huawei scan kit's internal class (not served): the exception for "no code found".
package com.huawei.hms.scankit.aiscan.common;

public final class a_2 extends Exception {
    private a_2() {
        super("no code found");
    }

    public static a_2 a() {
        return new a_2();
    }
}
