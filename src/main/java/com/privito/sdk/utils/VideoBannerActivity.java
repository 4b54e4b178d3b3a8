/*
 * Plays a cached video full screen and then swaps it for an HTML end card with close and repeat
 * buttons. onCreate reads the video file name and end-card markup from the starting intent. It
 * stacks a video layer over a hidden end-card layer on a black root, fills both layers and starts
 * playback. Completion removes the video layer and reveals the end card, while playback errors and
 * link taps close the activity. Each stage reports a message string as a local broadcast, and a
 * shared Handler reposts a countdown runnable every second while the video plays.
 */
package com.privito.sdk.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.privito.sdk.ResourceIds;
import com.privito.sdk.utils.mraid.DrawableLoader;

public class VideoBannerActivity extends Activity {

    private VideoView videoView;
    private RelativeLayout rootLayout, endCardLayout, videoLayout;
    /**
     * File name of the video inside the mntpCache folder, taken from the VIDEO_URL extra; its
     * string form is appended to a cache directory path in setupVideo.
     */
    private Uri videoUri;
    private TextView timerText;
    /**
     * Created during onCreate, so timerRunnable runs on the main thread and may update timerText
     * directly.
     */
    private Handler handler = new Handler();
    /**
     * videoCompleted gates the back button and keeps video_completed to a single broadcast;
     * videoClicked does the same for video_clicked. Only startVideo resets them.
     */
    private boolean videoCompleted, videoClicked;
    /**
     * End-card markup from the HTML_BODY extra, loaded into the WebView in setupWebView.
     */
    private String htmlBody;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Force Video Activity full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Passing the flag as both value and mask sets just that bit and leaves the other window
        // flags as they are.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON, WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Must run before the setup calls, because setupWebView loads htmlBody and setupVideo
        // builds its path from videoUri.
        readIntentExtras();

        // The three layouts must exist before the following calls add children to them.
        buildLayout();

        setupWebView();

        // The timer label has to exist before setupVideo, which starts playback and installs the
        // prepared listener that writes to timerText.
        setupTimerText();

        setupVideo();

        // The end card starts hidden beneath the video layer; the completion listener reveals it.
        endCardLayout.setVisibility(View.INVISIBLE);
        videoLayout.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        setContentView(rootLayout, layoutParams);
    }

    private void buildLayout() {
        rootLayout = new RelativeLayout(this);
        endCardLayout = new RelativeLayout(this);
        videoLayout = new RelativeLayout(this);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        rootLayout.setBackgroundColor(Color.rgb(0, 0, 0));
        // endCardLayout is added first, so videoLayout, added after it, is drawn on top.
        rootLayout.addView(endCardLayout, layoutParams);
        rootLayout.addView(videoLayout, layoutParams);
    }

    private void setupVideo() {
        videoView = new VideoView(this);
        videoLayout.addView(videoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        RelativeLayout.LayoutParams videoViewParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        videoViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
        videoViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        Uri uri;
        // For videoUri "ad.mp4" on mounted external storage the path becomes the external storage
        // directory plus "/mntpCache/ad.mp4"; otherwise the same suffix goes under the app's files
        // directory. The result is a plain path with no scheme.
        if (VideoBannerLoader.isExternalStorageMounted()) {
            uri = Uri.parse(Environment.getExternalStorageDirectory() + "/mntpCache/" + videoUri);
        } else { // For internal storage
            uri = Uri.parse(getApplicationContext().getFilesDir() + "/mntpCache/" + videoUri);
        }

        videoView.setVideoURI(uri);

        PrivitoLogger.debug("Video banner loaded successfully from: " + uri);

        setupVideoListeners();
    }

    private void setupVideoListeners() {
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                PrivitoLogger.debug("Video play error");
                // On a playback error the activity reports video_failed and closes without ever
                // showing the end card.
                sendEvent("video_failed");
                rootLayout.removeView(videoLayout);
                finish();
                // Returning true marks the error as handled, so VideoView neither shows its own
                // error dialog nor calls the completion listener.
                return true;
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Remaining time in whole seconds, truncated by integer division: a 15500 ms video
                // at position 0 gives 15.
                int seconds = (videoView.getDuration() - videoView.getCurrentPosition()) / 1000;

                // seconds is passed twice, once to choose the plural form and once as the format
                // argument.
                timerText.setText(getResources().getQuantityString(ResourceIds.Timeouts.timeout_for_video, seconds, seconds));

                handler.postDelayed(timerRunnable, 1000);

                PrivitoLogger.debug("Video prepared");
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Only the first completion broadcasts video_completed. Replays from the repeat
                // button end here again but send nothing more.
                if (!videoCompleted) {
                    sendEvent("video_completed");
                    videoCompleted = true;
                }

                PrivitoLogger.debug("Video stoped");

                handler.removeCallbacks(timerRunnable);

                // The video layer is removed rather than hidden, which is why the repeat button
                // has to add it back.
                rootLayout.removeView(videoLayout);
                endCardLayout.bringToFront();
                endCardLayout.setVisibility(View.VISIBLE);
            }
        });
        startVideo();
    }

    /**
     * Resets both flags, starts playback and then broadcasts video_showed. If start() throws, the
     * broadcast is skipped and the exception is only logged.
     */
    private void startVideo() {
        try {
            videoCompleted = false;
            videoClicked = false;
            videoView.start();
            sendEvent("video_showed");
        } catch (Exception e) {
            PrivitoLogger.debug("Video file playing error: ", e);
        }
    }

    private void setupTimerText() {
        timerText = new TextView(this);
        videoLayout.addView(timerText, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        RelativeLayout.LayoutParams timerParams = (RelativeLayout.LayoutParams) timerText.getLayoutParams();
        // Pins the label to the bottom edge; with no horizontal rule it sits at the left.
        timerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        // Stays empty until the prepared listener writes the first countdown value.
        timerText.setText(null);
        timerText.bringToFront();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        WebView browserWebView = new WebView(this);
        browserWebView.setScrollContainer(false);
        browserWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        browserWebView.setVerticalScrollBarEnabled(false);
        browserWebView.setHorizontalScrollBarEnabled(false);
        try {
            browserWebView.getSettings().setJavaScriptEnabled(true);
        } catch (Exception e) {
            PrivitoLogger.debug("Direct Deals html code wrong: ", e);
        }

        // Link taps in the end card go to webViewClient, which opens them outside this activity
        // and then closes it.
        browserWebView.setWebViewClient(webViewClient);
        // With a null base URL the markup is loaded as text/html in UTF-8 against a blank page
        // origin.
        browserWebView.loadDataWithBaseURL(null, htmlBody, "text/html", "UTF-8", null);

        endCardLayout.addView(browserWebView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The buttons are added after the WebView, so they sit above it in the end card.
        setupCloseButton();
        setupRepeatButton();
    }

    private void readIntentExtras() {
        // Both extras are read only when an intent is present; otherwise videoUri and htmlBody
        // stay null.
        if (getIntent() != null) {
            videoUri = Uri.parse(getIntent().getStringExtra("VIDEO_URL"));
            htmlBody = getIntent().getStringExtra("HTML_BODY");
        }
    }

    private void setupRepeatButton() {
        ImageButton repeatButton = new ImageButton(this);
        repeatButton.setBackgroundColor(Color.TRANSPARENT);
        Drawable repeatButtonNormalDrawable = DrawableLoader.loadDrawable(getResources(),
                "iVBORw0KGgoAAAANSUhEUgAAABEAAAAUCAYAAABroNZJAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAq5JREFUeNqUlN9LmmEUx4++/ihKy6yZGEMjlExdEjgqQmm78ioGu41gu7Ftt+5mBF0Go8sIBvsTtggqGgODboK66aIwNi0lJ7p+2TT89b7Pvo/LaKucHTj4+LzP+bzne855XpnVan0ZiUSSoiimiCgBP4UXfD4fozpsbW2NhP7+/vdDQ0MvFLBkMnmBfQEuHhwclOHMbDbXhOAMCQ6HY8Lr9Tr8fv9ji8Xy6PDw8CKTyUh4LoNzUBkg9l/I4OCg2ePxkNPpfOB2u0cbGhoeQuJZsVjkWbHLrMTbYBVIb2/vhMvlMttsNurs7CSj0Si32+0W7D0BRMthOKuAS5cw6brEvyCQQk1NTdTY2EhtbW3U1dWlxr6rp6dnJJVKldLpdBEx8kuJYrVeNyAcwE0QBGpubqb29nbq7u7WDgwMjABs39/fz+RyOV4rVoXx9a0QbjKZjJRKJWm1WjIYDIRRMKJeT/ECQzQazZTLZZ4Vb0D5Tsh1mFqtJp1ORyaTSejr67MixouMFLFY7AeOnCuoTsMYkV6vJ41GwxugR1cnNzY2POvr66/qhlzPChlRS0tLHuuv6F74XpCqYRg/7e7uvh0eHo7wwsrvE5zP53cQPIr6PMcV+T41NVUZvrog6MTPeDz+BoXn1yI0MzMjLS8v09bW1p961QpmjJWOj48/rKysvBsfHz+bm5tji4uLBBBls1nCzaeamUD3F1Tf3dHR8RoFPQ0GgywUCtHe3h5/dgWoQtg/ur+Fw+Fnra2tfoz7zvT0NFtdXaXt7W06Ojri0m68UI7+5/lCkqRfiUQiGAgEnPj9PDs7K3Ldm5ubhP9UKBS4vFuzlqtUqnPo+7i0tGTFpeMfqALXjSEijHdF+13BV/MzNjamWVhYyM7PzzOMcSXw5OSESqUS1ft5/C3AAL39YeI2ufApAAAAAElFTkSuQmCC");
        Drawable repeatButtonPressedDrawable = DrawableLoader.loadDrawable(getResources(),
                "iVBORw0KGgoAAAANSUhEUgAAABEAAAAUCAYAAABroNZJAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAq5JREFUeNqUlN9LmmEUx4++/ihKy6yZGEMjlExdEjgqQmm78ioGu41gu7Ftt+5mBF0Go8sIBvsTtggqGgODboK66aIwNi0lJ7p+2TT89b7Pvo/LaKucHTj4+LzP+bzne855XpnVan0ZiUSSoiimiCgBP4UXfD4fozpsbW2NhP7+/vdDQ0MvFLBkMnmBfQEuHhwclOHMbDbXhOAMCQ6HY8Lr9Tr8fv9ji8Xy6PDw8CKTyUh4LoNzUBkg9l/I4OCg2ePxkNPpfOB2u0cbGhoeQuJZsVjkWbHLrMTbYBVIb2/vhMvlMttsNurs7CSj0Si32+0W7D0BRMthOKuAS5cw6brEvyCQQk1NTdTY2EhtbW3U1dWlxr6rp6dnJJVKldLpdBEx8kuJYrVeNyAcwE0QBGpubqb29nbq7u7WDgwMjABs39/fz+RyOV4rVoXx9a0QbjKZjJRKJWm1WjIYDIRRMKJeT/ECQzQazZTLZZ4Vb0D5Tsh1mFqtJp1ORyaTSejr67MixouMFLFY7AeOnCuoTsMYkV6vJ41GwxugR1cnNzY2POvr66/qhlzPChlRS0tLHuuv6F74XpCqYRg/7e7uvh0eHo7wwsrvE5zP53cQPIr6PMcV+T41NVUZvrog6MTPeDz+BoXn1yI0MzMjLS8v09bW1p961QpmjJWOj48/rKysvBsfHz+bm5tji4uLBBBls1nCzaeamUD3F1Tf3dHR8RoFPQ0GgywUCtHe3h5/dgWoQtg/ur+Fw+Fnra2tfoz7zvT0NFtdXaXt7W06Ojri0m68UI7+5/lCkqRfiUQiGAgEnPj9PDs7K3Ldm5ubhP9UKBS4vFuzlqtUqnPo+7i0tGTFpeMfqALXjSEijHdF+13BV/MzNjamWVhYyM7PzzOMcSXw5OSESqUS1ft5/C3AAL39YeI2ufApAAAAAElFTkSuQmCC");
        StateListDrawable states = new StateListDrawable();
        // The first entry matches any state that is not pressed and the second matches pressed.
        // StateListDrawable uses the first entry that matches, in the order they were added.
        states.addState(new int[]{-android.R.attr.state_pressed}, repeatButtonNormalDrawable);
        states.addState(new int[]{android.R.attr.state_pressed}, repeatButtonPressedDrawable);

        repeatButton.setImageDrawable(states);
        repeatButton.setScaleType(ImageView.ScaleType.CENTER_CROP);

        repeatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-adds the video layer removed on completion, stacking it above the end card
                // again. Replay calls videoView.start() directly, so the flags are not reset and
                // no video_showed is sent.
                rootLayout.addView(videoLayout, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                endCardLayout.setVisibility(View.INVISIBLE);
                videoView.start();
            }
        });

        // 50 dp converted to pixels: at density 2.0 the button is 100 px square.
        int buttonSize = getButtonSize();

        endCardLayout.addView(repeatButton, buttonSize, buttonSize);
        ((RelativeLayout.LayoutParams) repeatButton.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // The repeat button sits in the left corner, opposite the close button on the right.
        repeatButton.bringToFront();
    }

    private void setupCloseButton() {
        ImageButton closeButton = new ImageButton(this);
        closeButton.setBackgroundColor(Color.TRANSPARENT);
        Drawable closeButtonNormalDrawable = DrawableLoader.loadDrawable(getResources(), DrawableLoader.CLOSE_BUTTON_NORMAL);
        Drawable closeButtonPressedDrawable = DrawableLoader.loadDrawable(getResources(), DrawableLoader.CLOSE_BUTTON_PRESSED);
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{-android.R.attr.state_pressed}, closeButtonNormalDrawable);
        states.addState(new int[]{android.R.attr.state_pressed}, closeButtonPressedDrawable);

        closeButton.setImageDrawable(states);
        closeButton.setScaleType(ImageView.ScaleType.CENTER_CROP);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports video_closed and then finishes; unlike back, this works only once the
                // end card is showing.
                sendEvent("video_closed");
                finish();
            }
        });

        int buttonSize = getButtonSize();
        endCardLayout.addView(closeButton, buttonSize, buttonSize);
        ((RelativeLayout.LayoutParams) closeButton.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeButton.bringToFront();
    }

    private int getButtonSize() {
        // The cast truncates: at density 1.5 this gives 75.
        return (int) (50 * getDensity());
    }

    private float getDensity() {
        return getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
        videoView.setKeepScreenOn(false);
        // Stops the countdown while the activity is paused; onResume posts it again.
        handler.removeCallbacks(timerRunnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so on first launch this start() follows the one
        // in startVideo.
        videoView.start();
        videoView.setKeepScreenOn(true);
        handler.postDelayed(timerRunnable, 1000);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the video is still playing. Once playback has completed it sends
        // video_closed and closes normally.
        if (videoCompleted) {
            sendEvent("video_closed");
            super.onBackPressed();
        }
    }

    /**
     * Hands the URL to any app that handles ACTION_VIEW and only logs if none does or the parse
     * fails. It finishes the activity either way.
     */
    private void openUrl(String shownURL) {

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(shownURL));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            PrivitoLogger.debug(String.format("May be used wrong URL [%s], exception: %s", shownURL, e.toString()));
        } catch (Exception e) {
            PrivitoLogger.debug("Exception: " + e.toString());
        }

        finish();
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            // Hierarchical URIs, such as ordinary web addresses with a path after the scheme, are
            // opened as given. Opaque ones are checked for one of two markers.
            if (uri.isHierarchical()) {
                PrivitoLogger.debug("Hierarchical uri: " + url);
                openUrl(url);
            } else {
                // Marker offsets: "redirect_to:" is 12 characters and "app_id:" is 7, so the
                // target is the text after the marker. For example, "x:app_id:pkg" opens the store
                // details page with id=pkg.
                int urlPosition = url.indexOf("redirect_to:");
                int marketPosition = url.indexOf("app_id:");
                String newURL;

                // redirect_to is checked first, so it wins when a URL contains both markers.
                if (urlPosition >= 0) {
                    newURL = url.substring(urlPosition + 12);
                    openUrl(newURL);
                } else if (marketPosition >= 0) {
                    newURL = url.substring(marketPosition + 7);
                    openUrl("http://play.google.com/store/apps/details?id=" + newURL);
                } else {
                    // An opaque link with neither marker opens nothing, yet still falls through to
                    // the click and close events below and ends the activity.
                    newURL = "unknown";
                    PrivitoLogger.debug("Unknown type of link: " + url);
                }

                PrivitoLogger.debug("newURL: " + newURL);
            }

            PrivitoLogger.debug("Redirect to: " + url);

            // video_clicked goes out at most once. Every link then sends video_closed and
            // finishes, and returning true keeps the WebView from loading the URL itself.
            if (!videoClicked) {
                sendEvent("video_clicked");
                videoClicked = true;
            }

            sendEvent("video_closed");
            finish();

            return true;
        }
    };

    private void sendEvent(String message) {
        // Broadcasts the direct_deals_events action with the text under the "message" extra.
        // Because it goes through LocalBroadcastManager, only receivers registered in this app
        // process get it.
        PrivitoLogger.debug(String.format("Video activity sent message [%s]", message));
        Intent intent = new Intent("direct_deals_events");
        intent.putExtra("message", message);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Uses the same countdown calculation as the prepared listener and reposts itself every second
     * until onPause or the completion listener removes it.
     */
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            int seconds = (videoView.getDuration() - videoView.getCurrentPosition()) / 1000;
            timerText.setText(getResources().getQuantityString(ResourceIds.Timeouts.timeout_for_video, seconds, seconds));
            handler.postDelayed(this, 1000);
        }
    };
}
