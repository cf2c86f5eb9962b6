/*
 * Connects PictureLookActivity's view fields to the matching views in the inflated layout, and
 * sets them back to null on unbind. Each lookup throws, naming the field, if its id is missing or
 * the view has a different type, so the layout must keep every id with a matching type.
 */
package com.prinono.j4h.wl0x;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinono.j4h.wl0x.widget.picker.PreviewViewPager;

public class PictureLookActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    public PictureLookActivity target;

    @UiThread
    public PictureLookActivity_ViewBinding(PictureLookActivity target, View source) {
        this.target = target;

        target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigationView, "field 'navigationView'", RelativeLayout.class);
        target.back_icon = Utils.findRequiredViewAsType(source, R.id.back_icon, "field 'back_icon'", ImageView.class);
        target.icon_share = Utils.findRequiredViewAsType(source, R.id.icon_share, "field 'icon_share'", ImageView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        // Here the field name and the id differ: containerView is bound to the view with id
        // container.
        target.containerView = Utils.findRequiredViewAsType(source, R.id.container, "field 'containerView'", FrameLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", PreviewViewPager.class);
        target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PictureLookActivity target = this.target;
        // A second unbind throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.navigationView = null;
        target.back_icon = null;
        target.icon_share = null;
        target.tv_title = null;
        target.containerView = null;
        target.viewPager = null;
        target.ll_bottom = null;
    }
}
