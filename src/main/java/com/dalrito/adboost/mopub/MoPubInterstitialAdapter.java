/*
 * Interstitial adapter over the MoPub SDK's MoPubInterstitial, used as one step of
 * InterstitialMediator's waterfall. setPlacement builds the SDK object and a tracker, and
 * MoPubInterstitialListener feeds SDK callbacks to that tracker. The tracker forwards them to the
 * listener given through setListener. loadSubType sets keyword targeting, reports the request and
 * loads; isReady and show then act on the loaded interstitial.
 */
package com.dalrito.adboost.mopub;

import android.util.Log;

import com.dalrito.adboost.AdNet;
import com.dalrito.adboost.IAdListener;
import com.dalrito.adboost.Interstitial.SubType;
import com.dalrito.adboost.a.AdFormat;
import com.dalrito.adboost.a.AdSettings2;
import com.dalrito.adboost.a.AdSettingsHolder;
import com.dalrito.adboost.mediation.AdEventReporter;
import com.dalrito.adboost.mediation.InterstitialAdapter;
import com.mopub.mobileads.MoPubInterstitial;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * setPlacement creates the interstitial and the tracker. It must come after setActivity and before
 * setListener, loadSubType, show or destroy; InterstitialMediator calls them in that order.
 */
public class MoPubInterstitialAdapter extends InterstitialAdapter
{
   /**
    * Only AUTOMATIC and FULL_PAGE. InterstitialMediator checks this set before loading and turns
    * any other subtype into a NO_FILL for this network.
    */
   private static final Set<SubType> SUPPORTED_TYPES = Collections.unmodifiableSet(EnumSet.of(SubType.AUTOMATIC, SubType.FULL_PAGE));
   private MoPubInterstitial interstitial;

   @Override
   public void setPlacement(String placementId)
   {
      super.setPlacement(placementId);

      interstitial = new MoPubInterstitial(activity, placement);
      tracker = new AdEventReporter(getNetwork(), AdFormat.INTERSTITIAL, activity);
      interstitial.setInterstitialAdListener(new MoPubInterstitialListener(tracker));
   }

   @Override
   public AdNet getNetwork()
   {
      return AdNet.MoPub;
   }

   @Override
   public void setListener(IAdListener listener)
   {
      tracker.setListener(listener);
   }

   @Override
   public Set<SubType> getSupportedSubTypes()
   {
      return SUPPORTED_TYPES;
   }

   @Override
   public void loadSubType(SubType subType)
   {
      super.loadSubType(subType);

      // Other subtypes are still loaded as the default interstitial after an error log. Through
      // the mediator they never reach this point.
      switch (subType)
      {
         case FULL_PAGE:
         case AUTOMATIC:
            break;
         default:
            Log.e("AdBoost", "Interstitial type '" + subType + "' isn't supported by " + getNetwork() + ". Loading default type.");
      }

      AdSettings2 settings = AdSettingsHolder.getSettings();
      interstitial.setKeywords(MoPubAdNet.buildTargeting(settings));

      tracker.startRequest(settings);
      interstitial.load();
   }

   @Override
   public boolean isReady()
   {
      // The null check makes isReady return false when asked before setPlacement.
      return interstitial != null && interstitial.isReady();
   }

   @Override
   public void show()
   {
      interstitial.show();
   }

   @Override
   public void destroy()
   {
      super.destroy();
      interstitial.destroy();
   }

   @Override
   public Object wrapListener(IAdListener listener)
   {
      // The returned SDK listener forwards straight to the given listener, without going through
      // this adapter's tracker.
      return new MoPubInterstitialListener(listener);
   }
}
