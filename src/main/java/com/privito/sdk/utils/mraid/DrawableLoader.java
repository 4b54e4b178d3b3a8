package com.privito.sdk.utils.mraid;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.privito.sdk.utils.vast.util.Base64Drawables;

/**
 * Drawables of the SDK's own buttons, kept in code as base64 PNGs.
 */
public final class DrawableLoader {

    // Placeholder art: a 20x20 dark square for the close button, lighter while pressed.
    public static final String CLOSE_BUTTON_NORMAL =
            "iVBORw0KGgoAAAANSUhEUgAAABQAAAAUCAYAAACNiR0NAAAAHklEQVR42mMwNjY+Q03MMGrgqIGjBo4aOGrgSDUQAPspLe9KOh+zAAAAAElFTkSuQmCC";
    public static final String CLOSE_BUTTON_PRESSED =
            "iVBORw0KGgoAAAANSUhEUgAAABQAAAAUCAYAAACNiR0NAAAAHklEQVR42mOYOXPmGWpihlEDRw0cNXDUwFEDR6qBABQ+DC0re32WAAAAAElFTkSuQmCC";

    private DrawableLoader() {
    }

    public static Drawable loadDrawable(Resources resources, String base64Png) {
        return Base64Drawables.decodeBase64Drawable(resources, base64Png);
    }
}
