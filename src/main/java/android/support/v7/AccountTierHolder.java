/*
 * Holds one AccountTier fixed at construction, possibly null, and returns it unchanged.
 */
package android.support.v7;

public class AccountTierHolder {
	private AccountTier accountTier;
	
	public AccountTierHolder(AccountTier accountTier) {
		this.accountTier = accountTier;
	}
	
	public AccountTier getAccountTier() {
		return this.accountTier;
	}
}
