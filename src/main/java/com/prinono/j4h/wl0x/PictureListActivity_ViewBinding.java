/*
 * Connects PictureListActivity's view fields to the matching views in the inflated layout, and
 * clears them again on unbind. Each lookup throws, naming the field, when its id is missing or the
 * view has a different type. For that reason the layout ids and the field types must stay in step.
 */
package com.prinono.j4h.wl0x;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PictureListActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    public PictureListActivity target;

    @UiThread
    public PictureListActivity_ViewBinding(PictureListActivity target, View source) {
        this.target = target;

        // Only eight fields are bound. tv_del and tv_share have no field and are reached only by
        // their ids.
        target.back_icon = Utils.findRequiredViewAsType(source, R.id.back_icon, "field 'back_icon'", ImageView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_save = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tv_save'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.ll_null = Utils.findRequiredViewAsType(source, R.id.ll_null, "field 'll_null'", LinearLayout.class);
        target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
        target.ll_banner = Utils.findRequiredViewAsType(source, R.id.ll_banner, "field 'll_banner'", LinearLayout.class);
        target.tv_close_ad = Utils.findRequiredViewAsType(source, R.id.tv_close_ad, "field 'tv_close_ad'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PictureListActivity target = this.target;
        // A second unbind throws instead of silently clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back_icon = null;
        target.tv_title = null;
        target.tv_save = null;
        target.recyclerView = null;
        target.ll_null = null;
        target.ll_bottom = null;
        target.ll_banner = null;
        target.tv_close_ad = null;
    }
}
