package com.privito.sdk.network;

/**
 * The device's last known position; both fields stay null without a fix.
 */
public class VisitorDetectedLocation {
    public Double latitude;
    public Double longitude;
}
