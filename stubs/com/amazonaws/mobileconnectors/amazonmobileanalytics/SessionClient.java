// Stand-in for Amazon Mobile Analytics' session client: tracks whether the session is running.
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

public class SessionClient {
    private volatile boolean paused = true;

    public void pauseSession() {
        paused = true;
    }

    public void resumeSession() {
        paused = false;
    }

    boolean isPaused() {
        return paused;
    }
}
