package com.ms.banner.holder;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the banner library's page holder (see com.ms.banner.Banner): makes one page's view.
 */
public interface HolderCreator<T> {
    View createView(Context context, int position, T data);
}
