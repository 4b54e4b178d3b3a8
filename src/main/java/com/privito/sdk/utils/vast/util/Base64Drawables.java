package com.privito.sdk.utils.vast.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

public class Base64Drawables {

    /**
     * Decode Base64 encoded drawable.
     *
     * @param res Resources.
     * @param encodedString Base64 encoded string.
     * @return Decoded drawable.
     */
    public static Drawable decodeBase64Drawable(Resources res, String encodedString) {
        // Base64.DEFAULT expects the standard alphabet and tolerates line breaks. Malformed
        // padding throws IllegalArgumentException.
        byte[] decodedString = Base64.decode(encodedString, Base64.DEFAULT);
        // If the bytes are not a decodable image, bitmap is null and is passed on as is.
        Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        return new BitmapDrawable(res, bitmap);
    }
}
