/*
 * Builds calls into the page's mraid JavaScript object and runs them in a WebView. It also pauses
 * and resumes the WebView across platform versions. Position and size values arrive in pixels and
 * are converted to density-independent units before being passed to the page.
 */
package com.privito.sdk.utils.mraid;

import android.annotation.TargetApi;
import android.graphics.Rect;
import android.os.Build;
import android.support.v7.Reflector;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebView;

public final class MraidScripts {
  static void evaluateJs(WebView webView, String js) {
    // Null or empty script is skipped, so no empty javascript: URL is loaded.
    if (TextUtils.isEmpty(js)) {
      return;
    }
    // API 20 and above use evaluateJavascript. API 19 and below load a javascript: URL instead.
    if (Build.VERSION.SDK_INT > 19) {
      webView.evaluateJavascript(js, null);
    } else {
      webView.loadUrl("javascript:" + js);
    }
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  static void resumeWebView(WebView webView) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      webView.onResume();
    } else {
      // Below Honeycomb, onResume is reached by reflection, and any failure leaves the WebView
      // unchanged.
      try {
        Reflector.wrapObject(webView).call("onResume");
      } catch (Exception e) {
        // reflection failures are ignored
      }
    }
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  static void pauseWebView(WebView webView, boolean finishing) {
    // When the screen is finishing, loading stops and the page is replaced with an empty URL
    // before the WebView is paused.
    if (finishing) {
      webView.stopLoading();
      webView.loadUrl("");
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      webView.onPause();
    } else {
      try {
        Reflector.wrapObject(webView).call("onPause");
      } catch (Exception e) {
        // reflection failures are ignored
      }
    }
  }

  static void fireReadyEvent(WebView webView) {
    evaluateJs(webView, "mraid.fireReadyEvent();");
  }

  static void fireStateChangeEvent(WebView webView, int viewState) {
    // viewState is an index into this array: 0 loading, 1 default, 2 expanded, 3 resized, 4
    // hidden. Any other value throws ArrayIndexOutOfBoundsException.
    final String[] states = {"loading", "default", "expanded", "resized", "hidden"};
    evaluateJs(webView, "mraid.fireStateChangeEvent('" + states[viewState] + "');");
  }

  /**
   * Notifies the mraid library that the viewable state has changed.
   */
  static void fireViewableChangeEvent(WebView webView, boolean viewable) {
    evaluateJs(webView, "mraid.fireViewableChangeEvent(" + viewable + ");");
  }

  /**
   * rect gives the left, top, width and height in pixels. All four are converted to dp before the
   * call.
   */
  static void setCurrentPosition(WebView webView, Rect rect, DisplayMetrics metrics) {
    final int x = toDp(rect.left, metrics);
    final int y = toDp(rect.top, metrics);
    final int width = toDp(rect.width(), metrics);
    final int height = toDp(rect.height(), metrics);
    evaluateJs(webView, "mraid.setCurrentPosition(" + x + "," + y + "," + width + "," + height + ");");
  }

  static void setDefaultPosition(WebView webView, Rect rect, DisplayMetrics metrics) {
    final int x = toDp(rect.left, metrics);
    final int y = toDp(rect.top, metrics);
    final int width = toDp(rect.width(), metrics);
    final int height = toDp(rect.height(), metrics);
    evaluateJs(webView, "mraid.setDefaultPosition(" + x + "," + y + "," + width + "," + height + ");");
  }

  static void setMaxSize(WebView webView, MRAIDView.Size size, DisplayMetrics metrics) {
    final int width = toDp(size.width, metrics);
    final int height = toDp(size.height, metrics);
    evaluateJs(webView, "mraid.setMaxSize(" + width + "," + height + ");");
  }

  static void setScreenSize(WebView webView, MRAIDView.Size size, DisplayMetrics metrics) {
    final int width = toDp(size.width, metrics);
    final int height = toDp(size.height, metrics);
    evaluateJs(webView, "mraid.setScreenSize(" + width + "," + height + ");");
  }

  static void setPlacementType(WebView webView, boolean placementType) {
    // true reports an interstitial placement and false an inline one.
    evaluateJs(webView, "mraid.setPlacementType('" + (placementType ? "interstitial" : "inline") + "');");
  }

  // converts pixels to density-independent pixels
  private static int toDp(int px, DisplayMetrics displayMetrics) {
    // Multiplying before dividing keeps precision; the result is then cut down by integer
    // division. Example: 300 px at 480 dpi gives 160*300/480 = 100 dp, and 301 px still gives 100.
    return 160 * px / displayMetrics.densityDpi;
  }

  /**
   * Marks five features as unsupported: calendar, inline video, SMS, store picture and telephone.
   */
  static void disableUnsupportedFeatures(WebView webView) {
    evaluateJs(webView, "mraid.setSupports(mraid.SUPPORTED_FEATURES.CALENDAR, false);");
    evaluateJs(webView, "mraid.setSupports(mraid.SUPPORTED_FEATURES.INLINEVIDEO, false);");
    evaluateJs(webView, "mraid.setSupports(mraid.SUPPORTED_FEATURES.SMS, false);");
    evaluateJs(webView, "mraid.setSupports(mraid.SUPPORTED_FEATURES.STOREPICTURE, false);");
    evaluateJs(webView, "mraid.setSupports(mraid.SUPPORTED_FEATURES.TEL, false);");
  }

}
