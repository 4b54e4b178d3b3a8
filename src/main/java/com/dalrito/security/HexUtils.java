package com.dalrito.security;

public class HexUtils {

    private final static char HEX_DIGITS[] = "0123456789abcdef".toCharArray();

    public static String toHex(byte[] bytes)
    {
        char[] hexChars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            hexChars[i*2] = HEX_DIGITS[(bytes[i] & 0xf0) >>> 4];
            hexChars[i*2+1] = HEX_DIGITS[bytes[i] & 0x0f];
        }
        return new String(hexChars);
    }
}
