package com.dalrito.adboost;

/**
 * An image of a native ad: its URL and, when the network tells them, its size in pixels (0 if not).
 */
public class ImageDetails {

    private final String url;
    private final int width;
    private final int height;

    public ImageDetails(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
