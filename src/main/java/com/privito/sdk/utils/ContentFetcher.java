package com.privito.sdk.utils;

import android.content.Context;

import com.privito.sdk.utils.mraid.internal.MRAIDLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Final Class for fetching an external resource from a url/assets/etc.
 */
public final class ContentFetcher {

    /**
     * Main fetching method
     *
     * @param context Context used when fetching from assets
     * @param url Url to fetch
     * @return raw contents of the url
     */
    public static String fetchContent(Context context, String url) {

        // The result can be null (non-200 status or I/O error on http) or "" (file URL not found
        // or unsupported), and callers must handle both.
        String response = null;

        if (url.startsWith("file:///")) {
            // Local file, only assets are supported

            String[] urlElements = url.split("/");
            if (urlElements.length > 4 && urlElements[3].equals("android_asset")) {
                try {
                    response = AssetReader.readAsset(context, url.substring("file:///android_asset/".length()));
                    return response;
                } catch (IOException e) {
                    MRAIDLog.e("Error fetching file: " + e.getMessage());
                }
            } else {
                MRAIDLog.e("Unknown location to fetch file content");
            }
            response = "";

        } else {
            // Do a standard http fetch
            HttpURLConnection conn = null;
            InputStream is = null;
            try {

                conn = (HttpURLConnection) new URL(url).openConnection();
                int responseCode = conn.getResponseCode();
                MRAIDLog.d("response code " + responseCode);

                // Any status other than 200 leaves the response null without reading the body.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    MRAIDLog.d("getContentLength " + conn.getContentLength());

                    is = conn.getInputStream();

                    byte[] responseBuffer = new byte[1500];
                    int count = -1;
                    ByteArrayOutputStream responseBytes = new ByteArrayOutputStream();

                    while ((count = is.read(responseBuffer)) != -1) {
                        responseBytes.write(responseBuffer, 0, count);
                    }

                    // Decoded in one piece so multi-byte characters split across reads stay intact
                    response = responseBytes.toString("UTF-8");

                    MRAIDLog.d("Success fetching url, length=" + response.length());
                }

            } catch (IOException e) {
                MRAIDLog.e("Error fetching url: " + e.getMessage());

            } finally {
                if (null != is) {
                    try {
                        is.close();
                    } catch (IOException e) {
                    }
                }
                if (null != conn) {
                    conn.disconnect();
                }
            }
        }

        return response;
    }

}
