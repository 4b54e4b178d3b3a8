// Stand-in for Facebook Audience Network's native ad (com.facebook.ads): a plain text ad.
package com.facebook.ads;

import android.view.View;

import java.util.List;

public class NativeAd implements Ad {
    private AdListener listener;
    private List<View> clickViews;

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
        clickViews = clickableViews;
        for (View v : clickableViews) {
            v.setOnClickListener(c -> {
                if (listener != null) listener.onAdClicked(this);
            });
        }
    }

    public void unregisterView() {
        if (clickViews != null) {
            for (View v : clickViews) v.setOnClickListener(null);
            clickViews = null;
        }
    }

    public String getAdTitle() {
        return "Facebook ad";
    }

    public String getAdBody() {
        return "An ad from the Facebook Audience Network stand-in.";
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public String getAdChoicesLinkUrl() {
        return null;
    }

    public Image getAdIcon() {
        return null;
    }

    public Image getAdCoverImage() {
        return null;
    }

    public Image getAdChoicesIcon() {
        return null;
    }

    public Rating getAdStarRating() {
        return null;
    }

    public static class Image {
        public String getUrl() {
            return null;
        }

        public int getWidth() {
            return 0;
        }

        public int getHeight() {
            return 0;
        }
    }

    public static class Rating {
        public double getValue() {
            return 0;
        }

        public double getScale() {
            return 5;
        }
    }
}
