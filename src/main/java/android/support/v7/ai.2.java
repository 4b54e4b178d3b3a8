package android.support.v7;

/**
 * Utility methods for nybbling bytes.
 *
 */
public class ai {

	/**
	 * Lowercase digits, indexed by nibble value 0 to 15.
	 */
	private static final char[] a = "0123456789abcdef".toCharArray();

	/**
	 * Returns a string of hexadecimal characters representing the bytes. The length of the result will be twice the
	 * length of the byte array passed in.
	 *
	 * @param bytes bytes to byte-string-ify
	 * @return hexidecimal representation of bytes
	 */
	public static String a(final byte[] bytes) {
		char[] data = new char[2 * bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			// Masking before the unsigned shift keeps the index in 0 to 15 for negative bytes. For
			// 0xAF this gives 10 ('a').
			data[i * 2] = a[(bytes[i] & 0xf0) >>> 4];
			data[i * 2 + 1] = a[bytes[i] & 0x0f];
		}
		return new String(data);
	}
}
