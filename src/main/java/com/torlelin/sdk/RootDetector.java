/*
 * Reports whether a file named by a decoded suffix exists under any of eight decoded directory
 * prefixes. isRooted decodes the suffix and each prefix from the shared encodedData table with
 * decodeString, appends the suffix to each prefix, and stops at the first path that exists.
 */
package com.torlelin.sdk;

import java.io.File;

/**
 * <code> RootDetector </code> checks whether a file exists
 * below any of a set of encoded locations.
 */

public final class RootDetector {

    /**
     * Delta table read by decodeString; single entries also serve as start, trim and seed
     * arguments in isRooted.
     */
    private static final byte[] encodedData = {16, -58, -36, 53, -63, -1, 11, 4, 20, -3, 67, -68, 27, -2, 0, 68, -48, 8, -14, 24,
            55, -56, 2, 17, 7, -6, 66, -46, -2, 0, 68, -63, 22, -2, 0, 68, -63, -1, 11, 4, 20, -3, 67, -46, -2, 0, 68,
            -63, -1, 11, 4, 20, -3, 67, -46, -2, 0, 68, -50, 10, -3, 2, -2, 23, 0, 6, 59, -63, -1, 11, 4, 20, -3, 67,
            -63, 20, 58, -68, 27, -2, 0, 68, 3, -48, 8, -14, 24, 55, -56, 2, 17, 7, -6, 66, -68, 27, -2, 0, 68, -48, 8,
            -14, 24, 55, -56, 2, 17, 7, -6, 66};
    private static int keySeed = 138;

    /**
     * Package-private; callers use the static isRooted.
     */
    RootDetector() {}

    public static boolean isRooted() {
        String key = decodeString((byte) 78, (short) 19, (byte) -encodedData[5]);
        String[] paths = {
                decodeString(encodedData[12], (byte) (encodedData[0] - 1), encodedData[14]),
                decodeString((byte) 32, (byte) (encodedData[59] - 1), encodedData[14]),
                decodeString(encodedData[14], encodedData[17], encodedData[14]),
                decodeString((byte) 79, encodedData[7], encodedData[14]),
                decodeString((byte) (encodedData[6] + 1), (byte) (encodedData[65] - 1), encodedData[14]),
                decodeString((byte) -encodedData[4], (byte) ((byte) -encodedData[4] & 5), encodedData[14]),
                decodeString((byte) 43, encodedData[14], encodedData[14]),
                decodeString((byte) 95, (short) 9, encodedData[14]),
        };

        // Returns true at the first existing path; the array order only decides how soon that
        // happens.
        for ( String path : paths) {
            if ((new File(path + key)).exists() == true) {
                return true;
            }
        }
        return false;
    }

    /**
     * Decodes a string of {@code 21 - trim} characters from {@link #encodedData}, each one derived
     * from the previous character and the next data byte.
     */
    private static String decodeString(final byte start, short trim, int seed) {
        byte[] encoded = encodedData;
        int count = 21 - trim;
        // Starts at seed times 68 plus 47. Each later character is the previous one minus the next
        // table byte plus 5, reading from encodedData[start + 4]. count is 21 - trim, so trim 9
        // yields 12 characters, and trim must stay at most 20 for decoded[0] to exist.
        int value = seed * 68 + 47;
        int index = start + 4;
        byte[] decoded = new byte[count];
        int last = count - 1;
        int pos;
        int next;
        if (encoded == null) {
            pos = 0;
            next = index;
            next++;
            value = -index + last + 5;
        } else {
            pos = 0;
            next = index;
        }
        while (true) {
            // The byte cast keeps only the low 8 bits of value, so the running sum may wrap.
            decoded[pos] = (byte) value;
            if (pos == last) {
                return new String(decoded, 0).intern();
            }
            pos++;
            byte delta = encoded[next];
            next++;
            value = -delta + value + 5;
        }
    }
}
