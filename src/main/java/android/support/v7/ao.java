package android.support.v7;

/**
 * Model definition for file metadata.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into JSON. </p>
 *
 */
public final class ao extends com.google.api.client.json.GenericJson {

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
  @com.google.api.client.util.Key("file_size") @com.google.api.client.json.JsonString
  private Long fileSize;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String md5sum;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("mime_type")
  private String mimeType;

  /**
   * @param deviceId deviceId or {@code null} for none
   */
  public ao setDeviceId(String deviceId) {
    this.deviceId = deviceId;
    return this;
  }

  /**
   * @param fileName fileName or {@code null} for none
   */
  public ao setFileName(String fileName) {
    this.fileName = fileName;
    return this;
  }

  /**
   * @param fileSize fileSize or {@code null} for none
   */
  public ao setFileSize(Long fileSize) {
    // @JsonString writes the size as a quoted string, so 2048 goes out as "2048".
    this.fileSize = fileSize;
    return this;
  }

  /**
   * @param md5sum md5sum or {@code null} for none
   */
  public ao setMd5sum(String md5sum) {
    // @Key carries no name here, so the JSON key is the field name md5sum itself.
    this.md5sum = md5sum;
    return this;
  }

  /**
   * @param mimeType mimeType or {@code null} for none
   */
  public ao setMimeType(String mimeType) {
    // Written under mime_type, the name given in @Key, not mimeType.
    this.mimeType = mimeType;
    return this;
  }

  @Override
  public ao set(String fieldName, Object value) {
    // super.set returns this instance, so the cast holds and chaining keeps the ao type.
    return (ao) super.set(fieldName, value);
  }

  @Override
  public ao clone() {
    return (ao) super.clone();
  }

}
