package com.prinono.j4h.wl0x.bean;

/**
 * A picture to splice: its file and its size on screen.
 */
public class PictureItem {
    public String path;
    public int width;
    public int height;
}
