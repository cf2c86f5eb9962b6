/*
 * Reports the pixel width and height of a picture once a preview page has decoded and shown it.
 */
package com.prinono.j4h.wl0x.widget.picker;

public interface ImageEventListener {
    void onImageLoaded(int width, int height);
}
