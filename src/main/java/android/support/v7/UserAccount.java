package android.support.v7;

/**
 * Model definition for UserAccount.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the endpoint.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class UserAccount extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String email;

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
  private java.lang.Boolean vip;

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Long getQuotaSize() {
    // Quota values arrive as JSON strings (@JsonString) and are parsed into Long; null when the
    // key was absent, so check before unboxing or subtracting.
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
  public java.lang.Boolean getVip() {
    return vip;
  }

  /**
   * Narrowed return type; email has no getter, so it is read through the inherited get("email").
   */
  @Override
  public UserAccount set(String fieldName, Object value) {
    return (UserAccount) super.set(fieldName, value);
  }

  @Override
  public UserAccount clone() {
    return (UserAccount) super.clone();
  }

}
