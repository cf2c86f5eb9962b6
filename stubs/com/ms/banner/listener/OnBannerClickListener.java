package com.ms.banner.listener;

import java.util.List;

/**
 * Stand-in for the banner library's click listener (see com.ms.banner.Banner).
 */
public interface OnBannerClickListener {
    void onBannerClick(List list, int position);
}
