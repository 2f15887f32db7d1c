/*
 * Tests yc and vb on synthetic images. ZXing's writers draw a QR code or EAN-13 modules, image
 * turns the bit matrix into opaque black and white ARGB pixels, and read wraps those in _a and
 * calls the reader. Bc's fields are static and outlive a test, so reset restores them before each
 * test; setsImageFlags and locationOnlyNeedsFinderCorners change them.
 */
package com.huawei.hms.scankit.p;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.huawei.hms.scankit.aiscan.common.BarcodeFormat;
import com.huawei.hms.scankit.aiscan.common.a_2;
import com.huawei.hms.scankit.aiscan.common.m;
import com.huawei.hms.scankit.aiscan.common.t;
import com.huawei.hms.scankit.aiscan.common.x;
import java.util.Arrays;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;

public class ScanReadersTest {
    private static final int DARK = 0xFF000000;

    @Before
    public void reset() {
        Bc.c = false;
        Bc.q[0] = Bc.q[1] = false;
        Bc.r.clear();
    }

    private static m image(BitMatrix bits) {
        int w = bits.getWidth();
        int[] p = new int[w * bits.getHeight()];
        for (int i = 0; i < p.length; i++) {
            // Row-major order: index i is column i % w and row i / w; set bits become 0xFF000000,
            // and the rest become -1, which is 0xFFFFFFFF.
            p[i] = bits.get(i % w, i / w) ? DARK : -1;
        }
        return new m(w, bits.getHeight(), p);
    }

    private static m qr(String text, int version, int margin, int size) throws Exception {
        return image(new QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, size, size,
                Map.of(EncodeHintType.QR_VERSION, version, EncodeHintType.MARGIN, margin)));
    }

    // An EAN-13 code of 2-pixel modules with a 20-pixel quiet zone each side
    private static m ean(boolean[] modules) {
        BitMatrix bits = new BitMatrix(modules.length * 2 + 40, 10);
        for (int i = 0; i < modules.length; i++) {
            if (modules[i]) {
                bits.setRegion(20 + 2 * i, 0, 2, 10);
            }
        }
        return image(bits);
    }

    private static x read(t reader, m image) throws a_2 {
        return reader.a(new _a(image), null);
    }

    @Test
    public void readsQrCode() throws Exception {
        x result = read(new yc(), qr("scan kit", 1, 4, 116));
        assertEquals("scan kit", result.getText());
        assertEquals(BarcodeFormat.QR_CODE, result.getBarcodeFormat());
        assertEquals(4, result.getRawBytes()[0] >> 4); // byte mode
        // Finder centres (bottom left, top left, top right), then the corners from the top left
        float[] points = new float[result.h().length * 2];
        for (int i = 0; i < result.h().length; i++) {
            points[2 * i] = result.h()[i].b();
            points[2 * i + 1] = result.h()[i].c();
        }
        // Version 1 is 21 modules, or 29 with the 4-module margin, so 116 pixels give 4 per
        // module. The finder centres sit 7.5 modules in, at 30 and 86 pixels, and the symbol's
        // corners at 16 and 100.
        assertArrayEquals(new float[] {30, 86, 30, 30, 86, 30, 16, 16, 100, 16, 100, 100, 16, 100}, points, 0.5f);
        assertThrows(a_2.class, () -> read(new yc(), new m(100, 100, new int[100 * 100])));
    }

    @Test
    public void readsEan13() throws a_2 {
        x result = read(new vb(), ean(new EAN13Writer().encode("4006381333931")));
        assertEquals("4006381333931", result.getText());
        assertEquals(BarcodeFormat.EAN_13, result.getBarcodeFormat());
        // The start guard covers pixels 20 to 26, and the end guard (modules 92 to 94) covers
        // pixels 204 to 210; 23 and 207 are their middles.
        assertEquals(23, result.h()[0].b(), 0.5f);
        assertEquals(207, result.h()[1].b(), 0.5f);
    }

    @Test
    public void setsImageFlags() throws Exception {
        yc.a(new m(805, 805, null));
        assertTrue(Bc.q[0]);
        m image = qr("scan", 20, 0, 291); // 97 modules of 3 pixels, the finder centres span 90 of them
        x result = read(new yc(), image);
        // Bc.r is filled before each yc.a call: with 7 alone, Bc.q[1] stays false; with 3 and 0
        // pushed as well, it turns true and the stack ends empty.
        Bc.r.push(7);
        yc.a(image, result);
        assertFalse(Bc.q[1]);
        Bc.r.push(3);
        Bc.r.push(0);
        yc.a(image, result);
        assertTrue(Bc.q[1]);
        assertTrue(Bc.r.isEmpty());
    }

    @Test
    public void firstDigitFromParity() throws a_2 {
        for (int first = 0; first < 10; first++) {
            String digits = first + "12345678901"; // the writer adds the check digit
            // Only the first 12 digits are compared, since the writer appended the check digit;
            // each first digit draws a different parity pattern in the left half.
            assertEquals(digits, read(new vb(), ean(new EAN13Writer().encode(digits))).getText().substring(0, 12));
        }
    }

    @Test
    public void refusesWrongCheckDigit() {
        boolean[] modules = new EAN13Writer().encode("4006381333931");
        // Right-hand digits start at module 50, seven modules each, so modules 78 and 85 begin the
        // last two.
        System.arraycopy(modules, 78, modules, 85, 7); // the check digit drawn as 3, the digit before it
        assertThrows(a_2.class, () -> read(new vb(), ean(modules)));
    }

    // Three finder patterns of 10-pixel modules on white, no data: found, but nothing decodes. A centre
    // of 44 pixels still passes the detector, but is dark two modules out, so yc does not count it.
    private static m finders(int... centres) {
        int[] p = new int[290 * 290];
        Arrays.fill(p, -1);
        for (int i = 0; i < 3; i++) {
            // Finder 0 (centres[0]) is at 40,40, finder 1 at 180,40 and finder 2 at 40,180. For a
            // c of 30 the ring is 10 and the layers run dark 10, light 10, dark 30, light 10, dark
            // 10 pixels; for 44 the ring is 26 / 4 = 6 and they run 6, 7, 44, 7, 6.
            int x = i == 1 ? 180 : 40, y = i == 2 ? 180 : 40, c = centres[i], ring = (70 - c) / 4;
            square(p, x, y, 70, DARK);
            square(p, x + ring, y + ring, 70 - 2 * ring, -1);
            square(p, x + (70 - c) / 2, y + (70 - c) / 2, c, DARK);
        }
        return new m(290, 290, p);
    }

    private static void square(int[] p, int x, int y, int size, int colour) {
        for (int row = y; row < y + size; row++) {
            Arrays.fill(p, row * 290 + x, row * 290 + x + size, colour);
        }
    }

    @Test
    public void locationOnlyNeedsFinderCorners() throws a_2 {
        x located = read(new yc(), finders(30, 44, 44));
        assertNull(located.getText());
        assertEquals(40, located.h()[0].b(), 0.5f); // top-left corner
        assertThrows(a_2.class, () -> read(new yc(), finders(44, 44, 44)));
        // With Bc.c true, one 30-pixel centre no longer gives a location, while two still do.
        Bc.c = true;
        assertThrows(a_2.class, () -> read(new yc(), finders(30, 44, 44)));
        assertNull(read(new yc(), finders(30, 30, 44)).getText());
    }
}
