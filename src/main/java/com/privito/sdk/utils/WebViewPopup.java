/*
 * Shows a full-screen popup whose content is kept invisible while a WebView inside it loads a URL
 * and follows its redirects. When a page finishes with no redirect pending, the popup is dismissed
 * and that final URL is handed to UrlOpener; a load error simply dismisses it. One static
 * popupWindow is shared, so a new show call first dismisses any popup still open, and dismissPopup
 * can close it from anywhere. Every dismissal stops and destroys the WebView and then notifies the
 * caller's listener.
 */
package com.privito.sdk.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.privito.sdk.utils.mraid.MraidChromeClient;

/**
 * General purpose WebView popup
 * <p/>
 * Loads the given url; once a page finishes loading without a redirect,
 * the popup is dismissed and that url is opened.
 */
public final class WebViewPopup {

    /**
     * Holds at most one popup; show sets it and dismissPopup clears it.
     */
    private static PopupWindow popupWindow;

    @SuppressLint("SetJavaScriptEnabled")
    public static void show(final Activity activity, final String url,
                            Integer popupAnimationId, final PopupWindow.OnDismissListener listener) {
        // Returns before any views are built, so the listener is never called in this case.
        if (activity.isFinishing()) {
            return;
        }

        if (popupWindow != null) {
            dismissPopup();
        }

        final View displayView = activity.getWindow().getDecorView();

        final RelativeLayout popupView = new RelativeLayout(activity);
        popupView.setBackgroundColor(Color.TRANSPARENT);

        final RelativeLayout contentView = new RelativeLayout(activity);
        popupView.addView(contentView,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // The 1-pixel padding over a white background leaves a thin white margin around the
        // WebView inside its container.
        contentView.setPadding(1, 1, 1, 1);
        contentView.setBackgroundColor(Color.rgb(0xff, 0xff, 0xff));

        final WebView webView = new WebView(activity);
        contentView.addView(webView,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        // Center the web view in its container
        ((RelativeLayout.LayoutParams) webView.getLayoutParams())
                .addRule(RelativeLayout.CENTER_IN_PARENT);

        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new MraidChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            // These flags track one navigation chain: atStart is true while no load is in
            // progress, redirected marks a URL override that arrives after loading began, and
            // handled ensures that opening a URL or closing on error happens only once.
            boolean atStart = true;
            boolean redirected;
            boolean handled;
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                atStart = false;
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
            {
                // Any load error closes the popup without opening anything, and handled keeps a
                // later page finish from opening a URL.
                super.onReceivedError(view, errorCode, description, failingUrl);
                handled = true;
                dismissPopup();
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                PrivitoLogger.debug(String.format("in webview %s loaded url %s", webView.getClass().getCanonicalName(), url));
                // An override that arrives after a page has started counts as a redirect; the
                // first override from rest does not.
                if(!atStart) {
                    redirected = true;
                }
                atStart = false;
                // Returning true after loadUrl keeps every overridden URL in this same WebView.
                view.loadUrl(url);
                return true;
            }

            public void onPageFinished(WebView view, String url)
            {
                // Example: page A loads and redirects to B. shouldOverrideUrlLoading sets
                // redirected, so A's onPageFinished only clears that flag. When B finishes,
                // redirected is false and atStart becomes true, so B is opened.
                if(!redirected) {
                    atStart = true;
                }
                if(atStart && !redirected && !handled) {
                    dismissPopup();
                    UrlOpener.open(activity, url);
                    // Prevents a second open if another page finishes later.
                    handled = true;
                } else {
                    redirected = false;
                }
            }
        });

        try {
            // The window fills the screen. If building or showing it throws, the error is only
            // logged and the WebView still loads its URL below.
            popupWindow = new PopupWindow(popupView,
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            if (popupAnimationId != null) {
                popupWindow.setAnimationStyle(popupAnimationId);
            }
            // Cleanup runs on every dismissal, whether it comes from dismissPopup, an error or a
            // successful open: the WebView is stopped, detached from its parent and destroyed
            // before the listener is told.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    webView.stopLoading();
                    if (webView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) webView.getParent()).removeView(webView);
                    }
                    webView.destroy();
                    if (listener != null) {
                        listener.onDismiss();
                    }
                }
            });
            popupWindow.showAtLocation(displayView,
                    Gravity.CENTER, 0, 0);
        } catch (Exception e) {
            PrivitoLogger.error("WebView creation failed!", e);
        }

        // Keep the popup content hidden
        popupView.setVisibility(View.INVISIBLE);

        PrivitoLogger.debug(String.format("in webview %s loaded url %s", webView.getClass().getCanonicalName(), url));
        // Loading starts only after the client and window are in place, so the first page's events
        // reach the callbacks above.
        webView.loadUrl(url);
    }

    public static void dismissPopup() {
        try {
            if (popupWindow != null) {
                // The reference is cleared even when the window was not showing, so the next show
                // starts fresh.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                popupWindow = null;
            }
        } catch (Exception e) {
            PrivitoLogger.error("Close WebView error!", e);
        }
    }
}
