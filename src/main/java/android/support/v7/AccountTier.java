package android.support.v7;

/**
 * The kind of user: a VIP (paying) account or a regular one.
 */
public enum AccountTier {
	REGULAR, VIP
}
