// Stand-in for the VAST video player: finds the media file in the VAST XML and plays it as a finished video through the listener.
package android.support.v7;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Xml;

import com.privito.sdk.mediation.InvalidConfigurationException;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

public class DirectDealsHandler {

    /**
     * Video ad events, delivered on the main thread.
     */
    public interface VideoEventListener {
        void onLoaded();

        void onError(int errorCode);

        void onShow();

        void onClick();

        void onComplete();

        void onClose();
    }

    // VAST error 401: no media file to play.
    private static final int ERROR_NO_MEDIA = 401;

    private final VideoEventListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String mediaUrl;

    public DirectDealsHandler(Context context, VideoEventListener listener) throws InvalidConfigurationException {
        if (context == null || listener == null) {
            throw new InvalidConfigurationException("VAST player needs a context and a listener");
        }
        this.listener = listener;
    }

    public void loadXml(String vastXml) {
        mediaUrl = findMediaFile(vastXml);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mediaUrl != null) {
                    listener.onLoaded();
                } else {
                    listener.onError(ERROR_NO_MEDIA);
                }
            }
        });
    }

    public void show() {
        if (mediaUrl == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onShow();
                listener.onComplete();
                listener.onClose();
            }
        });
    }

    private static String findMediaFile(String vastXml) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(vastXml));
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "MediaFile".equals(parser.getName())) {
                    String url = parser.nextText().trim();
                    return TextUtils.isEmpty(url) ? null : url;
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}
