/*
 * Native adapter over the MoPub SDK's MoPubNative, used by NativeMediator. setAppKey builds the
 * loader with this object as its network listener, so the context from initialize must exist
 * first. ensureNotDestroyed requests an ad with location, keyword targeting and every native asset
 * type. Results come back through onNativeLoad and onNativeFail. These either add the wrapped ad
 * and notify the tracker or report a mapped error, and the tracker forwards everything to the
 * listener set through setListener.
 */
package com.dalrito.adboost.mopub;

import com.dalrito.adboost.AdError;
import com.dalrito.adboost.AdNet;
import com.dalrito.adboost.ErrorReason;
import com.dalrito.adboost.IAdListener;
import com.dalrito.adboost.a.AdSettings2;
import com.dalrito.adboost.a.AdSettingsHolder;
import com.dalrito.adboost.a.LocationProvider;
import com.dalrito.adboost.mediation.NetworkAdapter2;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.NativeResponse;
import com.mopub.nativeads.RequestParameters;

import java.util.EnumSet;

public class MoPubNativeAdapter extends NetworkAdapter2 implements MoPubNative.MoPubNativeNetworkListener
{
   private MoPubNative loader;

   @Override
   public void setAppKey(String appKey)
   {
      super.setAppKey(appKey);
      // The loader is rebuilt each time the app key is set, and destroy later releases the most
      // recent one.
      loader = new MoPubNative(context, this.appKey, this);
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
      tracker.startRequest(settings);

      loader.makeRequest(new RequestParameters.Builder()
            .location(LocationProvider.getInstance().getLastLocation())
            .keywords(MoPubAdNet.buildTargeting(settings))
            .desiredAssets(EnumSet.allOf(RequestParameters.NativeAdAsset.class))
            .build());
   }

   @Override
   public void onNativeFail(NativeErrorCode error)
   {
      // The SDK code's ordinal and name travel with the mapped reason, so the outer error report
      // keeps the original code.
      AdError adError = new AdError(AdNet.MoPub, toErrorReason(error), error.ordinal(), error.name());
      tracker.adFailed(new AdError[]{adError});
   }

   @Override
   public void onNativeLoad(NativeResponse nativeResponse)
   {
      // A null response counts as a no-fill failure.
      if (nativeResponse != null)
      {
         // The ad is added before adReceived fires, so it is already registered when listeners
         // hear of success.
         addNativeAd(new MoPubNativeAd(nativeResponse, tracker));
         tracker.adReceived();
      }
      else
      {
         tracker.adFailed(new AdError[]{new AdError(AdNet.MoPub, ErrorReason.NO_FILL, null, null)});
      }
   }

   @Override
   public void destroy()
   {
      super.destroy();
      loader.destroy();
   }

   /**
    * Groups SDK error codes into coarse reasons. Transport and image download problems become
    * NETWORK, no fill becomes NO_FILL, and bad responses or requests become INTERNAL. Missing or
    * misconfigured adapters become INTEGRATION, and any other code becomes UNKNOWN. Example:
    * IMAGE_DOWNLOAD_FAILURE gives NETWORK.
    */
   private ErrorReason toErrorReason(NativeErrorCode nativeErrorCode)
   {
      ErrorReason result;

      switch (nativeErrorCode)
      {
         case CONNECTION_ERROR:
         case NETWORK_TIMEOUT:
         case IMAGE_DOWNLOAD_FAILURE:
            result = ErrorReason.NETWORK;
            break;
         case NETWORK_NO_FILL:
            result = ErrorReason.NO_FILL;
            break;
         case EMPTY_AD_RESPONSE:
         case SERVER_ERROR_RESPONSE_CODE:
         case UNEXPECTED_RESPONSE_CODE:
         case NETWORK_INVALID_STATE:
         case NETWORK_INVALID_REQUEST:
         case INVALID_JSON:
         case INVALID_REQUEST_URL:
            result = ErrorReason.INTERNAL;
            break;
         case NATIVE_ADAPTER_NOT_FOUND:
         case NATIVE_ADAPTER_CONFIGURATION_ERROR:
            result = ErrorReason.INTEGRATION;
            break;
         default:
            result = ErrorReason.UNKNOWN;
            break;
      }

      return result;
   }
}
