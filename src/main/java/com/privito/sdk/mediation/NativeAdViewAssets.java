/*
 * Holds up to six views for a native ad's image, icon, text, title, call to action and star
 * rating. They are assembled through a fluent builder that accepts any of them as null. asList
 * then returns only the views that were set, for callers that need them as a group.
 */
package com.privito.sdk.mediation;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class NativeAdViewAssets {

    public final View imageView;
    public final View iconView;
    public final View textView;
    public final View titleView;
    public final View callToActionView;
    public final View starRatingView;

    private NativeAdViewAssets(View imageView, View iconView, View textView, View titleView,
                               View callToActionView, View starRatingView) {
        this.imageView = imageView;
        this.iconView = iconView;
        this.textView = textView;
        this.titleView = titleView;
        this.callToActionView = callToActionView;
        this.starRatingView = starRatingView;
    }

    /**
     * Returns a new list on each call, skipping null views and keeping the fixed order image,
     * icon, text, title, call to action, rating. With only a title and an icon set, it returns
     * [icon, title].
     */
    public List<View> asList() {
        final List<View> list = new ArrayList<>();
        if (imageView != null) {
            list.add(imageView);
        }
        if (iconView != null) {
            list.add(iconView);
        }
        if (textView != null) {
            list.add(textView);
        }
        if (titleView != null) {
            list.add(titleView);
        }
        if (callToActionView != null) {
            list.add(callToActionView);
        }
        if (starRatingView != null) {
            list.add(starRatingView);
        }
        return list;
    }

    public static class Builder {

        private View imageView;
        private View iconView;
        private View textView;
        private View titleView;
        private View callToActionView;
        private View starRatingView;

        public Builder setImageView(final View imageView) {
            this.imageView = imageView;
            return this;
        }

        public Builder setIconView(final View iconView) {
            this.iconView = iconView;
            return this;
        }

        public Builder setTextView(final View textView) {
            this.textView = textView;
            return this;
        }

        public Builder setTitleView(final View titleView) {
            this.titleView = titleView;
            return this;
        }

        public Builder setCallToActionView(final View callToActionView) {
            this.callToActionView = callToActionView;
            return this;
        }

        public Builder setStarRatingView(final View starRatingView) {
            this.starRatingView = starRatingView;
            return this;
        }

        /**
         * No view is required, so an empty builder yields assets whose list is empty. Setters
         * overwrite earlier values, and the builder can be reused after build.
         */
        public NativeAdViewAssets build() {
            return new NativeAdViewAssets(imageView, iconView, textView, titleView, callToActionView, starRatingView);
        }
    }
}
