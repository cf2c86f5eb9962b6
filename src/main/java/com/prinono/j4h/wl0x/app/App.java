package com.prinono.j4h.wl0x.app;

import android.app.Application;
import android.os.Environment;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.prinono.j4h.wl0x.util.LayoutConstants;

import java.io.File;

import io.realm.Realm;

/**
 * The application: keeps the save folder, the permanent purchase and the reward count.
 */
public class App extends Application {
    /**
     * True when a newer version is offered; nothing in this build sets it.
     */
    public static boolean ready = false;
    public static final String KEY_AD_FREE = "isAdFree";
    public static final String KEY_REWARD_COUNT = "rewardCount";
    private static App sharedInstance;

    public static App getSharedInstance() {
        return sharedInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sharedInstance = this;
        Utils.init(this);
        Realm.init(this);
        LayoutConstants.statusBarHeight = BarUtils.getStatusBarHeight();
    }

    /**
     * The folder every saved picture goes to, with a trailing separator.
     */
    public String getSavePath() {
        return new File(Environment.getExternalStorageDirectory(), "图文长截图").getAbsolutePath() + File.separator;
    }

    /**
     * The permanent purchase.
     */
    public boolean isAdFree() {
        return SPUtils.getInstance().getBoolean(KEY_AD_FREE, false);
    }

    public boolean hasReward() {
        return SPUtils.getInstance().getInt(KEY_REWARD_COUNT, 0) > 0;
    }

    public void addReward() {
        SPUtils.getInstance().put(KEY_REWARD_COUNT, SPUtils.getInstance().getInt(KEY_REWARD_COUNT, 0) + 1);
    }

    public void consumeReward(int count) {
        SPUtils.getInstance().put(KEY_REWARD_COUNT, Math.max(0, SPUtils.getInstance().getInt(KEY_REWARD_COUNT, 0) - count));
    }
}
