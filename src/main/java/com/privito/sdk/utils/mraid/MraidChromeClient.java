/*
 * Routes ad web content's console output and JavaScript dialogs into the MRAID log instead of the
 * screen. Console messages are logged at verbose level, with source and line number when known.
 * Alert, confirm and prompt are logged at debug level and cancelled, so no dialog ever appears.
 */
package com.privito.sdk.utils.mraid;

import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.privito.sdk.utils.mraid.internal.MRAIDLog;

public class MraidChromeClient extends WebChromeClient {

  @Override
  public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
    if (consoleMessage != null && consoleMessage.message() != null) {
      // Messages containing "Uncaught ReferenceError" are still consumed but not logged.
      if (!consoleMessage.message().contains("Uncaught ReferenceError")) {
        MRAIDLog.v("JS.console(" + consoleMessage.message() +
                (consoleMessage.sourceId() == null ? "" :
                " at " + consoleMessage.sourceId()) + ":" +
                consoleMessage.lineNumber() + ")");
      }
      // Returning true marks the message handled; false is returned only when there is no message
      // text.
      return true;
    }
    return false;
  }

  @Override
  public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
    MRAIDLog.d("JS.alert(" + message + ")");
    return cancelJsResult(result);
  }

  @Override
  public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
    MRAIDLog.d("JS.confirm(" + message + ")");
    return cancelJsResult(result);
  }

  @Override
  public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
    MRAIDLog.d("JS.prompt(" + message + ")");
    return cancelJsResult(result);
  }

  /**
   * Cancelling acts as if the user dismissed the dialog: confirm returns false to the page and
   * prompt returns null. Returning true stops WebView from showing its own dialog.
   */
  private boolean cancelJsResult(JsResult result) {
    result.cancel();
    return true;
  }
}
