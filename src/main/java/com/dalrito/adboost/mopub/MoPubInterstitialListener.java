/*
 * Adapts MoPubInterstitial callbacks to IAdListener calls. In MoPubInterstitialAdapter the target
 * is the tracker, or a caller's own listener when the object comes from wrapListener.
 */
package com.dalrito.adboost.mopub;

import com.dalrito.adboost.AdError;
import com.dalrito.adboost.AdNet;
import com.dalrito.adboost.IAdListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

class MoPubInterstitialListener implements MoPubInterstitial.InterstitialAdListener
{
   private IAdListener listener;

   public MoPubInterstitialListener(IAdListener listener)
   {
      this.listener = listener;
   }

   @Override
   public void onInterstitialClicked(MoPubInterstitial interstitial)
   {
      listener.adClicked();
   }

   @Override
   public void onInterstitialDismissed(MoPubInterstitial interstitial)
   {
      listener.adDismissed();
   }

   @Override
   public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode error)
   {
      // Same error shape as the banner listener: the reason from MoPubAdNet.toErrorReason plus the
      // code's ordinal and name, in a one-element array.
      AdError adError = new AdError(AdNet.MoPub, MoPubAdNet.toErrorReason(error), error.ordinal(), error.name());
      listener.adFailed(new AdError[]{adError});
   }

   @Override
   public void onInterstitialLoaded(MoPubInterstitial interstitial)
   {
      listener.adReceived();
   }

   @Override
   public void onInterstitialShown(MoPubInterstitial interstitial)
   {
      listener.adShown();
   }
}
