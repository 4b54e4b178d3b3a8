/*
 * Caches strings as time-named files in a subdirectory of the app's files directory, passing each
 * string through a reflectively created delegate object on the way to disk and back. The
 * constructor builds the directory path and creates the delegate, so it must complete before store
 * or readFile can work. store adds the new string's length to the sizes of the existing files and,
 * when the total reaches maxSize, deletes the least recently modified file before writing.
 * readFile reads a file whole and hands its text to the delegate; if that fails, the whole
 * directory is emptied. Path pieces and the delegate argument come from decodeString over the
 * shared encodedData table.
 */
package com.torlelin.sdk;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.io.StringWriter;
import java.util.Locale;

/**
 * {@code CacheStore} keeps strings as files in a cache directory below the app's files directory.
 * Contents are passed through a dynamically loaded delegate when they are written and read.
 */
public final class CacheStore {

	/**
	 * Table read by decodeString, where each output character is the previous one plus a byte from
	 * here minus one; single entries also serve as length, offset and seed arguments in the calls.
	 */
	private static final byte[] encodedData = {93, -82, 8, -26, 36, 2, 10, 4, -12, -68, 84, -17, 22, -16, -31, 42, 7, -10, 12, 6,
			-36, 28, -40, 36, 4, -6, 20, 12, 0, 4, 3, -45, 36, 4, -6, -23, 21, 14, -12, 7, -1, 14, -67, 55, 2, 8, -6,
			16, -14, -21, 30, -7, 2, 15, 2, -33, 20, 12, 0, 4, 3, -45, 36, 4, -6, 20, 12, 0, 4, 3, -45, 36, 4, -6, -23,
			21, 14, -12, 7, -1, 14, -67, 55, 2, 8, -6, 16, -14, -35, 44, 1, -25, 20, 12, 0, 4, 3, -45, 36, 4, -6, 15,
			-82, 20, 12, 0, 4, 3, -45, 36, 4, -6, -23, 21, 14, -12, 7, -1, 14, -67, 60, 11, -33, 37, -15, 17, -15, -27,
			43, -45, 41, 4, 5, 6, 20, 12, 0, 4, 3, -45, 36, 4, -6, -23, 21, 14, -12, 7, -1, 14, -67, -13, 71, 4, 4, -6,
			-68, 71, 10, 7, -6, -7, -57, -11, 69, 2, 8, -6, 16, -10, 6, -6, -70, 20, 12, 0, 4, 3, -80, 36, 36, 4, -6,
			-36, 14, 21, 14, -12, 7, -1, 14, -19, 20, 12, 0, 4, 3, -38, 21, 14, -12, 7, -1, 14, -67, 58, -1, 16, -46,
			42, 7, -10, 12, 6, -50, 45, -2, -1, -38, 36, 4, -6, -56, -11, 39, 36, 4, -6, -22, 34, 6, -45, 42, 7, -6, -9,
			-30, 52, -20, 3, 12, 5, -10, 7, 0, -77, 70, 20, -20, 3, 12, 5, -10, 7, 0, 20, 12, 0, 4, 3, -45, 36, 4, -6,
			-23, 21, 14, -12, 7, -1, 14, -67, 60, 11, -37, 21, 24, -36, 23, 18, -20, -31, 31, 1, 7, -4, 2, 0, -12, 19,
			12, -11, -25, 24, 19, -49, 42, 7, -10, 12, 6, -88, 20, 12, 0, 4, 3, -38, 21, 14, -12, 7, -1, 14, -67, 58,
			-1, 16, -46, 42, 7, -10, 12, 6, -50, 45, -2, -1, -38, 36, 4, -6, -56, -11, 70, 20, -20, 3, 12, 5, -10, 7, 0,
			36, 4, -6, -68, 84, -9, 18, -20, -68, 15, 22, -16, -68, 81, -14, 20, -11, -45, -25, 20, 12, 0, 4, 3, -38,
			21, 14, -12, 7, -1, 14, -67, 58, -1, 16, -46, 42, 7, -10, 12, 6, -50, 45, -2, -1, -38, 36, 4, -6, 15, 22,
			-16, 0, -67, 68, 13, 7, -6, 7, -57, -25, 6, 64, 36, 2, 10, 4, -12, -68, 68, 6, -2, -1, 9, -74, 84, -9, 18,
			-20, 36, 4, -6, -68, 36, 45, 0, 7, -14, 10, 7, -57, 46, 1, -2, 4, -81, 84, -17, 22, -12, 6, -6, -70, 38, 42,
			7, -10, 12, 6, -88, 84, -13, 10, -9, 6, 6, -6, -28, 44, -1, 2, -37, 34, 9, 23, 18, -20, -68, 85, -4, -78,
			77, -10, 18, -10, -1, -56, -11, 67, 4, 2, 10, 4, -12, -68, 69, 2, 8, -6, 16, -14, -68, 80, -2, -7, 2, 15, 2,
			-83, 83, -12, 12, 0, 4, 3, 34, -18, 18, 3, -14, 0, 20, 12, 0, 4, 3, -45, 36, 4, -6, -23, 21, 14, -12, 7, -1,
			14, -67, 58, -1, 16, -36, 30, -7, 2, 15, 2, -33, 20, 12, 0, 4, 3, -45, 36, 4, -6, -68, -2, -7, 2, 15, 2,
			-83, 71, 4, 4, -6, -68, 79, -12, 13, -7, -42, -25, 42, 7, -10, 12, 6, -88, 68, 13, 0, 7, -14, 10, 7, -83,
			74, 11, -82, 38, 9, 4, 5, 6, 68, 13, -1, 4, -14, 18, -12, 0, -67, 85, -4, -78, 78, -11, 24, -87, 20, 12, 0,
			4, 3, -45, 36, 4, -6, -23, 21, 14, -12, 7, -1, 14, -67, 55, 2, 8, 9, -14, -18, 20, 12, 0, 4, 3, -45, 36, 4,
			-6, -34, 56, -42, 20, 13, -7, -68, 88, -13, 12, -11, -71, 79, -12, 13, -7, -42, -25, 64, 20, 12, 0, 4, 3,
			-45, 36, 4, -6, -23, 21, 14, -12, 7, -1, 14, -67, 58, -1, 16, -46, 42, 7, -10, 12, 6, -50, 45, -2, -1, -38,
			36, 4, -6, -68, 14, -12, 1, 81, 3, -2, -12, 0, 2, 11, 14, -88, 88, -13, 12, -11, -71, 69, 6, -2, 1, 0, 14,
			-12, 10, 7, -83, 70, 10, -10, 16, 8, -8, 5, -14, 0, -67, 76, -5, 21, -88, 14, -12, 69, 2, 8, -6, 16, -14,
			-68, 66, 12, 1, -75, 80, -2, -7, -67, 71, 4, 4, -6, 15, 20, 12, 0, 4, 3, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
			1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 21, -2, -68, 84, 2, -1, -8, 6, -6, -70, 74, 11, -82, 38, 9, 4, 5, 6};
	/**
	 * Read only in readFile's failure path, where it is masked with 0x1ee to form a decodeString
	 * length.
	 */
	private static int keySeed = 115;

	/**
	 * Budget checked in store against the new string's character count plus the byte lengths of
	 * the existing files; the constructor sets it to 1 MiB.
	 */
	long maxSize;
	/**
	 * Final path segment of cacheDir, produced by decodeString in the constructor.
	 */
	String cacheDirName;
	/**
	 * Null until the constructor assigns it; the other methods test for null and return early or
	 * report an empty cache.
	 */
	File cacheDir;
	/**
	 * Supplies getFilesDir for the cache path and is passed on to the delegate's constructor.
	 */
	Context context;
	/**
	 * Instance of the reflectively loaded class; store and readFile invoke its single-String
	 * methods on it, so it must be set before either runs.
	 */
	private Object delegate;

	CacheStore(Context context) {
		// One negated table byte serves as the offset, and the same value plus 2 serves as the
		// seed.
		short offset = (short) -encodedData[127];
		cacheDirName = decodeString(encodedData[19], offset, (byte) (offset + 2));
		maxSize = 0L;
		cacheDir = null;

		this.context    = context;
		this.maxSize    = 1048576L;	// 1 MiB

		// Setup cache directory.
		cacheDir = new File(this.context.getFilesDir() + decodeString(encodedData[28], (short) (encodedData[28] | 0x168), encodedData[405]) + cacheDirName);

		// The result of mkdirs is ignored; if the directory cannot be made, listFiles returns null
		// later, which isEmpty, getOldestFile and clearAll treat as having no files.
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}

		// dynamic class
		decodeString(encodedData[289], (short) 609, (byte) (encodedData[50] - 1));
		// Passed to the delegate as the second constructor argument, after the context.
		String delegateArgument = decodeString(encodedData[289], (short) 609, (byte) (encodedData[50] - 1));
		try {
			delegate = ClassLoaderHelper.Loader.loadClass("com.torlelin.sdk.\u02cd")
					.getDeclaredConstructor(Context.class, String.class).newInstance(this.context, delegateArgument);
		} catch (Throwable e) {
			// Reflection wraps constructor exceptions, so the cause is thrown unchecked; rethrow
			// never returns, and the throw keyword only satisfies the compiler.
			throw rethrow(e.getCause());
		}
	}

	/**
	 * Returns true when cacheDir is null, cannot be listed, or lists no entries.
	 */
	public final boolean isEmpty() {
		decodeString(encodedData[282], (short) 679, (byte) (encodedData[50] - 1));

		boolean result = true;	// empty

		if (cacheDir != null) {
			File[] catalog = cacheDir.listFiles();
			if (catalog != null && catalog.length > 0) {
				result = false;	// not empty
			}
		}

		return result;
	}
	/**
	 * Walks the directory listing and reads each path; the results are discarded and nothing is
	 * returned.
	 */
	protected final void scanEntries() {
		decodeString(encodedData[19], (short) 274, encodedData[21]);
		if (cacheDir == null) {
			return;
		}

		File[] catalog = cacheDir.listFiles();
		if (catalog != null) {
			decodeString(encodedData[37], (short) 390, encodedData[21]);
		}

		for (File file : catalog) {
			decodeString(encodedData[36], (short) encodedData[36], (byte) -encodedData[295]);
			file.getAbsolutePath();
		}
	}

	/**
	 * Returns null for a null entry or a file that cannot be opened, the delegate's output on
	 * success, and null after a delegate failure that has emptied the cache.
	 */
	final String readFile(final File entry) throws IOException {
		FileInputStream stream = null;
		decodeString(encodedData[50], (short) 420, (byte) (encodedData[50] - 1));
		if (entry == null) {
			return null;
		}

		String file;
		StringWriter writer = new StringWriter();
		// At least one slot, so that an empty file still reaches the end of the stream.
		char[] buffer = new char[Math.max(1, (int) entry.length())];

		try {
			try {
				stream = new FileInputStream(entry);
			} catch (FileNotFoundException e) {
				decodeString((byte) (encodedData[405] - 1), (short) 590, (byte) (encodedData[50] - 1));
				e.printStackTrace();
				CrashReporter.logException(e);
				return null;
			} catch (Exception e) {
				decodeString(encodedData[130], (short) 480, (byte) (encodedData[50] - 1));
				e.printStackTrace();
				CrashReporter.logException(e);
				return null;
			}

			// Read the file data.
			Reader reader = new BufferedReader(new InputStreamReader(stream));
			// read returns -1 at end of stream, and each positive count appends that many
			// characters, so partial reads are joined in order.
			int length;
			while ((length = reader.read(buffer)) != -1) {
				writer.write(buffer, 0, length);
			}
			// Closing the reader also closes stream; the finally block covers failures before this
			// point, and a second close of a closed stream has no effect.
			reader.close();
		} catch (Exception e) {
			// Read errors are only logged, so the text gathered so far still goes to the delegate.
			decodeString((byte) -encodedData[55], (short) 348, encodedData[15]);
			CrashReporter.logException(e);
		} finally {
			if (stream != null) {
				stream.close();
			}
		}

		try {
			// dynamic impl
			String data = writer.toString();
			try {
				file = (String) ClassLoaderHelper.Loader.loadClass("com.torlelin.sdk.\u02cd")
						.getDeclaredMethod("\u141d", String.class).invoke(delegate, data);
			} catch (Throwable e) {
				// Any Throwable from the reflective call is unwrapped here and reaches the outer
				// catch.
				throw e.getCause();
			}
			decodeString(encodedData[18], (short) 360, encodedData[130]);
		} catch (Throwable e) {
			decodeString((byte) (keySeed & 0x1ee), (short) 125, (short) 29);
			// On failure, clear the cached data.
			clearAll();
			// By this point clearAll has deleted every file in the directory, not just entry.
			file = null;
		}

		return file;
	}

	/**
	 * Picks the entry with the smallest lastModified. Starting at Long.MAX_VALUE means the first
	 * listed file sets the bar; the strict comparison keeps the earlier-listed file on ties, so
	 * times 500, 300, 300 select the first 300. An entry that has vanished reports 0 and therefore
	 * wins.
	 */
	protected final File getOldestFile() {
		decodeString(encodedData[123], (short) 268, (byte) (encodedData[50] - 1));
		if (cacheDir == null) {
			return null;
		}

		File result = null;

		long older = Long.MAX_VALUE;

		File[] files = cacheDir.listFiles();
		if (files == null) return null;
		for(File f: files){
			if (f.lastModified() < older) {
				older = f.lastModified();
				result = f;
			}
		}
		return result;
	}

	/**
	 * Deletes each listed entry and ignores the results, so a non-empty subdirectory stays in
	 * place.
	 */
	private void clearAll() {
		decodeString(encodedData[446], (short) 717, (byte) (encodedData[50] - 1));
		if (cacheDir == null) {
			return;
		}

		File[] files = cacheDir.listFiles();
		if (files == null) return;
		for(File f: files){
			f.delete();
		}
	}

	/**
	 * Works on an arbitrary path rather than cacheDir, and does nothing when no file exists there.
	 */
	static void deleteFile(String filepath){
		decodeString((byte) -encodedData[214], (short) 176, (byte) (encodedData[50] - 1));
		File file = new File(filepath);
		if (file.exists()) {
			decodeString(encodedData[224], (short) 648, (byte) (encodedData[50] - 1));
			file.delete();
		}
	}

	/**
	 * Creates a file name from the current time in milliseconds.
	 */
	private static String createTimestamp() {
		// Grab the current time and format it.
		long currentTime = System.currentTimeMillis();
		// Locale.US keeps the digits ASCII on any device. The name depends only on the
		// millisecond, so two stores in the same millisecond target the same file, and the later
		// write truncates the earlier one.
		return String.format(Locale.US, decodeString(encodedData[90], (short) 126, encodedData[582]), currentTime);
	}

	/**
	 * Writes the given string, passed through the delegate, to a new file in the cache directory.
	 * When the cache would reach its maximum size, the oldest cached file is deleted first.
	 *
	 * @param request the string to cache
	 * @return {@code false} if {@code request} is {@code null}, {@code true} otherwise
	 */
	public final boolean store(final String request) {
		decodeString(encodedData[19], (short) 274, encodedData[21]);
		// A null request returns false before any disk work.
		if (request == null) {
			decodeString(encodedData[12], (short) (encodedData[12] | 0xc0), encodedData[15]);
			return false;
		}

		scanEntries();

		// Determine if we need to purge a cached file to make room for
		// this new one.
		long remainingSpace = request.length();
		decodeString(encodedData[47], (short) (encodedData[47] | 0x168), encodedData[215]);
		decodeString((byte) (encodedData[434] + 1), (short) 527, (byte) (encodedData[50] - 1));
		File[] files;
		// Projected total, for example three files of 400,000 bytes plus a 50,000-character
		// request gives 1,250,000, which is at least 1,048,576, so one file is removed.
		if (cacheDir != null) {
			files = cacheDir.listFiles();

			if (files != null)
			for (File f : files) {
				remainingSpace += f.length();
			}
		}
		decodeString(encodedData[416], (short) 439, encodedData[130]);
		decodeString(encodedData[47], (short) 192, encodedData[562]);
		// At most one file is deleted per call, so the directory can still end up above maxSize
		// after the write.
		if (remainingSpace >= maxSize) {
			decodeString(encodedData[130], (short) (encodedData[130] | 0x112), encodedData[21]);
			decodeString(encodedData[224], (short) 756, (byte) (encodedData[50] - 1));
			File deleteMe = getOldestFile();
			if (deleteMe != null) {
				decodeString(encodedData[125], (short) 231, encodedData[28]);
				deleteMe.getAbsolutePath();
				deleteMe.delete();
			}
		}

		// Now write the request out to disk.
		File file = null;
		decodeString(encodedData[12], (short) 778, encodedData[215]);
		decodeString(encodedData[19], (short) 274, encodedData[21]);
		decodeString(encodedData[19], (short) 274, encodedData[21]);
		if (request != null) {
			String path = cacheDir.getAbsolutePath() + File.separator + createTimestamp();
			decodeString(encodedData[6], (short) (encodedData[6] | 0x1a4), encodedData[21]);
			file = new File(path);

			PrintStream tempWriter = null;
			try {
				// The file is created or truncated before the delegate runs, so a delegate
				// exception leaves an empty file behind.
				tempWriter = new PrintStream(new FileOutputStream(file));

				// dynamic impl
				String encData;
				try {
					encData = (String) ClassLoaderHelper.Loader.loadClass("com.torlelin.sdk.\u02cd")
							.getDeclaredMethod("\u02cf", String.class).invoke(delegate, request);
				} catch (Throwable e) {
					// Delegate exceptions propagate out of store unchecked, after finally closes
					// the stream.
					throw rethrow(e.getCause());
				}

				// PrintStream encodes with the platform default charset, which readFile's
				// InputStreamReader also uses.
				tempWriter.print(encData);
			} catch (FileNotFoundException e) {
				// Only an open failure is caught; it is logged, and store still returns true.
				CrashReporter.logException(e);
			} finally {
				if (tempWriter != null) {
					tempWriter.close();
				}
			}
		} else {
			decodeString(encodedData[279], (short) encodedData[28], (byte) -encodedData[127]);
		}

		return true;
	}

	/**
	 * Decodes a string of {@code length + 1} characters from {@link #encodedData}, each one derived
	 * from the previous character and the next data byte.
	 */
	private static String decodeString(final byte length, final short offset, final short seed) {
		// value starts at 111 minus seed. index starts at 781 minus offset and is incremented
		// before each read, so the second character uses encodedData[782 - offset]. length + 1
		// characters are built, and each byte becomes a char with a zero high byte before
		// interning.
		int value = 111 - seed;
		int count = length + 1;
		int index = 781 - offset;
		byte[] encoded = encodedData;
		byte[] decoded = new byte[count];
		int pos;
		if (encoded == null) {
			pos = 0;
			value = count + index - 1;
		} else {
			pos = 0;
		}
		while (true) {
			index++;
			decoded[pos] = (byte) value;
			if (++pos == count) {
				return new String(decoded, 0).intern();
			}
			value = encoded[index] + value - 1;
		}
	}

	/**
	 * Throws the given throwable without requiring it to be declared.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast is erased at runtime, so the original Throwable is thrown as-is; the
		// RuntimeException return type lets callers write throw rethrow(...).
		throw (T) thrown;
	}

}
