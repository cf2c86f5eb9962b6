package com.prinono.j4h.wl0x.bean;

import android.graphics.Bitmap;

/**
 * One grid piece.
 */
public class CropItem {
    public Bitmap bitmap;
}
