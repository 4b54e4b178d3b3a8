/*
 * Runnable that showDebugToast posts to the main looper, so the toast is created on the UI thread
 * whatever thread reported the message.
 */
package com.dalrito.adboost.mediation.impl;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows the given message as a long toast.
 */
final class DebugToast implements Runnable {
    final Context context;
    final String message;

    DebugToast(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(this.context, this.message, Toast.LENGTH_LONG).show();
    }
}
