/*
 * Binds HomeFragment's view fields to views in the inflated layout and clears them again. The
 * constructor looks up each id and assigns it to the fragment's public field, and unbind nulls the
 * same fields so the fragment stops holding views.
 */
package com.prinono.j4h.wl0x.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinono.j4h.wl0x.R;
import com.ms.banner.Banner;

public class HomeFragment_ViewBinding implements Unbinder {
  public HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.bannerView = Utils.findRequiredViewAsType(source, R.id.banneView, "field 'bannerView'", Banner.class);
    target.ll_null = Utils.findRequiredViewAsType(source, R.id.ll_null, "field 'll_null'", LinearLayout.class);
    target.img_open_pro = Utils.findRequiredViewAsType(source, R.id.img_open_pro, "field 'img_open_pro'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.iv_red = Utils.findRequiredViewAsType(source, R.id.iv_red, "field 'iv_red'", ImageView.class);
    target.mAdInternalIv = Utils.findRequiredViewAsType(source, R.id.ad_internal_iv, "field 'mAdInternalIv'", ImageView.class);
    target.mRemainderCountTv = Utils.findRequiredViewAsType(source, R.id.remainder_count_tv, "field 'mRemainderCountTv'", TextView.class);
    target.iv_new_update = Utils.findRequiredViewAsType(source, R.id.iv_new_update, "field 'iv_new_update'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // target is cleared before the fields are, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerView = null;
    target.ll_null = null;
    target.img_open_pro = null;
    target.recyclerView = null;
    target.iv_red = null;
    target.mAdInternalIv = null;
    target.mRemainderCountTv = null;
    target.iv_new_update = null;
  }
}
