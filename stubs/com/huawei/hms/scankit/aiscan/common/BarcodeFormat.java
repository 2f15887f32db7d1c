// Stand-in for Huawei scan kit's internal class (not served): the formats its readers report.
package com.huawei.hms.scankit.aiscan.common;

public enum BarcodeFormat {
    EAN_13,
    QR_CODE
}
