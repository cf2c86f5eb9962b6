/*
 * Fills the splitter image and its container layout on an ImageSplitterAdapter$MyViewHolder from a
 * source view, and clears both on unbind. Both views must be found with the expected types,
 * otherwise the lookup throws. The binding keeps the holder only until unbind, which can be called
 * once.
 */
package com.prinono.j4h.wl0x.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinono.j4h.wl0x.R;

public class ImageSplitterAdapter$MyViewHolder_ViewBinding implements Unbinder {
  public ImageSplitterAdapter$MyViewHolder target;

  @UiThread
  public ImageSplitterAdapter$MyViewHolder_ViewBinding(ImageSplitterAdapter$MyViewHolder target,
      View source) {
    this.target = target;

    target.img_splitter = Utils.findRequiredViewAsType(source, R.id.img_splitter, "field 'img_splitter'", ImageView.class);
    target.ll_splitter = Utils.findRequiredViewAsType(source, R.id.ll_splitter, "field 'll_splitter'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageSplitterAdapter$MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored holder is released before its fields are cleared.
    this.target = null;

    target.img_splitter = null;
    target.ll_splitter = null;
  }
}
