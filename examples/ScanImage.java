/*
 * Decodes one barcode from the image file named by the first argument. The pixels are wrapped
 * once, then offered to each reader in turn, and the format and text of the first reader whose
 * call does not throw a_2 are printed. Exits 2 when the file is not a readable image and 1 when
 * every reader throws.
 */
import com.huawei.hms.scankit.aiscan.common.a_2;
import com.huawei.hms.scankit.aiscan.common.m;
import com.huawei.hms.scankit.aiscan.common.t;
import com.huawei.hms.scankit.aiscan.common.x;
import com.huawei.hms.scankit.p._a;
import com.huawei.hms.scankit.p.vb;
import com.huawei.hms.scankit.p.yc;

import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;

/** Reads the image file named by the argument with the QR reader, then the EAN-13 reader: prints the format and text. */
public class ScanImage {
    public static void main(String[] args) throws Exception {
        BufferedImage file = ImageIO.read(new File(args[0]));
        if (file == null) {
            System.err.println("not an image: " + args[0]);
            System.exit(2);
        }
        int w = file.getWidth();
        int h = file.getHeight();
        // getRGB with scan width w returns w*h packed ARGB ints row by row, which is the layout
        // handed to m with the same width and height.
        _a image = new _a(new m(w, h, file.getRGB(0, 0, w, h, null, 0, w)));
        for (t reader : new t[] {new yc(), new vb()}) {
            try {
                x result = reader.a(image, null);
                String text = result.getText();
                System.out.println(result.getBarcodeFormat() + " " + (text != null ? text : "(found, does not decode)"));
                return;
            } catch (a_2 e) {
                // not this format
            }
        }
        System.out.println("no code found");
        System.exit(1);
    }
}
