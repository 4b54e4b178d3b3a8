package android.support.v7;

/**
 * Model definition for a device's file names.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into JSON. </p>
 *
 */
public final class aj extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("device_id")
  private String deviceId;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("file_names")
  private java.util.List<String> fileNames;

  /**
   * @param deviceId deviceId or {@code null} for none
   */
  public aj setDeviceId(String deviceId) {
    this.deviceId = deviceId;
    return this;
  }

  /**
   * @param fileNames fileNames or {@code null} for none
   */
  public aj setFileNames(java.util.List<String> fileNames) {
    // The list reference is kept as passed, so later changes to that list show up when this object
    // is serialized.
    this.fileNames = fileNames;
    return this;
  }

  @Override
  public aj set(String fieldName, Object value) {
    // Narrows the return type so chained set calls stay typed as aj.
    return (aj) super.set(fieldName, value);
  }

  @Override
  public aj clone() {
    return (aj) super.clone();
  }

}
