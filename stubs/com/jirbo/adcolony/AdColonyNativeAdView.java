// Stand-in for the AdColony SDK's native video view (com.jirbo.adcolony): a plain view standing for the video.
package com.jirbo.adcolony;

import android.app.Activity;
import android.view.View;

public class AdColonyNativeAdView extends View
{
    private final int width;
    private AdColonyNativeAdListener listener;
    private boolean playing;

    public AdColonyNativeAdView(Activity activity, String zone, int width)
    {
        super(activity);
        this.width = width;
    }

    public String getTitle()
    {
        return "AdColony video";
    }

    public String getAdvertiserName()
    {
        return "AdColony";
    }

    public AdColonyNativeAdView withListener(AdColonyNativeAdListener listener)
    {
        this.listener = listener;
        return this;
    }

    public int getNativeAdWidth()
    {
        return width;
    }

    public int getNativeAdHeight()
    {
        return width * 9 / 16;
    }

    /** Whether the video is playing. */
    public boolean b()
    {
        return playing;
    }

    /** Ends the video. */
    public void c()
    {
        if (playing && listener != null)
            listener.b(false, this);
        playing = false;
    }

    /** Pauses the video. */
    public void d()
    {
        playing = false;
    }

    /** Resumes the video. */
    public void e()
    {
        if (!playing && listener != null)
            listener.a(false, this);
        playing = true;
    }
}
