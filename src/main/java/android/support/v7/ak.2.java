package android.support.v7;

/**
 * Button types: positive, neutral and negative.
 *
 */
public enum ak {
	/**
	 * These constants carry no state. Ordinal order is POSITIVE, NEUTRAL, NEGATIVE.
	 */
	POSITIVE, NEUTRAL, NEGATIVE
}
