package com.bfy.adlibrary;

import android.app.Activity;
import android.view.ViewGroup;

import com.bfy.adlibrary.impl.BannerAdCallback;

/**
 * Stand-in for the maker's ad SDK: there are no ads to show, so no banner shows and no reward is
 * given; the callbacks never run.
 */
public class BFYAdMethod {
    public static void showBannerAd(Activity activity, boolean show, String server, String adJson, ViewGroup container, BannerAdCallback callback) {
    }

    public static void showRewardVideoAd(Activity activity, Runnable onRewarded) {
    }
}
