/*
 * Bundles the targeting data handed to an ad network adapter: a user profile, an optional
 * location, the banner size and network-specific server parameters. Instances come from Builder.
 * It fills in an empty profile and an empty parameter map when none were set, and it returns null
 * when no banner size was given; MediationAdapterRegistry treats that null as a failure.
 */
package com.privito.sdk.mediation;

import android.location.Location;

import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.Set;

/**
 * Contains user's metadata needed for ads targeting and ad network configuration. Used in {@link MediationConfig}.
 */
public class AdRequestData {
    public final UserProfile userProfile;
    public final Location location;
    public final BannerSize bannerSize;
    public final Map<String, String> serverParameters;

    private AdRequestData(UserProfile userProfile, Location location, BannerSize bannerSize, Map<String, String> serverParameters) {
        this.userProfile = userProfile;
        this.location = location;
        this.bannerSize = bannerSize;
        this.serverParameters = serverParameters;
    }

    /**
     * Immutable container for user's targeting metadata.
     */
    @SuppressWarnings("WeakerAccess")
    public static class UserProfile {
        public final Date birthday;
        public final Gender gender;
        public final Set<String> interests;

        public UserProfile(Date birthday, Gender gender, Set<String> interests) {
            // The Date is copied, so later changes to the caller's Date don't reach the profile.
            this.birthday = birthday == null ? null : new Date(birthday.getTime());
            this.gender = gender;
            // Wraps the given set without copying it, and Collections.unmodifiableSet throws
            // NullPointerException on null; Builder.build substitutes an empty set for that case.
            this.interests = Collections.unmodifiableSet(interests);
        }

        public static class Builder {
            private Date birthday;
            private Gender gender;
            private Set<String> interests;

            public Builder setBirthday(Date birthday) {
                // Copied here and copied again in the UserProfile constructor.
                this.birthday = birthday == null ? null : new Date(birthday.getTime());
                return this;
            }

            public Builder setGender(Gender gender) {
                this.gender = gender;
                return this;
            }

            public Builder setInterests(Set<String> interests) {
                this.interests = interests;
                return this;
            }

            public UserProfile build() {
                if (interests == null) {
                    interests = Collections.emptySet();
                }
                return new UserProfile(birthday, gender, interests);
            }
        }
    }

    public static class Builder {

        /**
         * Holds the profile builder rather than a profile, so build() can default it to an empty
         * one.
         */
        private UserProfile.Builder userProfileBuilder;
        private Location location;
        private BannerSize bannerSize;
        private Map<String, String> serverParameters;

        public Builder setUserProfile(UserProfile.Builder userProfile) {
            this.userProfileBuilder = userProfile;
            return this;
        }

        public Builder setLocation(Location location) {
            this.location = location;
            return this;
        }

        public Builder setBannerSize(BannerSize bannerSize) {
            this.bannerSize = bannerSize;
            return this;
        }

        public Builder setServerParameters(final Map<String, String> parameters) {
            this.serverParameters = parameters;
            return this;
        }

        public AdRequestData build() {
            if (userProfileBuilder == null) {
                // An unset profile yields a null birthday, a null gender and an empty interests
                // set.
                userProfileBuilder = new UserProfile.Builder();
            }
            if (serverParameters == null) {
                serverParameters = Collections.emptyMap();
            }
            // Banner size is the one required field: without it build() returns null, even when
            // every other field was set.
            return bannerSize != null ? new AdRequestData(userProfileBuilder.build(), location, bannerSize, serverParameters) : null;
        }
    }
}
