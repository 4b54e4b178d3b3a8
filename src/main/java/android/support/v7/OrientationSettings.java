package android.support.v7;

import java.util.Arrays;
import java.util.List;

/**
 * Holds whether the orientation may change and which orientation is forced.
 */
public final class OrientationSettings {
    /**
     * Whether or not the orientation can be changed.
     */
    public boolean allowOrientationChange;

    /**
     * The orientation that should be forced: 0 portrait, 1 landscape, 2 none.
     */
    public int forceOrientation;

    /**
     * Defaults to orientation changes allowed and nothing forced (2, "none").
     */
    public OrientationSettings() {
        this(true, 2);
    }

    public OrientationSettings(boolean allowOrientationChange, int forceOrientation) {
        this.allowOrientationChange = allowOrientationChange;
        this.forceOrientation = forceOrientation;
    }

    /** Given the orientation string, returns the orientation constant. */
    public static int parseOrientation(String orientationString) {
        // List order defines the constants and must stay in step with toOrientationName:
        // "portrait" 0, "landscape" 1, "none" 2.
        List<String> orientationStrings = Arrays.asList(
                "portrait",
                "landscape",
                "none");

        // Matching is exact and case-sensitive, so "Landscape" or null gives -1 and falls back to
        // 2.
        int index = orientationStrings.indexOf(orientationString);

        // Return "none" if the string isn't one of the defined values.
        return (index == -1) ? 2 : index;
    }

    /** Returns the orientation name for this force orientation. */
    public String toOrientationName() {
        String orientation;

        // Values outside 0 to 2 yield "error", which parseOrientation would read back as 2.
        switch (forceOrientation) {
            case 0:
                orientation = "portrait";
                break;
            case 1:
                orientation = "landscape";
                break;
            case 2:
                orientation = "none";
                break;
            default:
                orientation = "error";
                break;
        }

        return orientation;
    }
}
