/*
 * Binds the four @BindView fields of ImageSplitterActivity to views under the given root, and
 * unbind clears them again.
 */
package com.prinono.j4h.wl0x;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.prinono.j4h.wl0x.widget.CropFrameView;
import com.yalantis.ucrop.view.UCropView;

public class ImageSplitterActivity_ViewBinding implements Unbinder {
    public ImageSplitterActivity target;

    @UiThread
    public ImageSplitterActivity_ViewBinding(ImageSplitterActivity target, View source) {
        this.target = target;

        target.mUCropView = Utils.findRequiredViewAsType(source, R.id.ucrop, "field 'mUCropView'", UCropView.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.cropFrameView = Utils.findRequiredViewAsType(source, R.id.view_crop_frame, "field 'cropFrameView'", CropFrameView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ImageSplitterActivity target = this.target;
        // A second unbind throws, because target is nulled before the fields are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping these references lets the views be released while the activity object lives on.
        target.mUCropView = null;
        target.tabLayout = null;
        target.viewPager = null;
        target.cropFrameView = null;
    }
}
