package com.prinono.j4h.wl0x.bean;

/**
 * A border colour (ARGB) and its swatch.
 */
public class BorderColor {
    public int color;
    public int imageRes;

    public BorderColor(int color, int imageRes) {
        this.color = color;
        this.imageRes = imageRes;
    }
}
