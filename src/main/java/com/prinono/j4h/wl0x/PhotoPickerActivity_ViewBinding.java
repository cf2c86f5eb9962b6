/*
 * Copies the four layout views into PhotoPickerActivity's public fields when constructed, then
 * nulls them on unbind.
 */
package com.prinono.j4h.wl0x;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PhotoPickerActivity_ViewBinding implements Unbinder {
  public PhotoPickerActivity target;

  @UiThread
  public PhotoPickerActivity_ViewBinding(PhotoPickerActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has another type, naming the field in the
    // error.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_next = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tv_next'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.picker_bottom = Utils.findRequiredViewAsType(source, R.id.picker_bottom, "field 'picker_bottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoPickerActivity target = this.target;
    // The target is cleared first, so a second unbind throws here instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_next = null;
    target.recyclerView = null;
    target.picker_bottom = null;
  }
}
