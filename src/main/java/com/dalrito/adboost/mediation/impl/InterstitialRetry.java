/*
 * Finishes an interstitial failover on the UI thread, after InterstitialMediator.adFailed has
 * created the next network's adapter. run first checks that this adapter is still the mediator's
 * current one. It then gives the adapter the activity, placement, request index, listener and
 * timestamp, logs which network failed and which comes next, and loads the requested subtype
 * through loadType.
 */
package com.dalrito.adboost.mediation.impl;

import android.util.Log;

import com.dalrito.adboost.AdError;
import com.dalrito.adboost.Interstitial.SubType;
import com.dalrito.adboost.mediation.NetworkAdapter;

import java.util.Arrays;

class InterstitialRetry implements Runnable
{
   final InterstitialMediator mediator;
   final SubType type;
   final int previousIndex;
   final AdError[] errors;
   final int nextIndex;
   /**
    * Typed as Object because run only compares it by identity.
    */
   final Object adapter;

   InterstitialRetry(InterstitialMediator mediator, SubType type, int previousIndex, AdError[] errors, int nextIndex)
   {
      this.mediator = mediator;
      this.type = type;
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
      mediator.currentMediator.setActivity(mediator.activity);
      // adFailed set networkIndex to nextIndex before posting this retry, so the lookup targets
      // the new network.
      mediator.currentMediator.setPlacement(NetworkAdapter.getAdapter(mediator.networks[mediator.networkIndex]).getInterstitialId(mediator.placement));
      mediator.currentMediator.setRequestIndex(mediator.networkIndex);
      mediator.currentMediator.setListener(mediator);
      mediator.currentMediator.setTimestamp(mediator.tracker.getMediationTime());

      if (type == null)
      {
         Log.i("AdBoost", "Load interstitial ad from " + mediator.networks[previousIndex] + " failed: " + Arrays.toString(errors) + ". Trying " + mediator.networks[nextIndex] + ".");
         mediator.currentMediator.ensureNotDestroyed();
      }
      else
      {
         Log.i("AdBoost", "Load " + type + " interstitial ad from " + mediator.networks[previousIndex] + " failed: " + Arrays.toString(errors) + ". Trying " + mediator.networks[nextIndex] + ".");
         mediator.loadType(type);
      }
   }
}
