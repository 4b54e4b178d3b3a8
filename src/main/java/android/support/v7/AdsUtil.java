package android.support.v7;

/**
 * Utility class for ad integrations.
 */
public class AdsUtil {

    public AdsUtil() {
        // Constructing this class always throws, even from a subclass constructor, so no instance
        // can ever exist.
        throw new BillingExceptions.UnsupportedClassException(AdsUtil.class);
    }

}
