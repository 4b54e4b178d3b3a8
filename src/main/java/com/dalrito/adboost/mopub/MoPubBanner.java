/*
 * Banner adapter over the MoPub SDK's MoPubView. load creates the view with the ad unit id and a
 * tracker, and a MoPubBannerListener turns SDK callbacks into tracker events. ensureNotDestroyed
 * starts a request with keywords built from the current ad settings. createView hands that same
 * view to the host.
 */
package com.dalrito.adboost.mopub;

import android.content.Context;
import android.view.View;

import com.dalrito.adboost.AdNet;
import com.dalrito.adboost.IAdListener;
import com.dalrito.adboost.a.AdFormat;
import com.dalrito.adboost.a.AdSettings2;
import com.dalrito.adboost.a.AdSettingsHolder;
import com.dalrito.adboost.mediation.AdEventReporter;
import com.dalrito.adboost.mediation.BannerAdapter;
import com.mopub.mobileads.MoPubView;

/**
 * load creates the view and the tracker, so it must run before setListener, ensureNotDestroyed,
 * destroy or createView.
 */
public class MoPubBanner extends BannerAdapter
{
   private MoPubView bannerView;

   @Override
   public void load(Context context, String appKey)
   {
      bannerView = new MoPubView(context);
      bannerView.setAdUnitId(appKey);

      tracker = new AdEventReporter(getNetwork(), AdFormat.BANNER, context);
      // The SDK reports to the tracker, and setListener forwards the outer listener to the
      // tracker, so outer listeners hear events through it.
      bannerView.setBannerAdListener(new MoPubBannerListener(tracker));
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
   public void ensureNotDestroyed()
   {
      super.ensureNotDestroyed();

      AdSettings2 settings = AdSettingsHolder.getSettings();
      // The request is reported to the tracker before loadAd, ahead of any result callback.
      tracker.startRequest(settings);

      String keywords = MoPubAdNet.buildTargeting(settings);
      bannerView.setKeywords(keywords);

      bannerView.loadAd();
   }

   @Override
   public void destroy()
   {
      super.destroy();
      bannerView.destroy();
   }

   @Override
   public View createView()
   {
      return bannerView;
   }
}
