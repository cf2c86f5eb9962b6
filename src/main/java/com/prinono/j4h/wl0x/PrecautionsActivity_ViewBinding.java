/*
 * Butter Knife binder that fills the tvCopyright field of PrecautionsActivity from the source view
 * and clears it again on unbind.
 */
package com.prinono.j4h.wl0x;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PrecautionsActivity_ViewBinding implements Unbinder {
    public PrecautionsActivity target;

    @UiThread
    public PrecautionsActivity_ViewBinding(PrecautionsActivity target, View source) {
        this.target = target;

        target.tvCopyright = Utils.findRequiredViewAsType(source, R.id.tvCopyright, "field 'tvCopyright'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PrecautionsActivity target = this.target;
        // Guards against unbinding twice by throwing once target has been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCopyright = null;
    }
}
