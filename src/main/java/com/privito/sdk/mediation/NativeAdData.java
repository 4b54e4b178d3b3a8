/*
 * Models a native ad as three immutable parts: display content, click and impression tracking URL
 * lists, and an optional click-through destination. Each part is built from JSON, from a map of
 * JSON strings, or from an existing instance through nested builders. The outer builder reads the
 * keys native, callbacks, url and adChoice, and its build returns null unless both content and
 * callbacks were found. Calling newBuilder on any part copies its values into a fresh builder, so
 * a modified copy can be made without touching the original. Opening the destination launches a
 * view intent, preferring the direct URL and falling back on failure.
 */
package com.privito.sdk.mediation;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeAdData {

    @NonNull
    public final AdData adData;
    @NonNull
    public final Callbacks callbacks;
    /**
     * Null when the url section is absent or both of its URLs are empty; openDestinationUrl then
     * does nothing.
     */
    @Nullable
    public final ClickUrl clickUrl;

    private NativeAdData(final AdData adData, final Callbacks callbacks, final ClickUrl clickUrl) {
        this.adData = adData;
        this.callbacks = callbacks;
        this.clickUrl = clickUrl;
    }

    /**
     * Seeds the private copy constructor from this instance, so content and callbacks builders
     * always exist and build cannot return null from missing parts.
     */
    public Builder newBuilder() {
        return new Builder(this);
    }

    public void openDestinationUrl(final Context context) {
        if (clickUrl != null) {
            clickUrl.openDestinationUrl(context);
        }
    }

    public static class Builder {
        private AdData.Builder adDataBuilder;
        private Callbacks.Builder callbacksBuilder;
        private ClickUrl.Builder clickUrlBuilder;

        /**
         * Every sub-builder is seeded from the origin; the click URL builder stays null when the
         * origin had no click URL.
         */
        private Builder(final @NonNull NativeAdData origin) {
            adDataBuilder = origin.adData.newBuilder();
            callbacksBuilder = origin.callbacks.newBuilder();
            clickUrlBuilder = origin.clickUrl == null ? null : origin.clickUrl.newBuilder();
        }

        /**
         * Each section is optional here; a missing native or callbacks object leaves its builder
         * null, which makes build return null. adChoice is read from the top level rather than
         * from inside native, and it is applied only once native content exists.
         */
        public Builder(JSONObject json) {
            final JSONObject natJSON = json.optJSONObject("native");
            if (natJSON != null) {
                adDataBuilder = new AdData.Builder(json.optJSONObject("native"));
            }
            if (json.optJSONObject("callbacks") != null) {
                callbacksBuilder = new Callbacks.Builder(json.optJSONObject("callbacks"));
            }
            if (json.optJSONObject("url") != null) {
                clickUrlBuilder = new ClickUrl.Builder(json.optJSONObject("url"));
            }
            if (adDataBuilder != null && json.optJSONObject("adChoice") != null) {
                adDataBuilder.setAdChoice(new AdData.AdChoice.Builder(json.optJSONObject("adChoice")));
            }
        }

        /**
         * Uses the same keys as the JSON constructor, but each value is a JSON string parsed here.
         * A malformed string stops parsing at that point: builders set earlier are kept and later
         * sections are skipped. For example, bad callbacks JSON leaves callbacksBuilder null, so
         * build returns null.
         */
        public Builder(Map<String, String> params) {
            try {
                if (params.get("native") != null) {
                    adDataBuilder = new AdData.Builder(new JSONObject(params.get("native")));
                }
                if (params.get("callbacks") != null) {
                    callbacksBuilder = new Callbacks.Builder(new JSONObject(params.get("callbacks")));
                }
                if (params.get("url") != null) {
                    clickUrlBuilder = new ClickUrl.Builder(new JSONObject(params.get("url")));
                }
                if (adDataBuilder != null && params.get("adChoice") != null) {
                    adDataBuilder.setAdChoice(new AdData.AdChoice.Builder(new JSONObject(params.get("adChoice"))));
                }
            } catch (JSONException ignored) {
                // simply ignore this exception
            }
        }

        /**
         * Returns null unless both content and callbacks builders exist; a missing url section
         * only leaves clickUrl null. Sub-builders are built afresh on each call.
         */
        public NativeAdData build() {
            return (adDataBuilder == null || callbacksBuilder == null) ? null : new NativeAdData(
                    adDataBuilder.build(),
                    callbacksBuilder.build(),
                    clickUrlBuilder == null ? null : clickUrlBuilder.build()
            );
        }
    }

    public static class Callbacks {

        @NonNull
        public final List<String> clickUrls;
        @NonNull
        public final List<String> impressionUrls;

        private Callbacks(final @NonNull List<String> clickUrls, final @NonNull List<String> impressionUrls) {
            // Wraps both lists so callers cannot change them through these fields; after build
            // neither is null, though either may be empty.
            this.clickUrls = Collections.unmodifiableList(clickUrls);
            this.impressionUrls = Collections.unmodifiableList(impressionUrls);
        }

        public Builder newBuilder() {
            return new Builder(this);
        }

        /**
         * Collects URL strings; a ListBuilder made with no source builds an empty list.
         */
        public static class ListBuilder {
            private List<String> urls;

            public ListBuilder() {
            }

            public ListBuilder(final @NonNull List<String> list) {
                urls = new ArrayList<>(list);
            }

            /**
             * Skips entries whose string form is empty, so ["a", "", "b"] yields [a, b]; the list
             * is presized to the array length.
             */
            public ListBuilder(JSONArray jsonArray) {
                final int size = jsonArray.length();
                urls = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    final String url = jsonArray.optString(i, null);
                    if (!TextUtils.isEmpty(url)) {
                        urls.add(url);
                    }
                }
            }

            @NonNull
            public List<String> build() {
                // Returns the internal list itself, not a copy; only a source-less builder falls
                // back to the shared empty list.
                return urls == null ? Collections.<String>emptyList() : urls;
            }
        }

        public static class Builder {
            private ListBuilder clickUrlsBuilder;
            private ListBuilder impressionUrlsBuilder;

            public Builder(final @NonNull Callbacks origin) {
                clickUrlsBuilder = new ListBuilder(origin.clickUrls);
                impressionUrlsBuilder = new ListBuilder(origin.impressionUrls);
            }

            /**
             * The click and impression keys are optional; a missing or non-array value leaves that
             * builder null until build supplies an empty one.
             */
            public Builder(JSONObject json) {
                if (json.optJSONArray("click") != null) {
                    clickUrlsBuilder = new ListBuilder(json.optJSONArray("click"));
                }
                if (json.optJSONArray("impression") != null) {
                    impressionUrlsBuilder = new ListBuilder(json.optJSONArray("impression"));
                }
            }

            /**
             * Lazily supplies empty list builders, so a callbacks object with neither key builds
             * with two empty lists.
             */
            public Callbacks build() {
                if (clickUrlsBuilder == null) {
                    clickUrlsBuilder = new ListBuilder();
                }
                if (impressionUrlsBuilder == null) {
                    impressionUrlsBuilder = new ListBuilder();
                }
                return new Callbacks(clickUrlsBuilder.build(), impressionUrlsBuilder.build());
            }
        }
    }

    public static class ClickUrl {

        private final String directUrl;
        private final String fallbackUrl;
        /**
         * Creates an {@link android.content.Intent intent} with ACTION_VIEW and the given {@code uri}.<br/>
         * Set flag value {@link Intent#FLAG_ACTIVITY_NEW_TASK Intent.FLAG_ACTIVITY_NEW_TASK} in {@link Intent}.
         */
        private static Intent createViewIntent(final String uri) {
            return new Intent(Intent.ACTION_VIEW).setData(Uri.parse(uri)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        ClickUrl(final String directUrl, final String fallbackUrl) {
            this.directUrl = directUrl;
            this.fallbackUrl = fallbackUrl;
        }

        public void openDestinationUrl(final Context context) {
            // For example, an empty direct URL with a fallback set opens the fallback, and when
            // both are set the direct URL wins.
            final String url = TextUtils.isEmpty(directUrl) ? fallbackUrl : directUrl; // direct url preferred
            if (!TextUtils.isEmpty(url)) {
                try {
                    // FLAG_ACTIVITY_NEW_TASK, set by createViewIntent, allows launching from a
                    // context that is not an activity.
                    context.startActivity(createViewIntent(url));
                } catch (final ActivityNotFoundException e) {
                    // When no activity can handle the first URL, the fallback is tried once. If
                    // the fallback was already the first URL it is simply retried, and a second
                    // failure propagates to the caller.
                    if (!TextUtils.isEmpty(fallbackUrl)) {
                        context.startActivity(createViewIntent(fallbackUrl));
                    }
                }
            }
        }

        public Builder newBuilder() {
            return new Builder(this);
        }

        public static class Builder {
            private String directUrl;
            private String fallbackUrl;

            public Builder(final @NonNull ClickUrl origin) {
                directUrl = origin.directUrl;
                fallbackUrl = origin.fallbackUrl;
            }

            public Builder(JSONObject json) {
                // Absent keys leave null; build then decides whether anything usable was read.
                directUrl = json.optString("direct", null);
                fallbackUrl = json.optString("fallback", null);
            }

            @Nullable
            public ClickUrl build() {
                // Returns null only when both URLs are null or empty; one non-empty URL is enough.
                return TextUtils.isEmpty(directUrl) && TextUtils.isEmpty(fallbackUrl) ? null :
                        new ClickUrl(directUrl, fallbackUrl);
            }
        }
    }

    /**
     * Display content in which every text field may be null; rating and adChoice are null when
     * absent or incomplete.
     */
    public static class AdData {

        public final String imageUrl;
        public final String iconUrl;
        public final String text;
        public final String title;
        public final String callToAction;
        public final Rating starRating;
        public final AdChoice adChoice;

        private AdData(final String imageUrl, final String iconUrl, final String text,
                       final String title, final String callToAction, final Rating starRating,
                       final AdChoice adChoice) {
            this.imageUrl = imageUrl;
            this.iconUrl = iconUrl;
            this.text = text;
            this.title = title;
            this.callToAction = callToAction;
            this.starRating = starRating;
            this.adChoice = adChoice;
        }

        public Builder newBuilder() {
            return new Builder(this);
        }

        public static class AdChoice {
            public final String iconUrl;
            public final String iconCaption;
            // ad choice external click url
            public final String clickUrl;

            private AdChoice(final @NonNull String iconUrl, final String iconCaption,
                             final @NonNull String clickUrl) {
                this.iconUrl = iconUrl;
                this.iconCaption = iconCaption;
                this.clickUrl = clickUrl;
            }

            public Builder newBuilder() {
                return new Builder(this);
            }

            public static class Builder {

                private String iconUrl;
                private String iconCaption;
                private String clickUrl;

                public Builder() {
                }

                public Builder(final @NonNull AdChoice origin) {
                    iconUrl = origin.iconUrl;
                    iconCaption = origin.iconCaption;
                    clickUrl = origin.clickUrl;
                }

                public Builder(JSONObject json) {
                    iconUrl = json.optString("icon", null);
                    iconCaption = json.optString("iconCaption", null);
                    clickUrl = json.optString("clickUrl", null);
                }

                public Builder setIconUrl(final String iconUrl) {
                    this.iconUrl = iconUrl;
                    return this;
                }

                public Builder setIconCaption(final String iconCaption) {
                    this.iconCaption = iconCaption;
                    return this;
                }

                public Builder setClickUrl(final String clickUrl) {
                    this.clickUrl = clickUrl;
                    return this;
                }

                @Nullable
                public AdChoice build() {
                    // Needs both an icon URL and a click URL, while the caption is optional; a
                    // builder missing either required URL yields null.
                    return TextUtils.isEmpty(iconUrl) || TextUtils.isEmpty(clickUrl) ? null : new AdChoice(
                            iconUrl, iconCaption, clickUrl
                    );
                }
            }
        }

        public static class Rating {
            public final double value;
            public final double scale;

            private Rating(final double value, final double scale) {
                this.value = value;
                this.scale = scale;
            }

            public Builder newBuilder() {
                return new Builder(this);
            }

            public static class Builder {
                private Double value;
                private Double scale;

                /**
                 * Private, so rating copies come only through Rating.newBuilder; the origin's
                 * doubles are boxed into these fields.
                 */
                private Builder(final @NonNull Rating origin) {
                    value = origin.value;
                    scale = origin.scale;
                }

                public Builder() {
                }

                public Builder setValue(final Double value) {
                    this.value = value;
                    return this;
                }

                public Builder setScale(final Double scale) {
                    this.scale = scale;
                    return this;
                }

                @Nullable
                public Rating build() {
                    // A missing scale defaults to 5.0, so a value of 4.2 alone builds Rating(4.2,
                    // 5.0). No value means no rating, even when a scale was set. The default is
                    // written back into the builder.
                    if (value != null) {
                        // scale is optional value, should build Rating when value is not null
                        if (scale == null) {
                            scale = 5.0D;
                        }
                        return new Rating(value, scale);
                    }
                    return null;
                }
            }
        }

        public static class Builder {
            private String imageUrl;
            private String iconUrl;
            private String text;
            private String title;
            private String callToAction;
            private Rating.Builder starRatingBuilder;
            private AdChoice.Builder adChoiceBuilder;

            public Builder() {
            }

            public Builder(final @NonNull AdData origin) {
                imageUrl = origin.imageUrl;
                iconUrl = origin.iconUrl;
                text = origin.text;
                title = origin.title;
                callToAction = origin.callToAction;
                starRatingBuilder = origin.starRating == null ? null : origin.starRating.newBuilder();
                adChoiceBuilder = origin.adChoice == null ? null : origin.adChoice.newBuilder();
            }

            /**
             * Text fields come from the keys image, icon, text, title and callToActionTitle, each
             * null when absent. adChoice is not read here; the outer NativeAdData builder supplies
             * it.
             */
            public Builder(JSONObject json) {
                imageUrl = json.optString("image", null);
                iconUrl = json.optString("icon", null);
                text = json.optString("text", null);
                title = json.optString("title", null);
                callToAction = json.optString("callToActionTitle", null);
                // -1 serves as the absent marker, so a starRating of exactly -1, or one that
                // cannot be read as a number, is treated as missing. A value such as 4.5 creates a
                // rating builder whose scale later defaults.
                if (json.optDouble("starRating", -1D) != -1D) {
                    starRatingBuilder = new Rating.Builder().setValue(json.optDouble("starRating"));
                }
            }

            public Builder setImageUrl(final String imageUrl) {
                this.imageUrl = imageUrl;
                return this;
            }

            public Builder setIconUrl(final String iconUrl) {
                this.iconUrl = iconUrl;
                return this;
            }

            public Builder setText(final String text) {
                this.text = text;
                return this;
            }

            public Builder setTitle(final String title) {
                this.title = title;
                return this;
            }

            public Builder setCallToAction(final String callToAction) {
                this.callToAction = callToAction;
                return this;
            }

            /**
             * Creates a rating builder if none exists, then stores whatever the setter returns.
             * Returning null removes the rating, since build then skips it.
             */
            public Builder setStarRating(final Setter<Rating.Builder> starRatingSetter) {
                if (starRatingBuilder == null) {
                    starRatingBuilder = new Rating.Builder();
                }
                starRatingBuilder = starRatingSetter.set(starRatingBuilder);
                return this;
            }

            /**
             * Replaces any existing AdChoice builder; passing null clears it.
             */
            public Builder setAdChoice(final AdChoice.Builder adChoice) {
                adChoiceBuilder = adChoice;
                return this;
            }

            /**
             * Same pattern as setStarRating: creates an empty AdChoice builder if needed and keeps
             * the setter's return value, so both URLs must end up set for build to produce a
             * choice.
             */
            public Builder setAdChoice(final Setter<AdChoice.Builder> adChoiceSetter) {
                if (adChoiceBuilder == null) {
                    adChoiceBuilder = new AdChoice.Builder();
                }
                adChoiceBuilder = adChoiceSetter.set(adChoiceBuilder);
                return this;
            }

            /**
             * Nested parts are built only here, so an incomplete rating or adChoice quietly
             * becomes null rather than failing.
             */
            public AdData build() {
                return new AdData(
                        imageUrl, iconUrl, text, title, callToAction,
                        starRatingBuilder == null ? null : starRatingBuilder.build(),
                        adChoiceBuilder == null ? null : adChoiceBuilder.build()
                );
            }

            /**
             * Lets callers edit or replace a nested builder in one step; the returned value
             * becomes the stored builder.
             */
            public interface Setter<T> {
                T set(T target);
            }
        }
    }
}
