package android.support.v7;

/**
 * The return value is whatever the writer reports. Logcat reports bytes written.
 */
public interface LogWriter {
	public int info(String subTag, String msg);
	public int debug(String subTag, String msg);
}
