package android.support.v7;

import android.util.Log;

/**
 * subTag is used directly as the logcat tag.
 */
public class LogcatWriter implements LogWriter {

	@Override
	public int debug(String subTag, String msg) {
		return Log.d(subTag, msg);
	}

	@Override
	public int info(String subTag, String msg) {
		return Log.i(subTag, msg);
	}
}
