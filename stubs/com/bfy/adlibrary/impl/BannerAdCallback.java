package com.bfy.adlibrary.impl;

/**
 * Stand-in for the maker's ad SDK callback (see BFYAdMethod).
 */
public interface BannerAdCallback {
    void onShow();

    void onHide();
}
