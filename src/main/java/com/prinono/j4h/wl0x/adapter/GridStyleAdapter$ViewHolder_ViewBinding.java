/*
 * Looks up the frame and cell image views of a GridStyleAdapter row holder in its item view and
 * clears them on unbind. Each lookup must find its view, and unbind runs only once.
 */
package com.prinono.j4h.wl0x.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinono.j4h.wl0x.R;

public class GridStyleAdapter$ViewHolder_ViewBinding implements Unbinder {
  public GridStyleAdapter.ViewHolder target;

  @UiThread
  public GridStyleAdapter$ViewHolder_ViewBinding(GridStyleAdapter.ViewHolder target, View source) {
    this.target = target;

    target.img_frame = Utils.findRequiredViewAsType(source, R.id.img_frame, "field 'img_frame'", ImageView.class);
    target.img_grid = Utils.findRequiredViewAsType(source, R.id.img_grid, "field 'img_grid'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GridStyleAdapter.ViewHolder target = this.target;
    // Unbinding twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_frame = null;
    target.img_grid = null;
  }
}
