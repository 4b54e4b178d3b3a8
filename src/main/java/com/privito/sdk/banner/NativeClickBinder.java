package com.privito.sdk.banner;

import android.view.View;
import android.view.ViewGroup;

/**
 * Makes a whole rendered native ad clickable: the container and every view inside it report taps
 * to one listener, so child views don't swallow them.
 */
public final class NativeClickBinder {

    public interface ClickListener {
        void onClick(View view);
    }

    private NativeClickBinder() {
    }

    public static void bind(ViewGroup container, final ClickListener listener) {
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(view);
            }
        };
        setListener(container, onClick);
    }

    private static void setListener(View view, View.OnClickListener onClick) {
        view.setOnClickListener(onClick);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setListener(group.getChildAt(i), onClick);
            }
        }
    }
}
