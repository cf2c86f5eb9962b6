package com.prinono.j4h.wl0x.util;

import android.content.Intent;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyipaylib.PayUtil;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.prinono.j4h.wl0x.R;
import com.prinono.j4h.wl0x.app.App;
import com.prinono.j4h.wl0x.base.BaseActivity;

/**
 * The permanent purchase (ad-free, no save limit) through the billing SDK.
 */
public class PayManager {
    private static final PayManager instance = new PayManager();
    /**
     * Where the pending purchase was opened from, -1 for none.
     */
    private int pendingSource = -1;

    public static PayManager getInstance() {
        return instance;
    }

    public void openPay(BaseActivity activity, int source) {
        pendingSource = source;
        PayUtil.pay(activity, BFYConfig.getOtherParamsForKey("money", "9.9"), () -> {
            clearPending();
            SPUtils.getInstance().put(App.KEY_AD_FREE, true);
            ToastUtils.showLong(activity.getString(R.string.toast_shop_succeed));
            activity.sendBroadcast(new Intent("graphic_long_screent_vip_update"));
        });
    }

    /**
     * Opens the pending purchase again once the billing SDK's permission is granted.
     */
    public void resumePay(BaseActivity activity) {
        if (pendingSource >= 0) openPay(activity, pendingSource);
    }

    /**
     * Restore: announces a permanent purchase already made on this device again.
     */
    public void handleRestorePermission(BaseActivity activity) {
        if (App.getSharedInstance().isAdFree()) {
            activity.sendBroadcast(new Intent("graphic_long_screent_vip_update"));
        }
    }

    public void clearPending() {
        pendingSource = -1;
    }
}
