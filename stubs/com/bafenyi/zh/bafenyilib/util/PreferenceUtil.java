package com.bafenyi.zh.bafenyilib.util;

import com.blankj.utilcode.util.SPUtils;

/**
 * Stand-in for the maker's SDK preferences: hands on to blankj's SPUtils.
 */
public class PreferenceUtil {
    public static int getInt(String key, int defaultValue) {
        return SPUtils.getInstance().getInt(key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return SPUtils.getInstance().getString(key, defaultValue);
    }
}
