package android.support.v7;

/**
 * Model definition for quota information with its verification state.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into JSON. </p>
 *
 */
public final class an extends com.google.api.client.json.GenericJson {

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
  private Boolean verified;

  public Long getQuotaSize() {
    return quotaSize;
  }

  public Long getQuotaUsed() {
    return quotaUsed;
  }

  /**
   * May be null, so callers must check it before unboxing to boolean.
   */
  public Boolean getVerified() {
    return verified;
  }

  @Override
  public an set(String fieldName, Object value) {
    // Narrows the return type so chained calls stay typed as an.
    return (an) super.set(fieldName, value);
  }

  @Override
  public an clone() {
    return (an) super.clone();
  }

}
