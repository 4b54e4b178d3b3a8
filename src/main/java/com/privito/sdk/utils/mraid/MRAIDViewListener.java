/*
 * Callbacks an MRAIDView reports for load, expand, close and resize of its ad content.
 */
package com.privito.sdk.utils.mraid;

public interface MRAIDViewListener {
  void mraidViewLoaded(MRAIDView mraidView);

  void mraidViewExpand(MRAIDView mraidView);

  void mraidViewClose(MRAIDView mraidView);

  boolean mraidViewResize(MRAIDView mraidView, int width, int height, int offsetX,
                          int offsetY);

}
