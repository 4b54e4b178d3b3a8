package com.privito.sdk.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a text file from the app's assets.
 */
public final class AssetReader {

    private AssetReader() {
    }

    public static String readAsset(Context context, String name) throws IOException {
        InputStream input = context.getAssets().open(name);
        try {
            return new String(StreamUtils.toByteArray(input), "UTF-8");
        } finally {
            StreamUtils.closeQuietly(input);
        }
    }
}
