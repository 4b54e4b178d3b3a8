package android.support.v7;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;

/**
 * Base of the cloud service's requests: a JSON request on the client that created it, answered
 * by an instance of the response class.
 */
public abstract class CloudRequest<T> extends AbstractGoogleJsonClientRequest<T> {

  /**
   * @param client the client the request is sent through
   * @param method HTTP method
   * @param uriTemplate path under the client's root URL and service path
   * @param content JSON body or {@code null} for none
   * @param responseClass class the JSON answer is parsed into
   */
  public CloudRequest(CloudClient client, String method, String uriTemplate, Object content, Class<T> responseClass) {
    super(client, method, uriTemplate, content, responseClass);
  }

  /**
   * Sets a request parameter (a query parameter of the URL) by name.
   */
  public CloudRequest<T> setParameter(String parameterName, Object value) {
    return (CloudRequest<T>) super.set(parameterName, value);
  }
}
