package android.support.v7;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.CRC32;
import java.util.zip.ZipException;

/**
 * Utility class for computing the CRC of the central directory of zip files.
 * <p/>
 * The CRC computations are done using the file and Zip archive structure information to minimize
 * the number of file accesses and size of data operated on.
 */
final class d {

	/**
	 * Compute the {@link java.util.zip.CRC32} of the zip archive's central directory
	 *
	 * @return The {@link java.util.zip.CRC32} value
	 */
	static long a(File zipFile)
			throws IOException {
		// Open the zip file
		RandomAccessFile raf = new RandomAccessFile(zipFile, "r");

		try {
			// Find the Central Directory
			a centralDirectory = a(raf);

			// Compute the CRC of the Central Directory
			return a(raf, centralDirectory);
		} finally {
			// Close the file
			raf.close();
		}
	}

	/**
	 * Find the Central Directory in the file.
	 *
	 * @param raf The zip file
	 * @return {@link a}
	 */
	static a a(RandomAccessFile raf)
			throws IOException, ZipException {
		// The minimum size of an End of Central Directory record is 22 bytes
		long offset = raf.length() - 22;
		// Anything shorter than 22 bytes cannot hold an End of Central Directory record.
		if (offset < 0) {
			throw new ZipException("File too short to be a zip file: " + raf.length());
		}
		// The End of Central Directory record may be up to 64k from the end of the file, due to its (optional)
		// comment section
		long stopOffset = offset - 65536;
		// For example, a 100-byte file starts at offset 78 and scans down to 0.
		if (stopOffset < 0) {
			stopOffset = 0;
		}
		// The signature is stored little-endian but readInt reads big-endian, so the comparison
		// uses the byte-reversed value.
		final int endOfCentralDirectorySignature = Integer.reverseBytes(0x06054b50);
		do {
			raf.seek(offset);
			// The scan moves backward one byte at a time, so the match closest to the end of the
			// file wins.
			if (raf.readInt() == endOfCentralDirectorySignature) {
				// Skip the disk number and disk with central directory fields
				raf.skipBytes(2 + 2);
				// Skip the total number of entries fields (for this disk, and overall)
				raf.skipBytes(2 + 2);
				a centralDirectory = new a();
				// Size, then offset, both little-endian unsigned 32-bit. The mask keeps values of
				// 2^31 or more positive, so 0xFFFFFFFF becomes 4294967295.
				centralDirectory.b = Integer.reverseBytes(raf.readInt()) & 0xFFFFFFFFL;
				centralDirectory.a = Integer.reverseBytes(raf.readInt()) & 0xFFFFFFFFL;
				return centralDirectory;
			}
			offset--;
		} while (offset >= stopOffset);

		throw new ZipException("End Of Central Directory signature not found");
	}

	/**
	 * Compute the CRC32 of the Central Directory
	 *
	 * @param raf              The zip file
	 * @param centralDirectory The central directory to run the CRC over
	 * @return The CRC32 of the Central Directory
	 */
	static long a(RandomAccessFile raf, a centralDirectory)
			throws IOException {
		CRC32 crc = new CRC32();
		long bytesLeft = centralDirectory.b;
		raf.seek(centralDirectory.a);

		final int BUFFER_LEN = 16384;
		byte[] buffer = new byte[BUFFER_LEN];
		// For example, a 40000-byte directory is read as 16384, 16384 and 7232 bytes. A size of 0
		// reads nothing and yields CRC 0.
		int bytesRead = raf.read(buffer, 0, (int) Math.min(BUFFER_LEN, bytesLeft));
		// If the file ends early, read returns -1 and the CRC covers only the bytes that were
		// read.
		while (bytesRead != -1) {
			crc.update(buffer, 0, bytesRead);
			bytesLeft -= bytesRead;
			if (bytesLeft == 0) {
				break;
			}
			bytesRead = raf.read(buffer, 0, (int) Math.min(BUFFER_LEN, bytesLeft));
		}
		return crc.getValue();
	}

	/**
	 * Basic details of the Central Directory: its offset ({@code a}) and size ({@code b}).
	 */
	static class a {
		/**
		 * Offset of the central directory from the start of the file.
		 */
		long a;
		/**
		 * Size of the central directory in bytes.
		 */
		long b;
	}
}
