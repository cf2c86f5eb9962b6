/*
 * Links the six views that UrlActivity declares to the views with matching ids inside a source
 * view, and clears them again on unbind. Each lookup must find a view of the given type. Unbind
 * can run only once per binding.
 */
package com.prinono.j4h.wl0x;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UrlActivity_ViewBinding implements Unbinder {
  public UrlActivity target;

  @UiThread
  public UrlActivity_ViewBinding(UrlActivity target, View source) {
    this.target = target;

    // The quoted field name is only used in the error that is raised when no view of the right
    // type has this id.
    target.iv_notch = Utils.findRequiredViewAsType(source, R.id.iv_notch, "field 'iv_notch'", ImageView.class);
    target.ll_web = Utils.findRequiredViewAsType(source, R.id.ll_web, "field 'll_web'", LinearLayout.class);
    target.iv_close = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'iv_close'", ImageView.class);
    target.tv_web_title = Utils.findRequiredViewAsType(source, R.id.tv_web_title, "field 'tv_web_title'", TextView.class);
    target.iv_finish = Utils.findRequiredViewAsType(source, R.id.iv_finish, "field 'iv_finish'", ImageView.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UrlActivity target = this.target;
    // A second unbind fails here instead of quietly doing nothing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are, so the binding drops the activity even if a
    // later step fails.
    this.target = null;

    target.iv_notch = null;
    target.ll_web = null;
    target.iv_close = null;
    target.tv_web_title = null;
    target.iv_finish = null;
    target.tv_tips = null;
  }
}
