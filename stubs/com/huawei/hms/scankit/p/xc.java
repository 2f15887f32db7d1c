// Stand-in for Huawei scan kit's internal class (not served): the data of a QR code read mirrored,
// over ZXing's QRCodeDecoderMetaData.
package com.huawei.hms.scankit.p;

import com.google.zxing.qrcode.decoder.QRCodeDecoderMetaData;
import com.huawei.hms.scankit.aiscan.common.z;

public final class xc {
    private final QRCodeDecoderMetaData a;

    xc(QRCodeDecoderMetaData data) {
        this.a = data;
    }

    // Mirrors the finder pattern points to match the code as read
    public void a(z[] points) {
        this.a.applyMirroredCorrection(points);
    }
}
