/*
 * Bridges the download dialog shown on a long press to FolderGestureListener.openFile, passing the
 * downloaded path with the touched holder's name, MIME type and type code. A failed download shows
 * a long toast instead.
 */
package android.support.v7;

import android.widget.Toast;

import cn.fenrarel.dumpster.R;

class PreviewDownloadCallback implements DownloadDialog.Callback<String> {

    final FolderGestureListener gestureListener;

    PreviewDownloadCallback(final FolderGestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }

    @Override
    public void onProgress(Long downloadedBytes, Long totalBytes, Object sender) {
        // progress is not shown
    }

    @Override
    public void onResult(String path) {
        // openFile ignores an empty path, so an empty result opens nothing and shows no message.
        gestureListener.openFile(gestureListener.touchListener.context, path, gestureListener.touchListener.holder.name, gestureListener.touchListener.holder.mimeType, gestureListener.touchListener.holder.fileTypeCode);
    }

    @Override
    public void onError(Exception error) {
        UiHelper.showToast(gestureListener.touchListener.context, R.string.download_dialog_preview_failure, Toast.LENGTH_LONG);
    }
}
