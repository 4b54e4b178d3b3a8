package android.support.v7;

/**
 * Posted by VideoAdHelper when a video ad is finished or skipped.
 */
public class VideoAdFinishedEvent {
    public VideoAdFinishedEvent() {
        // do nothing.
    }
}
