// Stand-in for Huawei scan kit's internal class (not served): the keys of decode hints. The callers
// pass the hints on but set none, so no key is needed.
package com.huawei.hms.scankit.aiscan.common;

public enum d_2 {
}
