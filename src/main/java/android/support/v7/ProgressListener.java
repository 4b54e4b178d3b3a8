package android.support.v7;

import java.io.IOException;

/**
 * Listener to upload progress.
 *
 */
public interface ProgressListener {
  /**
   * Called to notify that the upload status changed.
   */
  void onStatusChanged(MediaUploader uploader) throws IOException;
}
