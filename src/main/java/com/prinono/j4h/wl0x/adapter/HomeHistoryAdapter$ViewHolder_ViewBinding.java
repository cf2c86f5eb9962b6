/*
 * Binds the one rounded thumbnail view of a HomeHistoryAdapter row holder and sets it back to null
 * on unbind. The view is required, and the binding can be cleared only once.
 */
package com.prinono.j4h.wl0x.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.prinono.j4h.wl0x.R;

public class HomeHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  public HomeHistoryAdapter.ViewHolder target;

  @UiThread
  public HomeHistoryAdapter$ViewHolder_ViewBinding(HomeHistoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.img_history = Utils.findRequiredViewAsType(source, R.id.img_history, "field 'img_history'", RoundedImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeHistoryAdapter.ViewHolder target = this.target;
    // A second unbind throws here instead of nulling the field again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_history = null;
  }
}
