package android.support.v7;

import java.util.Arrays;
import java.util.List;

/**
 * Class that contains the properties for resizing an ad.
 */
public final class ResizeProperties {
    public int width;
    public int height;
    public int offsetX;
    public int offsetY;

    /**
     * The position of the close button relative to the resized ad.
     */
    public int customClosePosition;

    /**
     * Whether or not the resized ad can overlap the screen edges; default is true.
     */
    public boolean allowOffscreen;

    /**
     * All sizes and offsets start at 0; close position 2 is "top-right" in the parse list.
     */
    public ResizeProperties() {
        this(0,
                0,
                0,
                0,
                2,
                true);
    }

    public ResizeProperties(int width, int height, int offsetX, int offsetY,
            int customClosePosition, boolean allowOffscreen) {
        this.width = width;
        this.height = height;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.customClosePosition = customClosePosition;
        this.allowOffscreen = allowOffscreen;
    }

    /** Given the customClosePosition string, returns the corresponding constant. */
    public static int parseCustomClosePosition(String customClosePositionString) {
        // Index in this list is the stored constant, so reordering changes every saved value, e.g.
        // "center" is 3.
        List<String> customClosePositionStrings = Arrays.asList(
                "top-left",
                "top-center",
                "top-right",
                "center",
                "bottom-left",
                "bottom-center",
                "bottom-right");

        // Case-sensitive exact match; null or unknown strings give -1, which becomes 2.
        int index = customClosePositionStrings.indexOf(customClosePositionString);

        // Return "top-right" if the string isn't one of the defined values.
        return (index == -1) ? 2 : index;
    }

}
