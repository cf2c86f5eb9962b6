/*
 * Collects picker settings on an instance and starts PhotoPickerActivity with them; its nested
 * Loader creates image views and fills them through Glide. with returns a fresh instance bound to
 * an activity for one launch. getInstance returns a shared instance whose activity is null, which
 * serves getLoader but not start.
 */
package com.prinono.j4h.wl0x.picker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.prinono.j4h.wl0x.PhotoPickerActivity;

/**
 * Starts the photo picker with its settings, and loads pictures into views.
 */
public class ImageLoaderManager {
    private static final ImageLoaderManager instance = new ImageLoaderManager(null);
    private final Loader loader = new Loader();
    public Activity activity;
    public int mode = 1;
    public int maxCount = 9;
    public int minCount = 1;
    /**
     * 1 single, 2 multiple.
     */
    public int selectionMode = 2;

    private ImageLoaderManager(Activity activity) {
        this.activity = activity;
    }

    public static ImageLoaderManager with(Activity activity) {
        return new ImageLoaderManager(activity);
    }

    public static ImageLoaderManager getInstance() {
        return instance;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }

    public void setSelectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
    }

    /**
     * The picker's result comes back to the activity under requestCode.
     */
    public void start(int requestCode) {
        // Sends only mode, maxCount and minCount as extras. Unless the setters change them, that
        // is mode 1 with between 1 and 9 pictures.
        Intent intent = new Intent(activity, PhotoPickerActivity.class)
                .putExtra("PARAM_MODE", mode)
                .putExtra("PARAM_MAX_COUNT", maxCount)
                .putExtra("PARAM_MIN_COUNT", minCount);
        activity.startActivityForResult(intent, requestCode);
    }

    public Loader getLoader() {
        return loader;
    }

    public static class Loader {
        public ImageView createImageView(Context context) {
            return new ImageView(context);
        }

        public void load(ImageView view, String path) {
            // centerCrop fills the whole view and cuts off the overflow rather than leaving empty
            // bands. Glide.with(view) ties the request to the view's lifecycle.
            Glide.with(view).load(path).centerCrop().into(view);
        }
    }
}
