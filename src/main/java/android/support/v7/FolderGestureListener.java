/*
 * Turns gestures on a folder tile into actions, reading the touched row's data from the ViewHolder
 * that FolderTouchListener last stored. A right fling posts the adapter's open position. A long
 * press opens the file in an external app, first through a download dialog for rows in state 5. A
 * single tap acts by file type: 9015 runs the audio player, 9011 and 9013 open the swipable media
 * viewer through the adapter, and 9017 and 9019 open an external viewer or a download dialog. Any
 * tap on a type that does not play audio stops playback and rebinds the visible rows.
 */
package android.support.v7;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import cn.fenrarel.dumpster.R;

import com.fenrarel.dumpster.DumpsterApplication;
import com.fenrarel.dumpster.logger.Logger;
import com.fenrarel.dumpster.ui.viewer.swipableMedia.SwipableMediaLoader;

import java.io.File;

class FolderGestureListener extends GestureDetector.SimpleOnGestureListener {

    /**
     * Holds the adapter, and the holder and context from the latest touch; every gesture below
     * reads them at the moment it fires.
     */
    final FolderTouchListener touchListener;

    FolderGestureListener(FolderTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        boolean result = false;
        if (e2 != null && e1 != null) {
            float distance = e2.getX() - e1.getX();
            // Only a rightward move of more than 120 px, faster than 200 px/s in either direction,
            // counts. For example, x from 50 to 200 at 300 px/s qualifies, while any leftward move
            // has a negative distance and never does.
            if (distance > 120.0F && Math.abs(velocityX) > 200.0F) {
                // Swipe to the right.
                EventBus.post(touchListener.context, new ListPosition(touchListener.adapter.openPosition));
                // Both events go out for the same swipe, the position first; the fling is then
                // reported as handled.
                EventBus.post(touchListener.adapter.activity, new Interstitials.InterstitialConfig(12, 200L));

                result = true;
            }
        }
        return result;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        super.onShowPress(e);
    }

    @Override
    public void onLongPress(MotionEvent e) {

        if (touchListener.holder != null) {

            // In state 5 the file is fetched through the dialog first; PreviewDownloadCallback
            // then calls openFile with the downloaded path.
            if (touchListener.holder.state == 5) {

                DownloadDialog.show(touchListener.adapter.activity, R.string.download_dialog_preview_title, R.string.download_dialog_preview_cancel, touchListener.holder.id,
                        new PreviewDownloadCallback(this));

            } else {
                openFile(touchListener.context, touchListener.holder.trashPath, touchListener.holder.name, touchListener.holder.mimeType,
                        touchListener.holder.fileTypeCode);
            }
        }
    }

    final void openFile(final Context context, final String trashPath, final String name, final String mimeType, final int fileTypeCode) {

        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);

        if (!TextUtils.isEmpty(trashPath)) {

            // Connect intent to trash file
            if (TextUtils.isEmpty(mimeType)) {
                intent.setDataAndType(Uri.fromFile(new File(trashPath)), "*/*");
            } else {
                intent.setDataAndType(Uri.fromFile(new File(trashPath)), mimeType);
            }

            try {
                context.startActivity(intent);
                DumpsterApplication.onExternalActivityStarted(touchListener.adapter.application);
            } catch (ActivityNotFoundException e) {
                UiHelper.showFormattedToast(context, R.string.unable_to_open_file, Toast.LENGTH_SHORT, new String[]{name});
                Logger.error(context, "Unable to open file " + name, e, false);
            } catch (Exception e) {
                UiHelper.showFormattedToast(context, R.string.unable_to_open_file, Toast.LENGTH_SHORT, new String[]{name});
                Logger.error(context, "Unable to open file " + name, e);
            }

            // Recorded after the launch attempt whether or not it succeeded; unlisted type codes
            // record nothing.
            switch (fileTypeCode) {

                case 9011:
                    AnalyticsTracker.trackEvent(AnalyticsTracker.UiComponent.IMAGE_PREVIEW, "open_external");
                    break;

                case 9013:
                    AnalyticsTracker.trackEvent(AnalyticsTracker.UiComponent.VIDEO_PREVIEW, "open_external");
                    break;

                case 9015:
                    AnalyticsTracker.trackEvent(AnalyticsTracker.UiComponent.AUDIO_PREVIEW, "open_external");
                    break;

                case 9017:
                    AnalyticsTracker.trackEvent(AnalyticsTracker.UiComponent.DOCUMENT_PREVIEW, "open_external");
                    break;

                case 9019:
                    AnalyticsTracker.trackEvent(AnalyticsTracker.UiComponent.OTHER_PREVIEW, "open_external");
                    break;

                case 9110:
                    AnalyticsTracker.trackEvent(AnalyticsTracker.UiComponent.APP_PREVIEW, "open_external");
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Uses onSingleTapUp rather than a confirmed tap, so a tap acts on release without waiting to
     * rule out a double tap.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        if (touchListener.holder != null) {

            switch (touchListener.holder.fileTypeCode) {

                case 9015:
                    // When the player holds a different file, it is stopped and this tile's
                    // controls are reset to the play state before the new file is loaded.
                    if (!TextUtils.equals(touchListener.holder.trashPath, AudioPlayer.getFileName())) {
                        AudioPlayer.stop();

                        // Another file was loaded in the player: reset this tile's audio controls.
                        touchListener.holder.audioPlayIcon.setVisibility(View.VISIBLE);
                        touchListener.holder.audioPauseIcon.setVisibility(View.GONE);
                        touchListener.holder.audioLoadingBar.setVisibility(View.GONE);
                    }

                    // Receives the tile's own icons and loading bar so the player can update them;
                    // togglePlayback then starts or pauses.
                    AudioPlayer.load(touchListener.adapter.application, touchListener.context, touchListener.holder.trashPath, touchListener.holder.mimeType, touchListener.holder.isDownloading, touchListener.holder.id, touchListener.holder.audioPlayIcon, touchListener.holder.audioPauseIcon, touchListener.holder.audioLoadingBar);
                    AudioPlayer.togglePlayback();

                    AnalyticsTracker.trackEvent(AnalyticsTracker.UiComponent.AUDIO_PREVIEW, "open");
                    break;

                case 9011:
                case 9013:

                    // The pending path is opened by the swipable loader callback
                    touchListener.adapter.pendingPath = touchListener.holder.trashPath;

                    // If the loader is already done, open the viewer now; otherwise the callback opens it.
                    if (SwipableMediaLoader.loadingDone) {
                        // The loader reports done, but loadFolder may have closed the cursor
                        // without a new one stored yet. The error is only logged, pendingPath
                        // stays set, and the next onLoaded opens it.
                        if (FolderAdapter.swipeCursor == null || FolderAdapter.swipeCursor.isClosed()) {
                            Logger.error(touchListener.context, "SwipableLoader is done loading and yet the cursor isn't initialized!");
                        }
                        else {
                            touchListener.adapter.openMediaViewer(FolderAdapter.swipeCursor);
                        }
                    }

                    AnalyticsTracker.trackEvent(AnalyticsTracker.UiComponent.SWIPABALE_MEDIA_SCREEN, "open");
                    // Leaving audio for the viewer stops playback, then rebinds each visible row
                    // so audio tiles show their play icon again.
                    if (AudioPlayer.isPlaying()) {
                        AudioPlayer.stop();
                        // refresh the list.
                        int start = touchListener.adapter.listView.getFirstVisiblePosition();
                        int end = touchListener.adapter.listView.getLastVisiblePosition();
                        // Child views are indexed from the first visible row: with rows 10 to 14
                        // visible, children 0 to 4 are passed as convertView. Errors in a single
                        // row are ignored.
                        for (int listPosition = start; listPosition <= end; listPosition++) {
                            try {
                                touchListener.adapter.listView.getAdapter().getView(listPosition, touchListener.adapter.listView.getChildAt(listPosition - start), touchListener.adapter.listView);
                            } catch (Exception ex) {

                            }
                        }
                    }
                    break;

                case 9017:
                case 9019:

                    if (AudioPlayer.isPlaying()) {
                        AudioPlayer.stop();
                        // refresh the list.
                        int start = touchListener.adapter.listView.getFirstVisiblePosition();
                        int end = touchListener.adapter.listView.getLastVisiblePosition();
                        for (int listPosition = start; listPosition <= end; listPosition++) {
                            try {
                                touchListener.adapter.listView.getAdapter().getView(listPosition, touchListener.adapter.listView.getChildAt(listPosition - start), touchListener.adapter.listView);
                            } catch (Exception ex) {

                            }
                        }
                    }
                    final AnalyticsTracker.UiComponent analyticsComponent;
                    // Only 9017 and 9019 reach this block, so the last branch is never taken here.
                    if (touchListener.holder.fileTypeCode == 9017) {
                        analyticsComponent = AnalyticsTracker.UiComponent.DOCUMENT_PREVIEW;
                    } else if (touchListener.holder.fileTypeCode == 9019) {
                        analyticsComponent = AnalyticsTracker.UiComponent.OTHER_PREVIEW;
                    } else { // app
                        analyticsComponent = AnalyticsTracker.UiComponent.APP_PREVIEW;
                    }

                    // Rows in state 5 are fetched through the download dialog; OpenFileCallback
                    // opens the result and records the "cloud" event.
                    if (touchListener.holder.state == 5) {

                        DownloadDialog.show(touchListener.adapter.activity, R.string.download_dialog_preview_title, R.string.download_dialog_preview_cancel,
                                touchListener.holder.id, new OpenFileCallback(this, analyticsComponent));

                    } else {

                        final Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);

                        // With no trash path, nothing opens and no event is recorded.
                        if (!TextUtils.isEmpty(touchListener.holder.trashPath)) {
                            if (TextUtils.isEmpty(touchListener.holder.mimeType)) {
                                intent.setDataAndType(Uri.fromFile(new File(touchListener.holder.trashPath)), "*/*");
                            } else {
                                intent.setDataAndType(Uri.fromFile(new File(touchListener.holder.trashPath)), touchListener.holder.mimeType);
                            }

                            try {
                                touchListener.context.startActivity(intent);
                                DumpsterApplication.onExternalActivityStarted(touchListener.adapter.application);
                            } catch (ActivityNotFoundException e1) {
                                UiHelper.showFormattedToast(touchListener.context, R.string.unable_to_open_file, Toast.LENGTH_SHORT, new String[]{touchListener.holder.name});
                                Logger.error(touchListener.context, "Unable to open file " + touchListener.holder.id, e1, false);
                            } catch (Exception e1) {
                                UiHelper.showFormattedToast(touchListener.context, R.string.unable_to_open_file, Toast.LENGTH_SHORT, new String[]{touchListener.holder.name});
                                Logger.error(touchListener.context, "Unable to open file " + touchListener.holder.id, e1);
                            }

                            // Recorded after the launch attempt, even when it failed and showed a
                            // toast.
                            AnalyticsTracker.trackEvent(analyticsComponent, "open", "local");
                        }
                    }
            }
        }

        // Every tap is reported as handled, including taps on types no case matches.
        return true;
    }
}
