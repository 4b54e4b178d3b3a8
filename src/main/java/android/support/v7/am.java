package android.support.v7;

/**
 * Model definition for a file's status.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into JSON. </p>
 *
 */
public final class am extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("device_id")
  private String deviceId;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("file_name")
  private String fileName;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Boolean success;

  /**
   * @param deviceId deviceId or {@code null} for none
   */
  public am setDeviceId(String deviceId) {
    // Written under the key device_id, not the field name, because @Key names it.
    this.deviceId = deviceId;
    return this;
  }

  /**
   * @param fileName fileName or {@code null} for none
   */
  public am setFileName(String fileName) {
    this.fileName = fileName;
    return this;
  }

  /**
   * @param success success or {@code null} for none
   */
  public am setSuccess(Boolean success) {
    // Boolean rather than boolean, so success can be left null instead of forced to false.
    this.success = success;
    return this;
  }

  @Override
  public am set(String fieldName, Object value) {
    // super.set returns this instance, so the cast holds for chaining.
    return (am) super.set(fieldName, value);
  }

  @Override
  public am clone() {
    return (am) super.clone();
  }

}
