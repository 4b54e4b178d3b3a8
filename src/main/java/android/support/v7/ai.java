package android.support.v7;

/**
 * Model definition for dumpster statistics.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into JSON. </p>
 *
 */
public final class ai extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("dumpster_files") @com.google.api.client.json.JsonString
  private Long dumpsterFiles;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("dumpster_size") @com.google.api.client.json.JsonString
  private Long dumpsterSize;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key("install_time") @com.google.api.client.json.JsonString
  private Long installTime;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String locale;

  /**
   * @param dumpsterFiles dumpsterFiles or {@code null} for none
   */
  public ai setDumpsterFiles(Long dumpsterFiles) {
    // @JsonString sends this Long as a quoted JSON string, so 1024 goes out as "1024". The same
    // holds for dumpsterSize and installTime.
    this.dumpsterFiles = dumpsterFiles;
    return this;
  }

  /**
   * @param dumpsterSize dumpsterSize or {@code null} for none
   */
  public ai setDumpsterSize(Long dumpsterSize) {
    this.dumpsterSize = dumpsterSize;
    return this;
  }

  /**
   * @param installTime installTime or {@code null} for none
   */
  public ai setInstallTime(Long installTime) {
    this.installTime = installTime;
    return this;
  }

  /**
   * @param locale locale or {@code null} for none
   */
  public ai setLocale(String locale) {
    this.locale = locale;
    return this;
  }

  @Override
  public ai set(String fieldName, Object value) {
    // super.set returns this same instance, so the cast holds and chained calls keep the ai type.
    return (ai) super.set(fieldName, value);
  }

  @Override
  public ai clone() {
    // The cast matches because super.clone copies this object's own class.
    return (ai) super.clone();
  }

}
