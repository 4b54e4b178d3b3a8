package android.support.v7;

/**
 * Model definition for account information.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into JSON. </p>
 *
 */
public final class ar extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String email;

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
  private Boolean vip;

  public Long getQuotaSize() {
    return quotaSize;
  }

  public Long getQuotaUsed() {
    return quotaUsed;
  }

  /**
   * May be null, so callers must check it before unboxing to boolean.
   */
  public Boolean getVip() {
    return vip;
  }

  @Override
  public ar set(String fieldName, Object value) {
    // Narrows the return type so chained calls stay typed as ar.
    return (ar) super.set(fieldName, value);
  }

  @Override
  public ar clone() {
    return (ar) super.clone();
  }

}
