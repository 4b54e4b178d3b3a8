/*
 * Plays a video ad described by a ShowAdCommand, choosing at construction between a VAST back end
 * built on DirectDealsHandler and an HTML back end built on VideoBannerLoader. loadAd and showAd
 * go straight to the chosen strategy. Both strategies report progress through one ListenerBridge,
 * which turns video events into banner listener calls tied to the command. Lifecycle and
 * invalidate calls do nothing, and renderAdView is unsupported.
 */
package android.support.v7;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.privito.sdk.banner.MediationChain;
import com.privito.sdk.banner.MediationCommand;
import com.privito.sdk.banner.ShowAdCommand;
import com.privito.sdk.mediation.AdapterStatus;
import com.privito.sdk.mediation.InvalidConfigurationException;
import com.privito.sdk.mediation.VideoMediationAdapter;
import com.privito.sdk.utils.VideoBannerLoader;

import java.util.Collections;

public class VideoAdapter implements VideoMediationAdapter {

    private final VideoStrategy strategy;
    private final MediationCommand command;
    private final MediationChain.BannerListener listener;

    public VideoAdapter(Context context, ShowAdCommand command, MediationChain.BannerListener listener) throws InvalidConfigurationException {
        // The bridge is built before the checks so either strategy can take it; if the command is
        // rejected it is simply discarded.
        ListenerBridge eventListener = new ListenerBridge(command, listener);
        // VAST takes precedence. The HTML strategy needs both a non-empty video URL and non-empty
        // HTML; with neither, the command is rejected like any other bad configuration.
        if (!TextUtils.isEmpty(command.getVast())) {
            // For example, a command with VAST text that also carries a video URL and HTML uses
            // this strategy, and the URL and HTML are ignored.
            strategy = new XmlVideoStrategy(context, command.getVast(), eventListener);
        } else if (!TextUtils.isEmpty(command.getVideoUrl()) && !TextUtils.isEmpty(command.getHtml())) {
            strategy = new HtmlVideoStrategy(context, command.getVideoUrl(), command.getHtml(), eventListener);
        } else {
            throw new InvalidConfigurationException("Received wrong video url or html for server video controller");
        }
        this.command = command;
        this.listener = listener;
    }

    @Override
    public void onActivityPaused() {
        // Do nothing
    }

    @Override
    public void onActivityResumed() {
        // Do nothing
    }

    @Override
    public void onActivityDestroyed() {
        // Do nothing
    }

    @Override
    public void loadAd() {
        strategy.load();
    }

    @Override
    public void interruptLoadAd(AdapterStatus reason) {
        // The reason is passed through unchanged.
        listener.onFailedToLoad(command, reason);
    }

    @Override
    public void showAd() {
        // Calls the strategy without checking whether loading has finished.
        strategy.show();
    }

    @Override
    public void renderAdView(ViewGroup container) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void invalidateAd() {
        // Do nothing
    }

    /**
     * Lets VideoAdapter drive either back end through the same two calls.
     */
    private interface VideoStrategy {

        void show();

        void load();

    }

    private static class XmlVideoStrategy implements VideoStrategy {

        private final String xml;
        private final DirectDealsHandler loader;

        /**
         * The XML is only stored here and handed to the loader when load runs.
         */
        public XmlVideoStrategy(Context context, String xml, DirectDealsHandler.VideoEventListener listener) throws InvalidConfigurationException {
            this.xml = xml;
            this.loader = new DirectDealsHandler(context, listener);
        }

        @Override
        public void show() {
            loader.show();
        }

        @Override
        public void load() {
            loader.loadXml(xml);
        }

    }

    private static class HtmlVideoStrategy implements VideoStrategy {

        private final String url;
        private final String html;
        private final VideoBannerLoader loader;

        /**
         * URL and HTML are kept until load passes both to the loader.
         */
        public HtmlVideoStrategy(Context context, String url, String html, DirectDealsHandler.VideoEventListener listener) throws InvalidConfigurationException {
            this.url = url;
            this.html = html;
            this.loader = new VideoBannerLoader(context, listener);
        }

        @Override
        public void show() {
            loader.play();
        }

        @Override
        public void load() {
            loader.loadVideo(url, html);
        }

    }

    /**
     * Maps each video event to one listener call carrying the same command. Error codes are not
     * passed on; every error becomes ERROR, and show and click send empty lists.
     */
    private static class ListenerBridge implements DirectDealsHandler.VideoEventListener {

        private final ShowAdCommand command;
        private final MediationChain.BannerListener listener;

        public ListenerBridge(ShowAdCommand command, MediationChain.BannerListener listener) {
            this.command = command;
            this.listener = listener;
        }

        @Override
        public void onLoaded() {
            listener.onBannerLoaded(command);
        }

        @Override
        public void onError(int errorCode) {
            listener.onFailedToLoad(command, AdapterStatus.ERROR);
        }

        @Override
        public void onShow() {
            listener.onBannerShow(command, Collections.<String>emptyList());
        }

        @Override
        public void onClick() {
            listener.onBannerClicked(command, Collections.<String>emptyList());
        }

        @Override
        public void onComplete() {
            // Completion is reported separately from close, so the listener can tell a finished
            // video from a dismissed one.
            listener.onVideoComplete(command);
        }

        @Override
        public void onClose() {
            listener.onBannerClose(command);
        }

    }

}
