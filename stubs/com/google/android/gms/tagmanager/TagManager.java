// Stand-in for Google Tag Manager (not served): loads a container's values as JSON, a saved one (app_google_tagmanager/resource_<id>) before the default in res/raw.
package com.google.android.gms.tagmanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

public class TagManager {
    private static final String TAG = "GoogleTagManager";
    private static TagManager instance;

    private final Context context;
    private final DataLayer dataLayer = new DataLayer();

    private TagManager(Context context) {
        this.context = context;
    }

    public static synchronized TagManager getInstance(Context context) {
        // One per application (a test host may create several in one process).
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new TagManager(context.getApplicationContext());
        }
        return instance;
    }

    public DataLayer getDataLayer() {
        return dataLayer;
    }

    public PendingResult<ContainerHolder> loadContainerPreferNonDefault(String containerId, int defaultContainerResourceId) {
        Container container = null;
        File saved = new File(context.getDir("google_tagmanager", Context.MODE_PRIVATE), "resource_" + containerId);
        try {
            if (saved.isFile()) {
                container = new Container(containerId, new JSONObject(read(new FileInputStream(saved))));
            } else {
                container = new Container(containerId, new JSONObject(read(context.getResources().openRawResource(defaultContainerResourceId))));
            }
        } catch (Exception e) {
            Log.w(TAG, "container " + containerId + " could not be loaded", e);
        }
        final Holder holder = new Holder(container, new Status(container != null ? Status.SUCCESS : Status.INTERNAL_ERROR));
        final Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        return new PendingResult<ContainerHolder>() {
            @Override
            public void setResultCallback(final ResultCallback<? super ContainerHolder> callback, long maxTime, TimeUnit units) {
                new Handler(looper).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(holder);
                    }
                });
            }
        };
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private static class Holder implements ContainerHolder {
        private final Container container;
        private final Status status;

        Holder(Container container, Status status) {
            this.container = container;
            this.status = status;
        }

        @Override
        public Container getContainer() {
            return container;
        }

        @Override
        public Status getStatus() {
            return status;
        }

        @Override
        public void setContainerAvailableListener(ContainerAvailableListener listener) {
            // Containers are not refreshed while the app runs, so no newer one becomes available.
        }
    }
}
