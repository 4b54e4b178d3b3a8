package android.support.v7;

import com.google.api.client.json.GenericJson;
import com.google.api.client.json.JsonString;
import com.google.api.client.util.Key;

/**
 * Model definition for QuotaInfo.
 *
 * <p> Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP.
 * </p>
 */

public final class QuotaInfo extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @JsonString
  @Key("quota_size")
  private Long quotaSize;

  /**
   * The value may be {@code null}.
   */
  @JsonString
  @Key("quota_used")
  private Long quotaUsed;

  /**
   * @return value or {@code null} for none
   */
  public Long getQuotaSize() {
    // @JsonString means the number arrives as a JSON string, e.g. "1048576" is read as 1048576L.
    // Null when absent.
    return quotaSize;
  }


  /**
   * @return value or {@code null} for none
   */
  public Long getQuotaUsed() {
    // Same string-encoded form as quotaSize; null when the response has no quota_used.
    return quotaUsed;
  }

  public QuotaInfo setParameter(String fieldName, Object value) {
    return (QuotaInfo) super.set(fieldName, value);
  }

  /**
   * The cast narrows the inherited copy result so callers get a QuotaInfo.
   */
  public QuotaInfo copy() {
    return (QuotaInfo) super.clone();
  }

}
