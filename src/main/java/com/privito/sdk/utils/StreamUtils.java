/*
 * Copies an input stream into an output stream in fixed-size chunks. toByteArray calls copy, copy
 * calls copyLarge, and copyLarge calls copyWithBuffer with a fresh 4096-byte buffer. None of these
 * methods close the streams they are given, so callers must close them; closeQuietly closes an
 * input and swallows any IOException.
 */
package com.privito.sdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {

    public static byte[] toByteArray(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        copy(input, output);
        return output.toByteArray();
    }

    public static int copy(InputStream input, OutputStream output) throws IOException {
        long count = copyLarge(input, output);
        // Totals above Integer.MAX_VALUE cannot fit in an int, so -1 is returned instead, although
        // every byte has still been copied.
        if (count > Integer.MAX_VALUE) {
            return -1;
        }
        return (int) count;
    }

    public static long copyLarge(InputStream input, OutputStream output)
            throws IOException {
        return copyWithBuffer(input, output, new byte[4096]);
    }

    public static long copyWithBuffer(InputStream input, OutputStream output,
                                      byte[] buffer) throws IOException {
        long count = 0;
        int n = 0;
        // Loops until read returns -1; an IOException propagates and leaves the output partly
        // written.
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    public static void closeQuietly(InputStream input) {
        if (input != null) {
            try {
                input.close();
            } catch (IOException e) {
            }
        }
    }
}
