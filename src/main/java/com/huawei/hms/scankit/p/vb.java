/*
 * Decodes one EAN-13 row: reads six left-half digits, infers the leading digit from which of two
 * pattern sets each one matched, finds the middle guard, reads six right-half digits and then
 * verifies the check digit. The decoding method stores the leading digit in a field that the width
 * check reads later, so on a given instance the check is only meaningful after a decode.
 */
package com.huawei.hms.scankit.p;

import com.huawei.hms.scankit.aiscan.common.BarcodeFormat;
import com.huawei.hms.scankit.aiscan.common.a_2;

public final class vb extends Fb {
    public static final int[] h = {0, 11, 13, 14, 19, 25, 28, 21, 22, 26};
    /**
     * Per-digit run widths, reused across calls and zeroed at the start of each decode; their sum
     * is how far one digit advances.
     */
    private final int[] i = new int[4];
    private String j = "";

    // Derives the implicit first digit from the parity pattern of the left half
    private static void a(StringBuilder resultString, int lgPatternFound) throws a_2 {
        for (int d = 0; d < 10; d++) {
            if (lgPatternFound == h[d]) {
                resultString.insert(0, (char) (d + 48));
                return;
            }
        }
        throw a_2.a();
    }

    // Validates the trailing check digit
    private static boolean a(StringBuilder s) {
        int len = s.length();
        int checksum = s.charAt(len - 1) - '0';
        int total = 0;
        for (int i = 0; i < s.length() - 1; i++) {
            // Weights alternate 1 and 3 from the left; for example 400638133393 weighs to 89, and
            // a check digit of 1 makes 90, which is a multiple of 10.
            if (i % 2 == 0) {
                total += s.charAt(i) - '0';
            } else {
                total += (s.charAt(i) - '0') * 3;
            }
        }
        if ((total + checksum) % 10 != 0) {
            return false;
        }
        return true;
    }

    @Override
    protected int a(ab row, int[] results, StringBuilder rawCode) throws a_2 {
        int[] counters = this.i;
        counters[0] = 0;
        counters[1] = 0;
        counters[2] = 0;
        counters[3] = 0;
        int end = row.d();
        int[] start = results;
        int lgPatternFound = 0;
        int x = start[1];
        for (int x2 = 0; x2 < 6 && x < end; x2++) {
            int bestMatch = Fb.a(row, counters, x, Fb.e);
            rawCode.append((char) ((bestMatch % 10) + 48));
            for (int j : counters) {
                x += j;
            }
            if (bestMatch >= 10) {
                // A match index of 10 or more sets one bit, with the first digit on bit 5 and the
                // sixth on bit 0; for example, 13 on the second digit appends '3' and sets 16.
                lgPatternFound |= 1 << (5 - x2);
            }
        }
        a(rawCode, lgPatternFound);
        this.j = rawCode.substring(0, 1);
        int[] middleRange = Fb.a(row, x, true, Fb.b);
        int i = middleRange[1];
        for (int x3 = 0; x3 < 6 && i < end; x3++) {
            rawCode.append((char) (Fb.a(row, counters, i, Fb.d) + 48));
            for (int j3 : counters) {
                i += j3;
            }
        }
        if (a(rawCode)) {
            return i;
        }
        throw a_2.a();
    }

    @Override
    boolean a(int start, int end, ab row) {
        return row.a(end, end - start + end, false, false);
    }

    // Checks that the symbol width in modules is plausible for the detected first digit
    @Override
    boolean a(int[] start, int[] end) {
        // Summing the two ranges' widths and dividing by six gives a unit; e.g. {10,19} and
        // {295,304} give 3, and the 294-pixel span rounds to 98, within 18.05 of 95; a leading 0
        // also accepts spans near 113.
        double density = ((double) (((start[1] - start[0]) + end[1]) - end[0])) / 6.0d;
        int multiple = (int) Math.round(((double) (end[1] - start[0])) / density);
        if (!this.j.equals("0")) {
            if (Math.abs(multiple - 95) > 18.05d) {
                return false;
            }
            return true;
        } else if (Math.abs(multiple - 95) > 18.05d && Math.abs(multiple - 113) > 21.47d) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    BarcodeFormat a() {
        return BarcodeFormat.EAN_13;
    }
}
