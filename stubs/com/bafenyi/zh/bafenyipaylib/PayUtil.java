package com.bafenyi.zh.bafenyipaylib;

import android.app.Activity;

/**
 * Stand-in for the maker's billing SDK: no payment can be made here, so every purchase answers
 * unpaid and the callback never runs. Only a test's own call to setPaidForTest makes it pay.
 */
public class PayUtil {
    private static boolean paid;

    public interface PayCallback {
        void onPaid();
    }

    public static void setGoodInfo(String transactionId, String goodsName) {
    }

    public static void pay(Activity activity, String price, PayCallback callback) {
        if (paid) callback.onPaid();
    }

    /**
     * For tests only.
     */
    public static void setPaidForTest(boolean value) {
        paid = value;
    }
}
