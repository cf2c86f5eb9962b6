package com.prinono.j4h.wl0x.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.prinono.j4h.wl0x.app.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Files in the save folder. Records hold bare file names; grid pieces live in its Crop/ folder.
 */
public class FileUtils {

    public static boolean isFileExists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * A content uri, through the app's FileProvider, that other apps may read.
     */
    public static Uri getUriForPath(Context context, String path) {
        if (path == null) return null;
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
    }

    public static boolean deleteFile(File file) {
        return file != null && file.delete();
    }

    /**
     * Writes the bitmap as PNG into the save folder; null when it can't be written.
     */
    public static File saveBitmap(Bitmap bitmap) {
        File dir = new File(App.getSharedInstance().getSavePath());
        dir.mkdirs();
        File file = new File(dir, UUID.randomUUID() + "_1.png");
        try (OutputStream out = new FileOutputStream(file)) {
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) return file;
        } catch (IOException e) {
            e.printStackTrace();
        }
        file.delete();
        return null;
    }

    /**
     * The full path of a record's file name.
     */
    public static String toLocalPath(String url) {
        return App.getSharedInstance().getSavePath() + url;
    }

    /**
     * The file uri of a grid piece.
     */
    public static Uri parseUri(String pieceName) {
        return Uri.fromFile(new File(App.getSharedInstance().getSavePath() + "Crop", pieceName));
    }
}
