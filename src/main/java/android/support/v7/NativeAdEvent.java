package android.support.v7;

import com.dalrito.adboost.AdNet;

/**
 * The native ad for the list's ad row: either an upgrade promotion (title, description, background
 * type) or an ad delivered by AdBoost. The promotion's cycle index and the ad's cover image are
 * not shown by the row.
 */
public class NativeAdEvent {

    private final boolean upgrade;
    private final AdNet adNet;
    private final String title;
    private final String description;
    private final String callToAction;
    private final Float starRating;
    private final String thumbnailUrl;
    /**
     * "regular", "black" or "peach"; null for AdBoost ads, which the list draws as "regular".
     */
    private final String background;

    public NativeAdEvent(String title, String description, String nativeAdType, String cycleIndex) {
        this.upgrade = true;
        this.adNet = null;
        this.title = title;
        this.description = description;
        this.callToAction = null;
        this.starRating = null;
        this.thumbnailUrl = null;
        this.background = nativeAdType;
    }

    public NativeAdEvent(AdNet adNet, String title, String description, String callToAction, Float starRating,
                         String iconUrl, String coverUrl) {
        this.upgrade = false;
        this.adNet = adNet;
        this.title = title;
        this.description = description;
        this.callToAction = callToAction;
        this.starRating = starRating;
        this.thumbnailUrl = iconUrl;
        this.background = null;
    }

    public boolean isUpgrade() {
        return upgrade;
    }

    public String getBackground() {
        return background;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Float getStarRating() {
        return starRating;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public AdNet getAdNet() {
        return adNet;
    }
}
