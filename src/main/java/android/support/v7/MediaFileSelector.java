package android.support.v7;

import java.util.List;

/**
 * Picks one media file out of a list of candidates.
 */
public interface MediaFileSelector {
    /**
     * Returns the preferred media file of the given list.
     */
    MediaFile selectMediaFile(List<MediaFile> mediaFiles);
}
