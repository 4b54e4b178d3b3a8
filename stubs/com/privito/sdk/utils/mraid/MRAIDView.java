// Stand-in for the MRAID web view: a plain WebView holder that reports the ad through the SDK's MRAID listeners.
package com.privito.sdk.utils.mraid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows the ad markup in a WebView. Once the markup is handed over it tells the listener the ad
 * is loaded, an interstitial reports "expand" when it is put on screen, a tap opens the ad's first
 * link and the close button closes an interstitial.
 */
public class MRAIDView extends FrameLayout {

    public static class Size {
        public int width;
        public int height;
    }

    private static final Pattern LINK = Pattern.compile("href\\s*=\\s*[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE);

    private final WebView webView;
    private final MRAIDViewListener listener;
    private final MraidEventListener eventListener;
    private final boolean isInterstitial;
    private final String clickUrl;
    private boolean expanded;
    private boolean destroyed;

    public MRAIDView(Context context, String baseUrl, String html, MRAIDViewListener listener,
                     MraidEventListener eventListener, boolean isInterstitial) {
        super(context);
        this.listener = listener;
        this.eventListener = eventListener;
        this.isInterstitial = isInterstitial;
        Matcher link = LINK.matcher(html == null ? "" : html);
        clickUrl = link.find() ? link.group(1) : null;

        webView = new WebView(context);
        webView.loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickUrl != null && MRAIDView.this.eventListener != null) {
                    MRAIDView.this.eventListener.onOpenUrl(clickUrl);
                }
            }
        });
        if (isInterstitial) {
            ImageButton close = new ImageButton(context);
            close.setImageDrawable(DrawableLoader.loadDrawable(getResources(), DrawableLoader.CLOSE_BUTTON_NORMAL));
            close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MRAIDView.this.listener.mraidViewClose(MRAIDView.this);
                }
            });
            addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    MRAIDView.this.listener.mraidViewLoaded(MRAIDView.this);
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Taps on the markup count as ad clicks.
        return clickUrl != null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isInterstitial && !expanded && !destroyed) {
            expanded = true;
            listener.mraidViewExpand(this);
        }
    }

    public void onResume() {
        webView.onResume();
    }

    public void onPause() {
        webView.onPause();
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
        webView.destroy();
    }
}
