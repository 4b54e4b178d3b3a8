// Stand-in for the StartApp SDK's banner view (com.startapp.android.publish.banner): loads a plain ad once it has a listener.
package com.startapp.android.publish.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.startapp.android.publish.model.AdPreferences;

public class Banner extends TextView {
    private BannerListener listener;

    public Banner(Context context, AdPreferences preferences) {
        super(context);
        setOnClickListener(v -> {
            if (listener != null) listener.onClick(this);
        });
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            setText("StartApp ad");
            listener.onReceiveAd(this);
        });
    }
}
