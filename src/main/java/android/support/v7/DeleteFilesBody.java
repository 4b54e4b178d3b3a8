package android.support.v7;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

import java.util.List;

/**
 * Model definition for DeleteFilesBody.
 *
 * <p> Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP.
 * </p>
 */

public final class DeleteFilesBody extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key("device_id")
  private String deviceId;

  /**
   * The value may be {@code null}.
   */
  @Key("file_names")
  private List<String> fileNames;

  /**
   * @param deviceId deviceId or {@code null} for none
   */
  public DeleteFilesBody setDeviceId(String deviceId) {
    // Setters return this so a body can be built in a single chain.
    this.deviceId = deviceId;
    return this;
  }

  /**
   * @param fileNames fileNames or {@code null} for none
   */
  public DeleteFilesBody setFileNames(java.util.List<String> fileNames) {
    // The list is stored as given, not copied, so changes the caller makes later show up in the
    // body.
    this.fileNames = fileNames;
    return this;
  }

  /**
   * Sets a field by its JSON name; the cast keeps the return typed as DeleteFilesBody.
   */
  public DeleteFilesBody setParameter(String fieldName, Object value) {
    return (DeleteFilesBody) super.set(fieldName, value);
  }

  /**
   * The cast narrows the inherited copy result so callers get a DeleteFilesBody.
   */
  public DeleteFilesBody copy() {
    return (DeleteFilesBody) super.clone();
  }

}
