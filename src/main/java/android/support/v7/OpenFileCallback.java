package android.support.v7;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import cn.fenrarel.dumpster.R;

import com.fenrarel.dumpster.DumpsterApplication;
import com.fenrarel.dumpster.logger.Logger;

import java.io.File;

class OpenFileCallback implements DownloadDialog.Callback<String> {

    final FolderGestureListener gestureListener;
    final AnalyticsTracker.UiComponent analyticsComponent;

    OpenFileCallback(final FolderGestureListener gestureListener, final AnalyticsTracker.UiComponent analyticsComponent) {
        this.gestureListener = gestureListener;
        this.analyticsComponent = analyticsComponent;
    }

    @Override
    public void onProgress(Long downloadedBytes, Long totalBytes, Object sender) {
        // progress is not shown
    }

    @Override
    public void onResult(String newPath) {

        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);

        // An empty path is treated as a failure: a toast and a log entry, and no launch or
        // analytics event.
        if (!TextUtils.isEmpty(newPath)) {

            if (TextUtils.isEmpty(gestureListener.touchListener.holder.mimeType)) {
                intent.setDataAndType(Uri.fromFile(new File(newPath)), "*/*");
            } else {
                intent.setDataAndType(Uri.fromFile(new File(newPath)), gestureListener.touchListener.holder.mimeType);
            }

            try {
                gestureListener.touchListener.context.startActivity(intent);
                DumpsterApplication.onExternalActivityStarted(gestureListener.touchListener.adapter.application);
            } catch (ActivityNotFoundException e) {
                UiHelper.showFormattedToast(gestureListener.touchListener.context, R.string.unable_to_open_file, Toast.LENGTH_SHORT, new String[]{gestureListener.touchListener.holder.name});
                Logger.error(gestureListener.touchListener.context, "Unable to open file " + gestureListener.touchListener.holder.id, e, false);
            } catch (Exception e) {
                UiHelper.showFormattedToast(gestureListener.touchListener.context, R.string.unable_to_open_file, Toast.LENGTH_SHORT, new String[]{gestureListener.touchListener.holder.name});
                Logger.error(gestureListener.touchListener.context, "Unable to open file " + gestureListener.touchListener.holder.id, e);
            }

            // Recorded after the launch attempt, including when it failed with a toast.
            AnalyticsTracker.trackEvent(analyticsComponent, "open", "cloud");
        } else {
            UiHelper.showFormattedToast(gestureListener.touchListener.context, R.string.unable_to_open_file, Toast.LENGTH_SHORT, new String[]{gestureListener.touchListener.holder.name});
            Logger.error(gestureListener.touchListener.context, "Unable to open file " + gestureListener.touchListener.holder.id);
        }
    }

    @Override
    public void onError(Exception error) {
        // A download error gets the same "unable to open" toast as a failed launch, with the error
        // logged.
        UiHelper.showFormattedToast(gestureListener.touchListener.context, R.string.unable_to_open_file, Toast.LENGTH_SHORT, new String[]{gestureListener.touchListener.holder.name});
        Logger.error(gestureListener.touchListener.context, "Failed to open preview file in folder", error);
    }

}
