/*
 * Runs the native ad waterfall. ensureNotDestroyed refreshes the ranked native networks and keeps
 * those with an available native adapter. It then starts the first one with this mediator as
 * listener, passing on app key, ad count and size limits. On adFailed the failed adapter is
 * destroyed and the next one is created and fully configured; a NativeRetry posted to the main
 * looper then starts its request. When the index wraps to zero, all collected errors reach the
 * outer listener. initialize creates the tracker, so it must run before ensureNotDestroyed.
 */
package com.dalrito.adboost.mediation.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dalrito.adboost.AdError;
import com.dalrito.adboost.AdNet;
import com.dalrito.adboost.IAdListener;
import com.dalrito.adboost.NativeAdComponents;
import com.dalrito.adboost.a.AdFormat;
import com.dalrito.adboost.mediation.AdEventReporter;
import com.dalrito.adboost.mediation.NetworkAdapter;
import com.dalrito.adboost.mediation.NetworkAdapter2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

public class NativeMediator extends NetworkAdapter2 implements IAdListener, MediationManager.ConfigListener
{
   AdNet[] networks = new AdNet[0];

   private IAdListener listener;
   private int networkIndex;
   /**
    * Set when ensureNotDestroyed found no usable network. pause uses it to run the request again.
    */
   private boolean allFailed;
   /**
    * Active native adapter, or null before the first request and after loadNetworks discards it.
    * NativeRetry compares against it to detect a superseded retry.
    */
   NetworkAdapter2 currentMediator;

   private ArrayList<AdError> errors;

   public NativeMediator()
   {
      errors = new ArrayList<AdError>();
      MediationManager.getInstance().addListener(this);
   }

   @Override
   public AdNet getNetwork()
   {
      return currentMediator == null ? AdNet.DYNAMIC : currentMediator.getNetwork();
   }

   @Override
   public void initialize(Context context)
   {
      super.initialize(context);
      // The tracker is created here with a null network, since the mediator spans several
      // networks.
      tracker = new AdEventReporter(null, AdFormat.NATIVE, this.context);
   }

   @Override
   public void destroy()
   {
      super.destroy();

      if (currentMediator != null)
      {
         currentMediator.destroy();
      }

      MediationManager.getInstance().removeListener(this);
   }

   @Override
   public void setListener(IAdListener listener)
   {
      this.listener = listener;
   }

   @Override
   public boolean hasNativeAds()
   {
      return currentMediator != null && currentMediator.hasNativeAds();
   }

   @Override
   public void ensureNotDestroyed()
   {
      super.ensureNotDestroyed();

      // loadNetworks discards the active adapter, refreshes the list and resets the index and
      // errors, so each call restarts from the top-ranked network.
      loadNetworks();
      tracker.reportMediationRequest();

      if (networkIndex < networks.length)
      {
         // The adapter is configured before its own ensureNotDestroyed starts the request.
         // initialize comes before setAppKey because MoPubNativeAdapter builds its loader in
         // setAppKey from the context.
         currentMediator = NetworkAdapter.getAdapter(networks[networkIndex]).getNativeAdapter();
         currentMediator.initialize(context);
         currentMediator.setAppKey(NetworkAdapter.getAdapter(networks[networkIndex]).getNativeId(appKey));
         currentMediator.setAdCount(adCount);
         currentMediator.setAdSize(adWidth, adHeight);
         currentMediator.setMaxAdSize(maxWidth, maxHeight);
         currentMediator.setRequestIndex(networkIndex);
         currentMediator.setListener(this);
         currentMediator.setTimestamp(tracker.getMediationTime());
         currentMediator.ensureNotDestroyed();
      }
      else
      {
         allFailed = true;
      }
   }

   @Override
   public Collection<NativeAdComponents> getNativeAds()
   {
      // Returns an empty list, never null, when no adapter is active.
      return currentMediator != null ? currentMediator.getNativeAds() : Collections.<NativeAdComponents>emptyList();
   }

   @Override
   public void pause()
   {
      if (currentMediator == null)
      {
         // With no active adapter the list is refreshed. The full request runs again only if the
         // last attempt found no usable network.
         loadNetworks();

         if (allFailed)
         {
            ensureNotDestroyed();
         }
      }
   }

   @Override
   public void adReceived()
   {
      if (listener != null)
      {
         listener.adReceived();
      }
   }

   @Override
   public void adFailed(AdError[] errors)
   {
      // Errors collect across the waterfall. loadNetworks clears them when a request starts, and
      // the wrap-around branch clears them after reporting.
      this.errors.addAll(Arrays.asList(errors));

      currentMediator.setListener(null);
      currentMediator.destroy();

      int oldIndex = networkIndex;
      // Example with two networks: a failure at 0 moves to 1, and a failure at 1 gives (1+1)%2 =
      // 0, which ends the cycle.
      networkIndex = (networkIndex + 1) % networks.length;

      // Wrapped around: every network failed, report all collected errors
      if (networkIndex == 0)
      {
         errors = this.errors.toArray(new AdError[0]);
         this.errors.clear();

         if (listener != null)
         {
            listener.adFailed(errors);
         }
      }
      else
      {
         final int newIndex = networkIndex;

         // The next adapter is configured here in full; only the start of its request is deferred
         // to the retry.
         currentMediator = NetworkAdapter.getAdapter(networks[networkIndex]).getNativeAdapter();
         currentMediator.initialize(context);
         currentMediator.setAppKey(NetworkAdapter.getAdapter(networks[networkIndex]).getNativeId(appKey));
         currentMediator.setAdCount(adCount);
         currentMediator.setAdSize(adWidth, adHeight);
         currentMediator.setMaxAdSize(maxWidth, maxHeight);
         currentMediator.setRequestIndex(networkIndex);
         currentMediator.setListener(this);
         currentMediator.setTimestamp(tracker.getMediationTime());

         // A Handler on the main looper makes the request start on the main thread, whichever
         // thread delivered the failure.
         new Handler(Looper.getMainLooper()).post(new NativeRetry(this, oldIndex, errors, newIndex));
      }
   }

   @Override
   public void adShown()
   {
      if (listener != null)
      {
         listener.adShown();
      }
   }

   @Override
   public void adClicked()
   {
      if (listener != null)
      {
         listener.adClicked();
      }
   }

   @Override
   public void adDismissed()
   {
      if (listener != null)
      {
         listener.adDismissed();
      }
   }

   private void loadNetworks()
   {
      if (currentMediator != null)
      {
         currentMediator.setListener(null);
         currentMediator.destroy();
         currentMediator = null;
      }

      AdNet[] networks = MediationManager.getInstance().getRankedNetworks(AdFormat.NATIVE);

      if (networks == null)
      {
         networks = new AdNet[0];
      }
      else if (networks.length == 0)
      {
         String message = String.format("No ad configuration received for %s. Please configure at dashboard.mediation.example.", "NativeAd");
         Log.w("AdBoost", message);
         MediationManager.showDebugToast(context, message);
      }

      ArrayList<AdNet> adapters = new ArrayList<AdNet>(networks.length);

      for (AdNet network : networks)
      {
         // Each network is probed with getNativeAdapter and kept only when the result is non-null.
         if (NetworkAdapter.getAdapter(network).getNativeAdapter() != null)
         {
            adapters.add(network);
         }
      }

      if (adapters.isEmpty() && networks.length > 0)
      {
         Log.e("AdBoost", "NativeAd: Integration problem. Check the referenced SDKs in your project and the enabled ad networks in your dashboard.");
         MediationManager.showDebugToast(context, "NativeAd: Integration problem. Check the referenced SDKs in your project and the enabled ad networks in your dashboard.");
      }

      this.networks = adapters.toArray(new AdNet[adapters.size()]);
      networkIndex = 0;
      errors.clear();
   }
}
