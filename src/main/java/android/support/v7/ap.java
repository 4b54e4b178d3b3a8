package android.support.v7;

/**
 * Model definition for a download link with quota information.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into JSON. </p>
 *
 */
public final class ap extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key @com.google.api.client.json.JsonString
  private Long expiry;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("quota_size") @com.google.api.client.json.JsonString
  private Long quotaSize;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("quota_used") @com.google.api.client.json.JsonString
  private Long quotaUsed;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String url;

  /**
   * May be null when expiry is missing. Unboxing it without a check throws NullPointerException.
   */
  public Long getExpiry() {
    return expiry;
  }

  public Long getQuotaSize() {
    return quotaSize;
  }

  /**
   * Both quota fields parse from quoted strings, so "500" becomes 500L.
   */
  public Long getQuotaUsed() {
    return quotaUsed;
  }

  public String getUrl() {
    return url;
  }

  @Override
  public ap set(String fieldName, Object value) {
    // Narrows the return type so chained calls stay typed as ap.
    return (ap) super.set(fieldName, value);
  }

  @Override
  public ap clone() {
    return (ap) super.clone();
  }

}
