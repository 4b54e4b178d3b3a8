/*
 * Callbacks for URL loads, redirects, opened links, video, SMS requests and raw JSON events coming
 * from MRAID content.
 */
package com.privito.sdk.utils.mraid;

public interface MraidEventListener {
  void onUrlLoaded(String url);

  void onEventReceived(String dataJSON);

  void onUrlRedirect(String url);

  void onOpenUrl(String url);

  void onPlayVideo(String url);

  void onSmsRequest(String url);
}
