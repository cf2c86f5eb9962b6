package com.prinono.j4h.wl0x.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.prinono.j4h.wl0x.bean.PictureItem;

import java.io.File;
import java.util.List;

/**
 * Line splicing: joins pictures into one long picture. Also the image sources of the zoom views.
 */
public class ImageUtils {
    private static final ImageUtils instance = new ImageUtils();
    private Bitmap result;

    public static ImageUtils getInstance() {
        return instance;
    }

    /**
     * The first picture whole, then the bottom strip (ratio of its height) of each next picture,
     * every picture scaled to the first one's width.
     */
    public Bitmap spliceImages(List<PictureItem> items, float ratio) {
        int width = 0;
        int[][] parts = new int[items.size()][];
        int height = 0;
        for (int i = 0; i < items.size(); i++) {
            Bitmap source = BitmapFactory.decodeFile(items.get(i).path);
            if (i == 0) width = source.getWidth();
            Bitmap scaled = source.getWidth() == width ? source
                    : Bitmap.createScaledBitmap(source, width, Math.max(1, Math.round(1f * source.getHeight() * width / source.getWidth())), true);
            int strip = i == 0 ? scaled.getHeight() : Math.max(1, Math.round(scaled.getHeight() * ratio));
            parts[i] = new int[width * strip];
            scaled.getPixels(parts[i], 0, width, 0, scaled.getHeight() - strip, width, strip);
            height += strip;
        }
        result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int top = 0;
        for (int[] part : parts) {
            int strip = part.length / width;
            result.setPixels(part, 0, width, 0, top, width, strip);
            top += strip;
        }
        return result;
    }

    /**
     * Frees the last spliced picture.
     */
    public void recycle() {
        if (result != null) result.recycle();
        result = null;
    }

    /**
     * The picture at a size of at least maxWidth across, or null when it can't be read.
     */
    public static Bitmap decodeSampled(String path, int maxWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (maxWidth > 0 && options.outWidth / (options.inSampleSize * 2) >= maxWidth) options.inSampleSize *= 2;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Uri fromPath(String path) {
        return Uri.fromFile(new File(path));
    }

    public static Uri fromUri(Uri uri) {
        return uri;
    }
}
