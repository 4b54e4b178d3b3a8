package android.support.v7;

public final class LoggerHolder {

	/**
	 * One shared writer for all callers, sending to logcat.
	 */
	private static LogWriter logger = new LogcatWriter();
	
	public static LogWriter getLogger() {
		return logger;
	}
}
