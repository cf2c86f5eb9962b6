/*
 * Butter Knife binder for PictureSaveCropActivity that finds the preview image and tip text by id
 * in the source view, failing fast if either is missing or mistyped. unbind nulls both fields and
 * releases the activity.
 */
package com.prinono.j4h.wl0x;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PictureSaveCropActivity_ViewBinding implements Unbinder {
    public PictureSaveCropActivity target;

    @UiThread
    public PictureSaveCropActivity_ViewBinding(PictureSaveCropActivity target, View source) {
        this.target = target;

        target.img_save = Utils.findRequiredViewAsType(source, R.id.img_save, "field 'img_save'", ImageView.class);
        target.tv_save_tip = Utils.findRequiredViewAsType(source, R.id.tv_save_tip, "field 'tv_save_tip'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PictureSaveCropActivity target = this.target;
        // A second unbind call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.img_save = null;
        target.tv_save_tip = null;
    }
}
