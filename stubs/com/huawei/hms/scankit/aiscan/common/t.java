// Stand-in for Huawei scan kit's internal class (not served): a reader of one code in an image.
package com.huawei.hms.scankit.aiscan.common;

import com.huawei.hms.scankit.p._a;

import java.util.Map;

public interface t {
    x a(_a image, Map<d_2, ?> hints) throws a_2;
}
