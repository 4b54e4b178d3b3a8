package android.support.v7;

/**
 * Model definition for quota information.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into JSON. </p>
 *
 */
public final class ak extends com.google.api.client.json.GenericJson {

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

  public Long getQuotaSize() {
    return quotaSize;
  }

  public Long getQuotaUsed() {
    return quotaUsed;
  }

  @Override
  public ak set(String fieldName, Object value) {
    // Narrows the return type so chained calls stay typed as ak.
    return (ak) super.set(fieldName, value);
  }

  @Override
  public ak clone() {
    return (ak) super.clone();
  }

}
