/*
 * Translates MoPubView banner callbacks into IAdListener calls on a single target: expanded
 * becomes adShown, collapsed becomes adDismissed, and load, failure and click map directly.
 */
package com.dalrito.adboost.mopub;

import com.dalrito.adboost.AdError;
import com.dalrito.adboost.AdNet;
import com.dalrito.adboost.IAdListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

class MoPubBannerListener implements MoPubView.BannerAdListener
{
   private IAdListener listener;

   public MoPubBannerListener(IAdListener listener)
   {
      this.listener = listener;
   }

   @Override
   public void onBannerClicked(MoPubView view)
   {
      listener.adClicked();
   }

   @Override
   public void onBannerCollapsed(MoPubView view)
   {
      listener.adDismissed();
   }

   @Override
   public void onBannerExpanded(MoPubView view)
   {
      listener.adShown();
   }

   @Override
   public void onBannerFailed(MoPubView view, MoPubErrorCode error)
   {
      // A failure becomes a one-element AdError array holding the mapped ErrorReason plus the SDK
      // code's ordinal and name.
      AdError adError = new AdError(AdNet.MoPub, MoPubAdNet.toErrorReason(error), error.ordinal(), error.name());
      listener.adFailed(new AdError[]{adError});
   }

   @Override
   public void onBannerLoaded(MoPubView view)
   {
      listener.adReceived();
   }
}
