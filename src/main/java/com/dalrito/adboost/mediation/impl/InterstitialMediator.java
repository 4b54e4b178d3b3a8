/*
 * Runs the interstitial ad waterfall. loadSubType asks MediationManager for the ranked network
 * list and keeps only networks whose adapter can be created. It then starts loading from the first
 * one, with this mediator as that adapter's listener. When the active adapter reports adFailed,
 * its errors are collected and it is destroyed. The next network's adapter is then created and
 * handed to an InterstitialRetry on the UI thread; once the index wraps to zero, all collected
 * errors reach the outer listener in one call. setActivity creates the tracker, so it must run
 * before loadSubType or pause.
 */
package com.dalrito.adboost.mediation.impl;

import android.app.Activity;
import android.util.Log;

import com.dalrito.adboost.AdError;
import com.dalrito.adboost.AdNet;
import com.dalrito.adboost.DefaultAdListener;
import com.dalrito.adboost.ErrorReason;
import com.dalrito.adboost.IAdListener;
import com.dalrito.adboost.Interstitial;
import com.dalrito.adboost.Interstitial.SubType;
import com.dalrito.adboost.a.AdFormat;
import com.dalrito.adboost.mediation.AdEventReporter;
import com.dalrito.adboost.mediation.InterstitialAdapter;
import com.dalrito.adboost.mediation.NetworkAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public class InterstitialMediator extends InterstitialAdapter implements IAdListener, MediationManager.ConfigListener
{
   /**
    * Networks that passed the adapter check in loadNetworks, in ranked order. The field is
    * package-visible because InterstitialRetry reads names and placements from it by index.
    */
   AdNet[] networks = new AdNet[0];

   private IAdListener listener = new DefaultAdListener();
   /**
    * Starts with four subtypes. loadNetworks replaces it with the union of the subtypes of every
    * usable network's adapter.
    */
   private Set<SubType> supportedTypes;
   /**
    * Adapter of the network now loading or holding an ad. It is null before the first load and
    * after loadNetworks discards it.
    */
   InterstitialAdapter currentMediator;
   private Interstitial.SubType requestedType;
   /**
    * Position of currentMediator in networks. loadNetworks resets it to 0, and each failure
    * advances it modulo the array length.
    */
   int networkIndex;

   private ArrayList<AdError> errors;

   public InterstitialMediator()
   {
      supportedTypes = EnumSet.of(SubType.AUTOMATIC, SubType.FULL_PAGE, SubType.APPS, SubType.VIDEO);
      errors = new ArrayList<AdError>();
      // Removed only in destroy.
      MediationManager.getInstance().addListener(this);
   }

   @Override
   public AdNet getNetwork()
   {
      // Before any adapter exists this reports AdNet.DYNAMIC. Afterwards it reports the active
      // adapter's network, so the value changes as the waterfall moves on.
      return currentMediator == null ? AdNet.DYNAMIC : currentMediator.getNetwork();
   }

   @Override
   public void setActivity(Activity activity)
   {
      super.setActivity(activity);
      // The tracker gets a null network because the mediator spans several networks.
      tracker = new AdEventReporter(null, AdFormat.INTERSTITIAL, this.activity);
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
   public boolean supportsAutoLoad()
   {
      return currentMediator != null ? currentMediator.supportsAutoLoad() : super.supportsAutoLoad();
   }

   @Override
   public void setListenerObject(Object listener)
   {
      // Any other type raises ClassCastException, because the mediator forwards events itself
      // instead of using SDK-specific listener objects.
      if (!(listener instanceof IAdListener))
      {
         throw new ClassCastException("Can't use " + listener.getClass().getName() + " in mediation AdView. Use IAdListener instead.");
      }

      setListener((IAdListener) listener);
   }

   @Override
   public void setListener(IAdListener listener)
   {
      this.listener = listener;
   }

   @Override
   public Object wrapListener(IAdListener listener)
   {
      // The mediator wraps nothing. It receives adapter events directly through its own
      // IAdListener methods.
      return null;
   }

   @Override
   public boolean isReady()
   {
      return currentMediator != null && currentMediator.isReady();
   }

   @Override
   public void show()
   {
      if (currentMediator != null)
      {
         // Reattaching the mediator before show routes shown, clicked and dismissed events through
         // this class to the outer listener.
         currentMediator.setListener(this);
         currentMediator.show();
      }
   }

   @Override
   public void loadSubType(SubType subType)
   {
      super.loadSubType(subType);

      // loadNetworks discards any active adapter and refreshes the list, so every request starts
      // again from the top-ranked network.
      loadNetworks();
      errors.clear();
      requestedType = subType;
      networkIndex = 0;

      tracker.setFormat(toAdType(subType));
      tracker.reportMediationRequest();

      // With no usable network nothing loads, no callback fires and currentMediator stays null.
      if (networkIndex < networks.length)
      {
         // The activity is set before the placement, because adapters such as
         // MoPubInterstitialAdapter build their SDK object in setPlacement from the activity.
         currentMediator = NetworkAdapter.getAdapter(networks[networkIndex]).createInterstitialAdapter();
         currentMediator.setActivity(activity);
         currentMediator.setPlacement(NetworkAdapter.getAdapter(networks[networkIndex]).getInterstitialId(placement));
         currentMediator.setRequestIndex(networkIndex);
         currentMediator.setListener(this);
         currentMediator.setTimestamp(tracker.getMediationTime());
         loadType(subType);
      }
   }

   /**
    * Loads only if the active adapter supports the requested subtype. Otherwise it reports a
    * NO_FILL error through adFailed, which moves the waterfall on as if the network had no ad.
    */
   final void loadType(SubType subType)
   {
      if (currentMediator.getSupportedSubTypes().contains(requestedType))
      {
         currentMediator.loadSubType(subType);
      }
      else
      {
         adFailed(new AdError[]{new AdError(currentMediator.getNetwork(), ErrorReason.NO_FILL, null, subType + " is not supported")});
      }
   }

   @Override
   public Set<SubType> getSupportedSubTypes()
   {
      // Callers get a read-only view, which still reflects later rebuilds by loadNetworks.
      return Collections.unmodifiableSet(supportedTypes);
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
      // Errors build up across the whole cycle and are cleared after they are reported or when a new request starts.
      this.errors.addAll(Arrays.asList(errors));

      // The failed adapter is detached before destroy, so any late callback from it cannot reach
      // the mediator.
      currentMediator.setListener(null);
      currentMediator.destroy();

      int oldIndex = networkIndex;
      // Example with three networks: failures at 0 and 1 move to 1 and 2, and a failure at 2 gives
      // (2+1)%3 = 0, which ends the cycle.
      networkIndex = (networkIndex + 1) % networks.length;

      // Wrapped around: every network failed, report all collected errors
      if (networkIndex == 0)
      {
         // The parameter is reused for the whole collected array, and the list is emptied before
         // the outer callback runs.
         errors = this.errors.toArray(new AdError[0]);
         this.errors.clear();

         if (listener != null)
         {
            listener.adFailed(errors);
         }
      }
      else
      {
         SubType type = requestedType;
         final int newIndex = networkIndex;

         // The next adapter is created now so InterstitialRetry can capture it and later see
         // whether a newer request replaced it. Its setup and load happen in the retry.
         currentMediator = NetworkAdapter.getAdapter(networks[networkIndex]).createInterstitialAdapter();

         activity.runOnUiThread(new InterstitialRetry(this, type, oldIndex, errors, newIndex));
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

   @Override
   public void setTestMode(boolean testMode)
   {
      if (currentMediator != null)
      {
         currentMediator.setTestMode(testMode);
      }
   }

   @Override
   public void pause()
   {
      if (currentMediator == null)
      {
         // With no active adapter, the list is refreshed and the last requested subtype loads
         // again from index 0. Before the first loadSubType, requestedType is null and nothing
         // starts.
         loadNetworks();

         if (hasNetworks() && requestedType != null)
         {
            currentMediator = NetworkAdapter.getAdapter(networks[networkIndex]).createInterstitialAdapter();
            currentMediator.setActivity(activity);
            currentMediator.setPlacement(NetworkAdapter.getAdapter(networks[networkIndex]).getInterstitialId(placement));
            currentMediator.setRequestIndex(networkIndex);
            currentMediator.setListener(this);
            currentMediator.setTimestamp(tracker.getMediationTime());
            loadType(requestedType);
         }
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

      // A null list is treated as empty without a message. An empty list also logs a warning and
      // shows a debug toast.
      AdNet[] networks = MediationManager.getInstance().getRankedNetworks(AdFormat.INTERSTITIAL);

      if (networks == null)
      {
         networks = new AdNet[0];
      }
      else if (networks.length == 0)
      {
         String message = String.format("No ad configuration received for %s. Please configure at dashboard.mediation.example.", "Interstitial");
         Log.w("AdBoost", message);
         MediationManager.showDebugToast(activity, message);
      }

      supportedTypes.clear();
      ArrayList<AdNet> adapters = new ArrayList<AdNet>(networks.length);

      for (AdNet network : networks)
      {
         // This adapter is built only to probe availability and its subtypes. A network whose
         // factory returns null drops out of the waterfall.
         InterstitialAdapter adapter = NetworkAdapter.getAdapter(network).createInterstitialAdapter();

         if (adapter != null)
         {
            adapters.add(network);
            supportedTypes.addAll(adapter.getSupportedSubTypes());
         }
      }

      // This error is logged only when networks were listed but none of them has an adapter
      // available.
      if (adapters.isEmpty() && networks.length > 0)
      {
         Log.e("AdBoost", "Interstitial: Integration problem. Check the referenced SDKs in your project and the enabled ad networks in your dashboard.");
      }

      this.networks = adapters.toArray(new AdNet[adapters.size()]);
      networkIndex = 0;
   }

   private boolean hasNetworks()
   {
      return networks.length > 0;
   }
}
