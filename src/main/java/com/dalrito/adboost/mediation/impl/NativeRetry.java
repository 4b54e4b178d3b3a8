/*
 * Starts the next native adapter's request after a failure. NativeMediator.adFailed posts it to
 * the main looper once that adapter is configured. run skips everything if currentMediator has
 * been replaced since. Otherwise it logs the failed and the next network and calls
 * ensureNotDestroyed on the adapter, which begins loading.
 */
package com.dalrito.adboost.mediation.impl;

import android.util.Log;

import com.dalrito.adboost.AdError;

import java.util.Arrays;

class NativeRetry implements Runnable
{
   final NativeMediator mediator;
   final int previousIndex;
   final AdError[] errors;
   final int nextIndex;
   final Object adapter;

   NativeRetry(NativeMediator mediator, int previousIndex, AdError[] errors, int nextIndex)
   {
      this.mediator = mediator;
      this.previousIndex = previousIndex;
      this.errors = errors;
      this.nextIndex = nextIndex;
      this.adapter = mediator.currentMediator;
   }

   @Override
   public void run()
   {
      // A newer load request has replaced the adapter this retry was created for.
      if (mediator.currentMediator != adapter)
      {
         return;
      }
      Log.i("AdBoost", "Load NativeAd from " + mediator.networks[previousIndex] + " failed: " + Arrays.toString(errors) + ". Trying " + mediator.networks[nextIndex] + ".");
      mediator.currentMediator.ensureNotDestroyed();
   }
}
