/*
 * Holds one String fixed at construction, possibly null.
 */
package android.support.v7;

public class StringHolder {
	private String value;
	
	public StringHolder(String value) {
		this.value = value;
	}
	
	public String getValue() {
		return this.value;
	}
}
