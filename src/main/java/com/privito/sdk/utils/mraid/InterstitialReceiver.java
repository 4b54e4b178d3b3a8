/*
 * Relays interstitial show, hide and click events between an ad screen and any registered listener
 * through the app-local broadcast bus. The static send methods post an intent carrying one of
 * three action strings. Each receiver instance registers itself for those actions when it is
 * built, and maps each incoming action to the matching listener callback. The owner must call
 * unregister when done, or the receiver and its listener stay registered.
 */
package com.privito.sdk.utils.mraid;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Relays interstitial show, hide and click events through local broadcasts.
 */
@SuppressLint("Registered")
public class InterstitialReceiver extends BroadcastReceiver {

  private static final String ACTION_SHOW = "com.privito.action.interstitial.show";
  private static final String ACTION_HIDE = "com.privito.action.interstitial.hide";
  private static final String ACTION_CLICK = "com.privito.action.interstitial.click";

  static void sendShowAction(Context context) {
    broadcastAction(context, ACTION_SHOW);
  }

  static void sendHideAction(Context context) {
    broadcastAction(context, ACTION_HIDE);
  }

  static void sendClickAction(Context context) {
    broadcastAction(context, ACTION_CLICK);
  }

  /**
   * Uses the application context so the broadcast does not depend on the caller's lifetime, for
   * example an activity that is about to finish.
   */
  private static void broadcastAction(Context context, String action){
    LocalBroadcastManager.getInstance(context.getApplicationContext())
            .sendBroadcast(new Intent(action));
  }

  public interface InterstitialListener {
    void onShow();

    void onHide();

    void onClick();
  }

  private final InterstitialListener listener;
  private Context context;

  /**
   * Registration happens right here in the constructor, so callbacks can arrive as soon as it
   * returns. Each instance needs a matching unregister.
   */
  public InterstitialReceiver(Context context, InterstitialListener listener) {
    this.context = context;
    this.listener = listener;
    final IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(ACTION_SHOW);
    intentFilter.addAction(ACTION_HIDE);
    intentFilter.addAction(ACTION_CLICK);
    LocalBroadcastManager.getInstance(context).registerReceiver(this, intentFilter);
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // A receiver built with a null listener stays registered but ignores every event.
    if (listener == null) {
      return;
    }
    final String action = intent.getAction();
    if (ACTION_SHOW.equals(action)) {
      listener.onShow();
    } else if (ACTION_HIDE.equals(action)) {
      listener.onHide();
    } else if (ACTION_CLICK.equals(action)) {
      listener.onClick();
    }
  }

  /**
   * Clearing context makes a second call a no-op, so unregister can be called more than once.
   */
  public void unregister() {
    if (context != null) {
      LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
      context = null;
    }
  }
}
