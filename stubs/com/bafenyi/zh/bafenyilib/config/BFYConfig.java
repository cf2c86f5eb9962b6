package com.bafenyi.zh.bafenyilib.config;

/**
 * Stand-in for the maker's remote-config SDK: there are no remote values, so every key answers
 * the caller's default.
 */
public class BFYConfig {
    public static String getOtherParamsForKey(String key, String defaultValue) {
        return defaultValue;
    }

    public static String getAdServer() {
        return "";
    }
}
