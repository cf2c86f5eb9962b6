package com.prinono.j4h.wl0x;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

/**
 * Test helpers for the host. Robolectric's media scanner never calls back; a device's does, with
 * each file's path and a content uri, on the main thread.
 */
@Implements(MediaScannerConnection.class)
public class ScannerShadow {

    /**
     * Robolectric's MediaStore answers a blank 100x100 bitmap for any uri; a device reads the file.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class MediaBitmap {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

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
