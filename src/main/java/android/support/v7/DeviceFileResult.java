package android.support.v7;

/**
 * Model definition for DeviceFileResult.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the endpoint.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class DeviceFileResult extends com.google.api.client.json.GenericJson {

  /**
   * The value of the device_id field.
   */
  @com.google.api.client.util.Key("device_id")
  private java.lang.String deviceId;

  /**
   * The value of the file_name field.
   */
  @com.google.api.client.util.Key("file_name")
  private java.lang.String fileName;

  /**
   * The value of the success field.
   */
  @com.google.api.client.util.Key
  private java.lang.Boolean success;

  /**
   * @param deviceId deviceId or {@code null} for none
   */
  public DeviceFileResult setDeviceId(java.lang.String deviceId) {
    this.deviceId = deviceId;
    return this;
  }

  /**
   * @param fileName fileName or {@code null} for none
   */
  public DeviceFileResult setFileName(java.lang.String fileName) {
    this.fileName = fileName;
    return this;
  }

  /**
   * @param success success or {@code null} for none
   */
  public DeviceFileResult setSuccess(java.lang.Boolean success) {
    this.success = success;
    return this;
  }

  /**
   * Overridden only to narrow the return type, so set(name, value) chains with the typed setters;
   * GenericJson keeps names that match no field as extra JSON keys.
   */
  @Override
  public DeviceFileResult set(String fieldName, Object value) {
    return (DeviceFileResult) super.set(fieldName, value);
  }

  /**
   * The cast holds because GenericJson clones the runtime class, so the copy is a
   * DeviceFileResult.
   */
  @Override
  public DeviceFileResult clone() {
    return (DeviceFileResult) super.clone();
  }

}
