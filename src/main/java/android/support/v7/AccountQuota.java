package android.support.v7;

/**
 * Model definition for AccountQuota.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the endpoint.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class AccountQuota extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("quota_size")
  @com.google.api.client.json.JsonString
  private java.lang.Long quotaSize;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("quota_used")
  @com.google.api.client.json.JsonString
  private java.lang.Long quotaUsed;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.Boolean verified;

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Long getQuotaSize() {
    // Quota values carry @JsonString, so they travel as JSON strings and are parsed into Long;
    // null when the response omitted the key.
    return quotaSize;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Long getQuotaUsed() {
    return quotaUsed;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getVerified() {
    return verified;
  }

  /**
   * Narrowed return type for chaining; with only getters here, set(name, value) is the way to fill
   * this model outside JSON parsing.
   */
  @Override
  public AccountQuota set(String fieldName, Object value) {
    return (AccountQuota) super.set(fieldName, value);
  }

  @Override
  public AccountQuota clone() {
    return (AccountQuota) super.clone();
  }

}
