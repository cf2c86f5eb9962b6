/*
 * Binds CropActivity's save label and crop view from a root view and clears them again on unbind.
 */
package com.prinono.j4h.wl0x;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.theartofdev.edmodo.cropper.CropImageView;

public class CropActivity_ViewBinding implements Unbinder {
    public CropActivity target;

    @UiThread
    public CropActivity_ViewBinding(CropActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when a view with that id is absent or of the wrong type.
        target.tv_save = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tv_save'", TextView.class);
        target.cropImageView = Utils.findRequiredViewAsType(source, R.id.cropImageView, "field 'cropImageView'", CropImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CropActivity target = this.target;
        // The target is cleared before the fields, so a second unbind throws instead of silently
        // passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_save = null;
        target.cropImageView = null;
    }
}
