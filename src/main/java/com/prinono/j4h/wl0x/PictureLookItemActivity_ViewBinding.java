/*
 * Butter Knife binder for PictureLookItemActivity: the constructor finds four views in the source
 * view by id and stores them in the activity's fields. It throws when a view is missing or has the
 * wrong type. unbind nulls those fields and drops the activity reference.
 */
package com.prinono.j4h.wl0x;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinono.j4h.wl0x.widget.picker.PreviewViewPager;

public class PictureLookItemActivity_ViewBinding implements Unbinder {
    public PictureLookItemActivity target;

    @UiThread
    public PictureLookItemActivity_ViewBinding(PictureLookItemActivity target, View source) {
        this.target = target;

        // Each lookup names its field in the text so a failure message identifies which binding
        // broke.
        target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigationView, "field 'navigationView'", RelativeLayout.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.containerView = Utils.findRequiredViewAsType(source, R.id.container, "field 'containerView'", FrameLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", PreviewViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PictureLookItemActivity target = this.target;
        // Clearing target first means a second unbind throws instead of silently running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.navigationView = null;
        target.tv_title = null;
        target.containerView = null;
        target.viewPager = null;
    }
}
