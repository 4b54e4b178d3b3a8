package android.support.v7;

/**
 * Model definition for DownloadLink.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the endpoint.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class DownloadLink extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  @com.google.api.client.json.JsonString
  private java.lang.Long expiry;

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
  private java.lang.String url;

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Long getExpiry() {
    // Sent as a JSON string because of @JsonString and parsed back into a Long; null when the
    // response lacked the key, so check before unboxing.
    return expiry;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Long getQuotaSize() {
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
  public java.lang.String getUrl() {
    return url;
  }

  /**
   * Narrowed return types let set and clone be used without casts; with no setters, set(name,
   * value) is the way to fill this model outside parsing.
   */
  @Override
  public DownloadLink set(String fieldName, Object value) {
    return (DownloadLink) super.set(fieldName, value);
  }

  @Override
  public DownloadLink clone() {
    return (DownloadLink) super.clone();
  }

}
