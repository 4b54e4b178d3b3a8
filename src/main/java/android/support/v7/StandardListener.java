/*
 * Listener for standard banners that shows each loaded ad at once on the UI thread and restarts
 * the refresh timer after every shown ad.
 */
package android.support.v7;

import com.privito.sdk.banner.MediationCommand;

import java.util.List;

class StandardListener extends BannerHandler.MediationListener {
   final StandardBannerHandler handler;

   StandardListener(StandardBannerHandler handler) {
      // The qualified superclass call binds the inner MediationListener to this handler instance.
      handler.super();
      this.handler = handler;
   }

   @Override
   public void onBannerLoaded(MediationCommand mediationCommand) {
      super.onBannerLoaded(mediationCommand);
      handler.activity.runOnUiThread(new Runnable() {
         @Override
         public void run() {
            handler.show();
         }
      });
   }

   @Override
   public void onBannerShow(MediationCommand mediationCommand, List<String> callbacks) {
      super.onBannerShow(mediationCommand, callbacks);
      handler.refresher.restart();
   }
}
