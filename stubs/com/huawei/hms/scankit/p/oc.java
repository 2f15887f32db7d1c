// Stand-in for Huawei scan kit's internal class (not served): the QR decoder; ZXing's Decoder does
// the work.
package com.huawei.hms.scankit.p;

import com.google.zxing.ReaderException;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.qrcode.decoder.Decoder;
import com.google.zxing.qrcode.decoder.QRCodeDecoderMetaData;
import com.huawei.hms.scankit.aiscan.common.d_2;
import com.huawei.hms.scankit.aiscan.common.e_2;

import java.util.Map;

public final class oc {
    private final Decoder a = new Decoder();

    // Decodes the sampled modules; no hint is used
    public e_2 a(bb bits, Map<d_2, ?> hints) throws ReaderException {
        DecoderResult result = this.a.decode(bits.a);
        Object other = result.getOther();
        return new e_2(result.getText(), result.getRawBytes(),
                other instanceof QRCodeDecoderMetaData ? new xc((QRCodeDecoderMetaData) other) : null);
    }
}
