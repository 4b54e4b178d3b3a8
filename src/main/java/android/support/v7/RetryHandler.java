package android.support.v7;

import com.google.api.client.http.HttpIOExceptionHandler;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.HttpUnsuccessfulResponseHandler;
import com.google.api.client.util.Beta;
import com.google.api.client.util.Preconditions;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Handles IO and unsuccessful HTTP response exception and let the server know about the error. It
 * registers itself as the handler of the given request.
 */
@Beta
class RetryHandler implements HttpIOExceptionHandler, HttpUnsuccessfulResponseHandler {

  /** Logger used in the upload retry process. */
  static final Logger LOGGER = Logger.getLogger(RetryHandler.class.getName());

  /** Uploader to change its state on errors. */
  private final AbstractUploader uploader;

  /** Original unsuccessful HTTP response handler that was set on the request or {@code null}. */
  private final HttpUnsuccessfulResponseHandler unsuccessfulHandler;

  /** Original HTTP IO exception handler that was set on the request or {@code null}. */
  private final HttpIOExceptionHandler ioHandler;

  /**
   * @param uploader uploader to handle errors for.
   * @param request HTTP request on which this instance is set as I/O and unsuccessful response
   *        handler
   */
  public RetryHandler(AbstractUploader uploader, HttpRequest request) {
    // The handlers already on the request are kept and still decide retries. This handler only
    // adds server reporting.
    this.uploader = Preconditions.checkNotNull(uploader);
    ioHandler = request.getIOExceptionHandler();
    unsuccessfulHandler = request.getUnsuccessfulResponseHandler();
    // These calls must come after the originals are saved, or the saved handlers would be this
    // instance.
    request.setIOExceptionHandler(this);
    request.setUnsuccessfulResponseHandler(this);
  }

  // handle an IOException
  @Override
  public boolean handleIOException(HttpRequest request, boolean supportsRetry) throws IOException {
    // Without an original handler nothing is retried and nothing is reported.
    boolean handled = ioHandler != null && ioHandler.handleIOException(request, supportsRetry);
    // Reporting on the server should be done only on retry.
    if (handled) {
      try {
        // A reporting failure is only logged, so it never turns a pending retry into an error.
        uploader.reportServerError();
      } catch (IOException e) {
        LOGGER.log(Level.WARNING, "exception thrown while calling server callback", e);
      }
    }
    return handled;
  }

  // handle an Unsuccessful HttpResponse
  @Override
  public boolean handleResponse(
      HttpRequest request, HttpResponse response, boolean supportsRetry) throws IOException {
    // Reports only when a retry will happen and the status is 500 to 599. For example, 503 / 100 == 5,
    // while 499 and 600 fail the test.
    boolean handled = unsuccessfulHandler != null
        && unsuccessfulHandler.handleResponse(request, response, supportsRetry);
    // Reporting on the server and retry should be done only on retry on 5xx error code.
    if (handled && supportsRetry && (response.getStatusCode() / 100 == 5)) {
      try {
        uploader.reportServerError();
      } catch (IOException e) {
        LOGGER.log(Level.WARNING, "exception thrown while calling server callback", e);
      }
    }
    return handled;
  }
}
