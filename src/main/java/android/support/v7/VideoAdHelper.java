/*
 * Runs a single AdColony native video ad inside a given layout, with a countdown before it can be
 * skipped and a cap that spaces out ad loads. init configures AdColony and registers an
 * availability listener that creates the ad view. show places that view in the container, starts
 * the countdown and stores the cap. finish, reached from skip, from the ad listener or directly,
 * tears everything down and posts VideoAdFinishedEvent. All state is static, so one ad is active
 * at a time.
 */
package android.support.v7;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenrarel.dumpster.R;

import com.fenrarel.dumpster.logger.Logger;
import com.fenrarel.dumpster.preferences.Preferences;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyNativeAdListener;
import com.jirbo.adcolony.AdColonyNativeAdView;

import java.text.MessageFormat;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Controls video ads display processing for AdColony integration.
 */
public class VideoAdHelper
{
	/**
	 * Set by init and used by later calls for strings, preferences and events.
	 */
	private static Activity activity = null;
	private static AdColonyNativeAdView videoAd = null;
	private static LinearLayout container = null;
    /**
     * Pixel width the ad view is created with.
     */
    private static int screenWidth;
    private static boolean skippable = false;
    /**
     * Ensures only the first init that gets this far registers a listener.
     */
    private static boolean availabilityListenerAdded = false;
    /**
     * The running countdown, kept so finish can cancel it.
     */
    private static Timer countdownTimer = null;


    private static AdColonyNativeAdListener adListener = new AdColonyNativeAdListener()
	{
		// Tracks "clicked" when the flag is true and "started" otherwise.
		@Override
		public void a(boolean expanded, AdColonyNativeAdView ad)
		{
			Logger.debug(activity, "video ad onAdColonyNativeAdStarted expanded [" + expanded + "]");
			if (!expanded)
			{
				GoogleAnalyticsTracker.trackEvent(GoogleAnalyticsTracker.UiComponent.VIDEO_AD, "started");
			}
			else
			{
				GoogleAnalyticsTracker.trackEvent(GoogleAnalyticsTracker.UiComponent.VIDEO_AD, "clicked");
			}
		}

		@Override
		public void b(boolean expanded, AdColonyNativeAdView ad)
		{
			Logger.debug(activity, "video ad onAdColonyNativeAdFinished expanded [" + expanded + "]");
			// With the flag true it finishes at once; otherwise it finishes 2000 ms later through
			// a Handler on the calling thread's looper.
			if (expanded)
			{
				finish();
				GoogleAnalyticsTracker.trackEvent(GoogleAnalyticsTracker.UiComponent.VIDEO_AD, "finished", "completeExpanded");
			}
			else
			{
				GoogleAnalyticsTracker.trackEvent(GoogleAnalyticsTracker.UiComponent.VIDEO_AD, "finished", "complete");
				Handler handler = new Handler();
				handler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						finish();
					}
				}, 2000);
			}
		}
	};

	/**
	 * Initializes the video ad.
	 * @param activity the activity required to launch video or null if not relevant
	 */
	public static void init(Activity activity)
	{
		boolean serveAd = DynamicContent.getBoolean("serveVideoAds");

		// Does nothing while an ad view exists, so a second init does not replace a loaded ad.
		if (serveAd && activity != null && videoAd == null)
		{
			VideoAdHelper.activity = activity;
            // Skipping is blocked again until the next countdown ends.
            skippable = false;
            // Allowed only while the stored cap is 0; otherwise this call counts it down.
            boolean videoAdAllowed = isVideoAdAllowed();
            if(videoAdAllowed) {

                Logger.debug(activity, "video ad init");
                screenWidth = VideoAdHelper.activity.getResources().getDisplayMetrics().widthPixels;
                AdColony.configure(activity, activity.getString(R.string.video_ads_configure_key), "YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID");
                AdColonyAdAvailabilityListener availabilityListener = new AdColonyAdAvailabilityListener()
                {
                    @Override
                    public void onAdColonyAdAvailabilityChange(
                            boolean adsAvailable,
                            String adZoneNumber)
                    {
                        Logger.debug(VideoAdHelper.activity, "video ad onAdColonyAdAvailabilityChange available [" + adsAvailable + "]");
                        if (adsAvailable)
                        {
                            // The view exists only after the listener reports ads available; until
                            // then show and isReady do nothing useful.
                            videoAd = new AdColonyNativeAdView(VideoAdHelper.activity, adZoneNumber, screenWidth);
                        }
                    }
                };
                // A new listener object is built on every allowed init, but only the first is
                // registered. It reads the static activity and width, so later inits still reach
                // it.
                if (!availabilityListenerAdded)
                {
                    AdColony.addAdAvailabilityListener(availabilityListener);
                    availabilityListenerAdded = true;
                }
            }
        }
	}

	/**
	 * Acts only when both the container and an ad view exist; title and advertiser keep their
	 * current text when the ad gives none.
	 */
	public static void show(LinearLayout container, final TextView title, final TextView advertiser, final TextView skipButton)
	{
		if (container != null)
		{
			VideoAdHelper.container = container;

			if (videoAd != null)
			{
                if(!TextUtils.isEmpty(videoAd.getTitle()))
                    title.setText(videoAd.getTitle());

                if(!TextUtils.isEmpty(videoAd.getAdvertiserName())) {
                    // The advertiser name fills the sponsored-disclaimer format string.
                    String sponsoredText = MessageFormat.format(activity.getString(R.string.video_ad_sponsored_disclaimer), videoAd.getAdvertiserName());
                    advertiser.setText(sponsoredText);
                }

                videoAd.withListener(adListener);
                // Removed first so a repeated show does not add the same view twice.
                VideoAdHelper.container.removeView(videoAd);
				// Index 2 requires the container to already hold at least two children.
				VideoAdHelper.container.addView(videoAd, 2, new LinearLayout.LayoutParams(videoAd.getNativeAdWidth(), videoAd.getNativeAdHeight()));
				VideoAdHelper.container.setVisibility(View.VISIBLE);

                // Count down until the ad may be skipped
                final Timer timer = new Timer();
                countdownTimer = timer;
                timer.schedule(new TimerTask() {
                    // Fires first after 1 s and then every second. Remaining values 5000 to 1000
                    // show 5 down to 1 seconds; at 0, six seconds in, the timer stops and the skip
                    // text appears.
                    private long remainingMillis = 6000L;
                    @Override
                    public void run() {
                        remainingMillis = remainingMillis - 1000;
                        if(remainingMillis == 0)
                        {
                            timer.cancel();
                            skippable = true;
                            // Text changes are posted to the main looper because TimerTask runs on
                            // the timer's own thread.
                            Handler mainHandler = new Handler(Looper.getMainLooper());
                            Runnable myRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    skipButton.setText(R.string.video_ad_skip_ad);
                                }
                            };
                            mainHandler.post(myRunnable);
                        }
                        else
                        {
                            int secondsLeft = (int)remainingMillis/1000;
                            Handler mainHandler = new Handler(Looper.getMainLooper());
                            Runnable myRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    String skipTxt = MessageFormat.format(activity.getString(R.string.video_ad_skip_ad_in), Integer.toString(secondsLeft));
                                    skipButton.setText(skipTxt);
                                    skipButton.setVisibility(View.VISIBLE);
                                }
                            };
                            mainHandler.post(myRunnable);
                        }

                    }
                }, 1000, 1000);
                long showVideoAdRequestCap = DynamicContent.getLong("showVideoAdRequestCap");
                // A value of 0 is treated as unset and becomes 3. Storing a nonzero cap makes the
                // next inits load no ad until they have counted the stored cap down to 0.
                if(showVideoAdRequestCap == 0) {
                    showVideoAdRequestCap = 3L;
                }

                // Example: storing 3 makes the next three inits store 2, 1 and 0 and load nothing;
                // the fourth finds 0 and loads.
                Preferences.setVideoAdCap(activity, (int)showVideoAdRequestCap);

			}
		}
	}

	/**
	 * Does nothing without an ad view.
	 */
	public static void pause()
	{
		if (videoAd != null)
		{
			videoAd.d();
		}
	}

	public static void resume()
	{
		if (videoAd != null)
		{
			videoAd.e();
		}
	}

	/**
	 * Each step checks for null, so it can run with no ad shown, yet VideoAdFinishedEvent is
	 * posted on every call.
	 */
	public static void finish()
	{
		Logger.debug(activity, "video ad finished");
		if (container != null)
		{
			container.removeAllViews();
		}

		if (videoAd != null)
		{
			videoAd.c();
		}

		if (countdownTimer != null)
		{
			countdownTimer.cancel();
			countdownTimer = null;
		}

		// Clearing videoAd lets the next init set up a new ad.
		videoAd = null;
		container = null;

		EventBus.post(activity, new VideoAdFinishedEvent());
	}

	/**
	 * False when there is no ad view; otherwise returns the view's own answer.
	 */
	public static boolean isReady()
	{
		return videoAd == null ? false : videoAd.b();
	}

    /**
     * Reads the preference through the static activity, so init stores the activity before calling
     * this.
     */
    private static boolean isVideoAdAllowed() {
        boolean videoAdAllowed = false;
        int videoAdCap = Preferences.getVideoAdCap(activity);

        Logger.debug(activity, "video ad serverVideoAd videoAdCap [" + videoAdCap + "]");
        if(videoAdCap == 0)
        {
            videoAdAllowed = true;
        }
        else
        {
            // Each request that is refused counts the cap down, so a video loads again after it.
            Preferences.setVideoAdCap(activity, videoAdCap - 1);
        }

        return videoAdAllowed;
    }

    /**
     * Ignored until the countdown sets skippable; once it is set, the skip is tracked and finish
     * runs.
     */
    public static void skip() {
        if(skippable) {
            GoogleAnalyticsTracker.trackEvent(GoogleAnalyticsTracker.UiComponent.VIDEO_AD, "finished", "skipped");
            finish();
        }
    }
}
