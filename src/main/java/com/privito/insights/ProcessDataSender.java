package com.privito.insights;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.privito.insights.store.Log2;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends the events stored for an upload source to the collection server (setting 480, the
 * server's base URL) and clears them once the server took them. With no server set, the events
 * stay stored.
 */
public class ProcessDataSender {

    private static ProcessDataSender instance;

    private final Context context;

    private ProcessDataSender(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ProcessDataSender getInstance(Context context) {
        if (instance == null) {
            instance = new ProcessDataSender(context);
        }
        return instance;
    }

    /**
     * @param seconds How long the upload waited since it was queued.
     * @return whether the server took the events
     */
    public boolean send(ReferrerSource source, long seconds) {
        DatabaseType type = source == ReferrerSource.UPLOAD_INSTALLS ? DatabaseType.INSTALLS : DatabaseType.EVENTS;
        String server = serverUrl(context);
        if (TextUtils.isEmpty(server)) return false;
        EventDatabase db = EventDatabase.getInstance(context, type);
        String firstLine;
        try {
            firstLine = new JSONObject().put("source", source.getName()).put("waited", seconds).toString();
        } catch (JSONException e) {
            return false;
        }
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String payload = db.buildPayload(InsightsSettings.getSdkKey(), context.getPackageName(), deviceId, firstLine);
        if (payload == null) return true;
        if (post(server + "/" + type.fileName, payload) == null) return false;
        db.clearEvents();
        Log2.info(60, 61, source.getName());
        return true;
    }

    public static String serverUrl(Context context) {
        SdkConfig.initialize(context);
        return (String) SdkConfig.getInstance().serverUrl.a();
    }

    /**
     * Posts body and returns the response body, or null when the request failed.
     */
    public static String post(String url, String body) {
        return request(url, "POST", body);
    }

    public static String get(String url) {
        return request(url, "GET", null);
    }

    private static String request(String url, String method, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod(method);
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            if (conn.getResponseCode() / 100 != 2) return null;
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) > 0) buf.write(chunk, 0, n);
            in.close();
            return buf.toString("UTF-8");
        } catch (IOException e) {
            Log2.info(60, 62, url, e.toString());
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
