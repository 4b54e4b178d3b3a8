/*
 * Hashes a string with SHA-1 and returns the 20-byte digest as 40 lowercase hex characters.
 */
package com.jirbo.adcolony;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class Sha1
{
    // Lowercase hex, high nibble first.
    private static String toHex(byte[] bytes)
    {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes)
        {
            // The unsigned shift and the mask give the high nibble even for negative bytes, so
            // 0xA3 yields a and then 3.
            int v1 = (b >>> 4) & 0xf;
            // Runs exactly twice per byte: first the high nibble, then the low one.
            for (int i = 0; ; i++)
            {
                if (v1 >= 0 && v1 <= 9)
                    sb.append((char)('0' + v1));
                else
                    sb.append((char)('a' + (v1 - 10)));
                if (i >= 1)
                    break;
                v1 = b & 0xf;
            }
        }
        return sb.toString();
    }

    public static String sha1(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException
    {
        MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
        // The text is encoded as ISO-8859-1 before hashing.
        sha1.update(text.getBytes("iso-8859-1"), 0, text.length());
        byte[] sha1hash = sha1.digest();
        return toHex(sha1hash);
    }
}
