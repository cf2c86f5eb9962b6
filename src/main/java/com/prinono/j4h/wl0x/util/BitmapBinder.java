package com.prinono.j4h.wl0x.util;

import android.graphics.Bitmap;
import android.os.Binder;

/**
 * Hands a bitmap to another screen of this process through a Bundle.
 */
public class BitmapBinder extends Binder {
    private final Bitmap bitmap;

    public BitmapBinder(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
