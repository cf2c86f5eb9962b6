package com.prinono.j4h.wl0x;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test helper for the host: Robolectric's media scanner never calls back; a device's does, with
 * each file's path and a content uri, on the main thread.
 */
@Implements(MediaScannerConnection.class)
public class ScannerShadow {
    public static int scanned;

    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes, MediaScannerConnection.OnScanCompletedListener callback) {
        for (String path : paths) {
            int id = ++scanned;
            if (callback != null) {
                new Handler(Looper.getMainLooper()).post(() -> callback.onScanCompleted(path, Uri.parse("content://media/external/images/media/" + id)));
            }
        }
    }
}
