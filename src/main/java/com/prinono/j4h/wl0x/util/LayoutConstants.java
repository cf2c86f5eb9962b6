package com.prinono.j4h.wl0x.util;

/**
 * Sizes measured once at start.
 */
public class LayoutConstants {
    public static int statusBarHeight;
}
