package android.support.v7;

/**
 * Model definition for FileMetadata.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the endpoint.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class FileMetadata extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("device_id")
  private java.lang.String deviceId;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("file_name")
  private java.lang.String fileName;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("file_size")
  @com.google.api.client.json.JsonString
  private java.lang.Long fileSize;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String md5sum;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("mime_type")
  private java.lang.String mimeType;

  /**
   * @param deviceId deviceId or {@code null} for none
   */
  public FileMetadata setDeviceId(java.lang.String deviceId) {
    // Each setter returns this so a body can be built in one chained expression; a null value
    // leaves the key out of the serialized JSON.
    this.deviceId = deviceId;
    return this;
  }

  /**
   * @param fileName fileName or {@code null} for none
   */
  public FileMetadata setFileName(java.lang.String fileName) {
    this.fileName = fileName;
    return this;
  }

  /**
   * @param fileSize fileSize or {@code null} for none
   */
  public FileMetadata setFileSize(java.lang.Long fileSize) {
    // Because of @JsonString the size is written as a JSON string, e.g. 1048576L becomes
    // "1048576", which keeps large values exact for JSON readers that use doubles.
    this.fileSize = fileSize;
    return this;
  }

  /**
   * @param md5sum md5sum or {@code null} for none
   */
  public FileMetadata setMd5sum(java.lang.String md5sum) {
    this.md5sum = md5sum;
    return this;
  }

  /**
   * @param mimeType mimeType or {@code null} for none
   */
  public FileMetadata setMimeType(java.lang.String mimeType) {
    this.mimeType = mimeType;
    return this;
  }

  /**
   * Narrowed return type keeps set(name, value) chainable with the typed setters.
   */
  @Override
  public FileMetadata set(String fieldName, Object value) {
    return (FileMetadata) super.set(fieldName, value);
  }

  @Override
  public FileMetadata clone() {
    return (FileMetadata) super.clone();
  }

}
