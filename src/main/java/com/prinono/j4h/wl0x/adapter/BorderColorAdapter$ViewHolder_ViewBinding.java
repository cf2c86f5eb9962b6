/*
 * Fills the frame and swatch image views of a BorderColorAdapter row holder from its item view,
 * and sets both back to null on unbind. Unbind is allowed only once.
 */
package com.prinono.j4h.wl0x.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinono.j4h.wl0x.R;

public class BorderColorAdapter$ViewHolder_ViewBinding implements Unbinder {
  public BorderColorAdapter.ViewHolder target;

  @UiThread
  public BorderColorAdapter$ViewHolder_ViewBinding(BorderColorAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if the row layout has no ImageView with this id.
    target.img_frame = Utils.findRequiredViewAsType(source, R.id.img_frame, "field 'img_frame'", ImageView.class);
    target.img_grid = Utils.findRequiredViewAsType(source, R.id.img_grid, "field 'img_grid'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BorderColorAdapter.ViewHolder target = this.target;
    // Cleared bindings cannot be unbound again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_frame = null;
    target.img_grid = null;
  }
}
