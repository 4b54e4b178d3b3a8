package com.privito.insights;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Builds one event as a JSON object string.
 */
public class EventBuilder {

    private final JSONObject json = new JSONObject();

    public EventBuilder type(String type) {
        return put("type", type);
    }

    public EventBuilder key(String key) {
        return put("key", key);
    }

    public EventBuilder amount(float amount) {
        return put("amount", Double.valueOf(amount));
    }

    public EventBuilder name(String name) {
        return put("name", name);
    }

    public EventBuilder count(long count) {
        return put("count", Long.valueOf(count));
    }

    public EventBuilder ref(String ref) {
        return put("ref", ref);
    }

    /**
     * The device's properties.
     */
    public EventBuilder withContext(Context context) {
        put("model", Build.MODEL);
        put("manufacturer", Build.MANUFACTURER);
        put("os_version", Integer.valueOf(Build.VERSION.SDK_INT));
        return put("locale", Locale.getDefault().toString());
    }

    /**
     * The app's properties.
     */
    public EventBuilder withAppContext(Context context) {
        put("app_package", context.getPackageName());
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            put("app_version_code", Integer.valueOf(info.versionCode));
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        return this;
    }

    public String build() {
        return json.toString();
    }

    private EventBuilder put(String name, Object value) {
        try {
            json.put(name, value);
        } catch (JSONException ignore) {
            // only non-finite numbers are refused; they are left out
        }
        return this;
    }
}
