package android.support.v7;

import com.google.api.client.json.GenericJson;
import com.google.api.client.json.JsonString;
import com.google.api.client.util.Key;

/**
 * Model definition for FileInfo.
 *
 * <p> Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP.
 * </p>
 */

public final class FileInfo extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @JsonString
  @Key
  private Long expiry;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String url;

  /**
   * @return value or {@code null} for none
   */
  public Long getExpiry() {
    // Sent as a JSON string and read into Long; null when the response has no expiry.
    return expiry;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getUrl() {
    // @Key without a name maps to the JSON key "url", the field name.
    return url;
  }

  public FileInfo setParameter(String fieldName, Object value) {
    return (FileInfo) super.set(fieldName, value);
  }

  /**
   * The cast narrows the inherited copy result so callers get a FileInfo.
   */
  public FileInfo copy() {
    return (FileInfo) super.clone();
  }

}
