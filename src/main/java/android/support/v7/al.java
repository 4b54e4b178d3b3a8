package android.support.v7;

/**
 * Model definition for a download link.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into JSON. </p>
 *
 */
public final class al extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key @com.google.api.client.json.JsonString
  private Long expiry;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String url;

  /**
   * expiry arrives as a quoted JSON string and is parsed into this Long. It is null if absent.
   */
  public Long getExpiry() {
    return expiry;
  }

  public String getUrl() {
    return url;
  }

  @Override
  public al set(String fieldName, Object value) {
    // Narrows the return type so chained calls stay typed as al.
    return (al) super.set(fieldName, value);
  }

  @Override
  public al clone() {
    return (al) super.clone();
  }

}
