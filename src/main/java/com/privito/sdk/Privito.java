package com.privito.sdk;

import com.privito.sdk.mediation.Gender;
import com.privito.sdk.mediation.MediationAdapterRegistry;
import com.privito.sdk.mediation.MediationConfig;
import com.privito.sdk.user.UserDataStorage;
import com.privito.sdk.utils.PrivitoLogger;
import com.privito.sdk.utils.mraid.internal.MRAIDLog;
import com.privito.sdk.utils.vast.util.VASTLog;

import java.util.Collection;
import java.util.Date;

/**
 * Common initialization settings
 */
public final class Privito {
    public static final String THREAD_PREFIX = "Privito";

    /**
     * Static-only entry point; no instances are created.
     */
    private Privito() {
    }

    /**
     * Returned as a fixed literal, not read from build metadata.
     */
    public static String sdkVersion() {
        return "3.0.3";
    }

    /**
     * Use for setting SDK debug mode.
     */
    public static void setDebugMode(final boolean debugMode) {
        // The same flag goes to all three loggers, so general, MRAID and VAST output are switched
        // together.
        PrivitoLogger.setDebugMode(debugMode);
        MRAIDLog.setDebugMode(debugMode);
        VASTLog.setDebugMode(debugMode);
    }

    /**
     * Set user's date of birth
     *
     * @param birthday date of birth
     */
    public static void setUserBirthday(final Date birthday) {
        // Stored in the process-wide UserDataStorage singleton rather than per ad.
        UserDataStorage.getInstance().setUserBirthday(birthday);
    }

    /***
     * Set user's gender
     *
     * @param gender gender of user
     */
    public static void setUserGender(final Gender gender) {
        UserDataStorage.getInstance().setUserGender(gender);
    }

    public static void setUserInterests(final Collection<String> interests) {
        UserDataStorage.getInstance().setUserInterests(interests);
    }

    /**
     * Set mediation adapter
     *
     * @param mediationConfig configuration to set
     */
    public static void addMediationAdapter(final MediationConfig mediationConfig) {
        // Registers in a static registry shared by the whole process.
        MediationAdapterRegistry.add(mediationConfig);
    }
}
