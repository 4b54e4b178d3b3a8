/*
 * Shows HTML ad content full screen in an MRAIDView and turns the view's lifecycle into
 * interstitial broadcasts. It sends show on expand, hide on close, back or missing html, and click
 * when a URL is opened. Activity pause, resume and destroy are forwarded to the view.
 */
package com.privito.sdk.utils.mraid;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.privito.sdk.utils.WebViewPopup;

public class MraidActivity extends Activity implements MRAIDViewListener, MraidEventListener {

  /**
   * FLAG_ACTIVITY_NEW_TASK lets this be started from a non-activity context such as the
   * application context.
   */
  public static Intent createIntent(Context context, String html) {
    return new Intent(context, MraidActivity.class)
        .putExtra("html", html)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
  }

  private MRAIDView mraidView;

  @Override
  @TargetApi(14)
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    final Window window = getWindow();
    window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    final Intent intent = getIntent();
    final String html = intent.getStringExtra("html");
    // Without html there is nothing to display. Listeners get a hide event and the activity closes
    // before any view is created.
    if (html == null) {
      InterstitialReceiver.sendHideAction(this);
      finish();
      return;
    }
    mraidView = new MRAIDView(this, null, html, this, this, true);
    setContentView(mraidView);
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (mraidView != null) {
      mraidView.onResume();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (mraidView != null) {
      mraidView.onPause();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (mraidView != null) {
      mraidView.destroy();
    }
    // Closes any URL popup opened by onOpenUrl so it does not outlive this activity.
    WebViewPopup.dismissPopup();
  }

  @Override
  public void onBackPressed() {
    // Back closes the activity directly, so hide is broadcast here; mraidViewClose is not the path
    // taken.
    super.onBackPressed();
    InterstitialReceiver.sendHideAction(this);
  }

  @Override
  public void onUrlLoaded(String url) {
  }

  @Override
  public void onEventReceived(String dataJSON) {

  }

  @Override
  public void onUrlRedirect(String url) {

  }

  @Override
  public void onOpenUrl(String url) {
    // Dismissing the opened page also finishes the activity, so a click ends the interstitial.
    WebViewPopup.show(this, url, null, new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        finish();
      }
    });
    InterstitialReceiver.sendClickAction(this);
  }

  @Override
  public void onPlayVideo(String url) {

  }

  @Override
  public void onSmsRequest(String url) {

  }

  @Override
  public void mraidViewLoaded(MRAIDView mraidView) {}

  @Override
  public void mraidViewExpand(MRAIDView mraidView) {
    // Only events from this activity's own view count, so another MRAIDView sharing this listener
    // cannot trigger show or close.
    if (mraidView == this.mraidView) {
      InterstitialReceiver.sendShowAction(this);
    }
  }

  @Override
  public void mraidViewClose(MRAIDView mraidView) {
    if (mraidView == this.mraidView) {
      InterstitialReceiver.sendHideAction(this);
      finish();
    }
  }

  @Override
  public boolean mraidViewResize(MRAIDView mraidView, int width, int height, int offsetX, int offsetY) {
    // Every resize request is accepted without checking the size or offsets.
    return true;
  }
}
