package android.support.v7;

import com.google.api.client.googleapis.GoogleUtils;
import com.google.api.client.googleapis.services.AbstractGoogleClientRequest;
import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.util.Key;
import com.google.api.client.util.Preconditions;

import java.io.IOException;

/**
 * Service client for the cloud backend (v1).
 */
public class CloudClient extends AbstractGoogleJsonClient {

  static {
    // Runs once when the class loads, before any client can be constructed.
    Preconditions.checkState(
        GoogleUtils.MAJOR_VERSION == 1 && GoogleUtils.MINOR_VERSION >= 15,
        "You are currently running with version %s of google-api-client. "
        + "You need at least version 1.15 of google-api-client to run version "
        + "1.20.0 of the cloud library.", GoogleUtils.VERSION);
  }

  /**
   * The default root URL of the service.
   */
  public static final String DEFAULT_ROOT_URL = "https://api.backend.example/_ah/api/";

  /**
   * The default service path of the service.
   */
  public static final String DEFAULT_SERVICE_PATH = "cloud/v1/";

  /**
   * @param builder builder
   */
  CloudClient(Builder builder) {
    super(builder);
  }

  /**
   * Every factory method below passes its request through here before handing it out.
   */
  @Override
  protected void initialize(AbstractGoogleClientRequest<?> httpClientRequest) throws IOException {
    super.initialize(httpClientRequest);
  }

  /**
   * Creates and initializes a POST request to "deletefiles".
   *
   * @param content the {@link DeleteFilesBody}
   * @return the request
   */
  public FilesDeleteRequest deleteFiles(DeleteFilesBody content) throws IOException {
    // The request is only built and initialized here; nothing is sent until the caller executes
    // it.
    FilesDeleteRequest result = new FilesDeleteRequest(content);
    initialize(result);
    return result;
  }

  /**
   * Creates and initializes a GET request to "file".
   *
   * @return the request
   */
  public FileGetRequest getFile() throws IOException {
    // The device and file names are set on the returned request before it is executed.
    FileGetRequest result = new FileGetRequest();
    initialize(result);
    return result;
  }

  /**
   * Creates and initializes a POST request to "file".
   *
   * @param content the {@link FileMetadata}
   * @return the request
   */
  public FileInsertRequest insertFile(FileMetadata content) throws IOException {
    FileInsertRequest result = new FileInsertRequest(content);
    initialize(result);
    return result;
  }

  /**
   * Creates and initializes a GET request to "user".
   *
   * @return the request
   */
  public UserGetRequest getUser() throws IOException {
    UserGetRequest result = new UserGetRequest();
    initialize(result);
    return result;
  }

  /**
   * Creates and initializes a PUT request to "file".
   *
   * @param content the {@link DeviceFileResult}
   * @return the request
   */
  public FileUpdateRequest updateFile(DeviceFileResult content) throws IOException {
    FileUpdateRequest result = new FileUpdateRequest(content);
    initialize(result);
    return result;
  }

  /**
   * Creates and initializes a POST request to "user".
   *
   * @param content the {@link PurchaseInfo}
   * @return the request
   */
  public UserInsertRequest insertUser(PurchaseInfo content) throws IOException {
    UserInsertRequest result = new UserInsertRequest(content);
    initialize(result);
    return result;
  }

  /**
   * Builder for {@link CloudClient}.
   */
  public static final class Builder extends AbstractGoogleJsonClient.Builder {

    /**
     * Returns an instance of a new builder.
     *
     * @param transport HTTP transport
     * @param jsonFactory JSON factory
     * @param httpRequestInitializer HTTP request initializer or {@code null} for none
     */
    public Builder(HttpTransport transport, JsonFactory jsonFactory,
        HttpRequestInitializer httpRequestInitializer) {
      // Root URL and service path start from the defaults and can be replaced with setRootUrl and
      // setServicePath before build.
      super(
          transport,
          jsonFactory,
          DEFAULT_ROOT_URL,
          DEFAULT_SERVICE_PATH,
          httpRequestInitializer,
          false);
    }

    /** Builds a new instance of {@link CloudClient}. */
    public CloudClient build() {
      return new CloudClient(this);
    }

    /**
     * The casts narrow the inherited return type so calls can be chained on this Builder.
     */
    public Builder setRootUrl(String rootUrl) {
      return (Builder) super.setRootUrl(rootUrl);
    }

    public Builder setServicePath(String servicePath) {
      return (Builder) super.setServicePath(servicePath);
    }

    public Builder setApplicationName(String applicationName) {
      return (Builder) super.setApplicationName(applicationName);
    }
  }

  /**
   * Inner (non-static) class, so every request is bound to the client that created it through
   * CloudClient.this.
   */
  public class FilesDeleteRequest extends CloudRequest<QuotaInfo> {

    private static final String REST_PATH = "deletefiles";

    /**
     * @param content the {@link DeleteFilesBody}
     */
    protected FilesDeleteRequest(DeleteFilesBody content) {
      super(CloudClient.this, "POST", REST_PATH, content, QuotaInfo.class);
    }

    /**
     * Narrowed return type keeps chained setParameter calls typed as this request.
     */
    @Override
    public FilesDeleteRequest setParameter(String parameterName, Object value) {
      return (FilesDeleteRequest) super.setParameter(parameterName, value);
    }

  }

  public class FileGetRequest extends CloudRequest<FileInfo> {
	  
	private static final String REST_PATH = "file";
	@Key("device_id")
	private String deviceId;
	@Key("file_name")
	private String fileName;

    /**
     * GET carries no body, so content is null.
     */
    protected FileGetRequest() {
      super(CloudClient.this, "GET", REST_PATH, null, FileInfo.class);
    }
    
    public FileGetRequest setFileName(String fileName) {
    	 this.fileName = fileName;
    	 return this;
    }
    
    public FileGetRequest setDeviceId(String deviceId) {
    	 this.deviceId = deviceId;
    	 return this;
    }

    @Override
    public FileGetRequest setParameter(String parameterName, Object value) {
      return (FileGetRequest) super.setParameter(parameterName, value);
    }

  }

  public class FileInsertRequest extends CloudRequest<DownloadLink> {

    /**
     * FileGetRequest, FileInsertRequest and FileUpdateRequest share the path "file" and differ
     * only by HTTP method and body.
     */
    private static final String REST_PATH = "file";

    /**
     * @param content the {@link FileMetadata}
     */
    protected FileInsertRequest(FileMetadata content) {
      super(CloudClient.this, "POST", REST_PATH, content, DownloadLink.class);
    }

    @Override
    public FileInsertRequest setParameter(String parameterName, Object value) {
      return (FileInsertRequest) super.setParameter(parameterName, value);
    }

  }

  /**
   * This GET and the POST in UserInsertRequest both return UserAccount from the same path "user".
   */
  public class UserGetRequest extends CloudRequest<UserAccount> {

    private static final String REST_PATH = "user";

    protected UserGetRequest() {
      super(CloudClient.this, "GET", REST_PATH, null, UserAccount.class);
    }

    @Override
    public UserGetRequest setParameter(String parameterName, Object value) {
      return (UserGetRequest) super.setParameter(parameterName, value);
    }

  }

  public class FileUpdateRequest extends CloudRequest<AccountQuota> {

    private static final String REST_PATH = "file";

    /**
     * @param content the {@link DeviceFileResult}
     */
    protected FileUpdateRequest(DeviceFileResult content) {
      super(CloudClient.this, "PUT", REST_PATH, content, AccountQuota.class);
    }

    @Override
    public FileUpdateRequest setParameter(String parameterName, Object value) {
      return (FileUpdateRequest) super.setParameter(parameterName, value);
    }

  }

  public class UserInsertRequest extends CloudRequest<UserAccount> {

    private static final String REST_PATH = "user";

    /**
     * @param content the {@link PurchaseInfo}
     */
    protected UserInsertRequest(PurchaseInfo content) {
      super(CloudClient.this, "POST", REST_PATH, content, UserAccount.class);
    }

    @Override
    public UserInsertRequest setParameter(String parameterName, Object value) {
      return (UserInsertRequest) super.setParameter(parameterName, value);
    }

  }

}
