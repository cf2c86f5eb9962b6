/*
 * Keeps one toast and one loading dialog in static fields, so each new one replaces the last.
 * showToast posts to the main looper, cancels the held toast and shows a fresh short one.
 * showLoading dismisses any held dialog before showing a new one that can't be cancelled, and it
 * stays up until hideLoading dismisses it.
 */
package com.prinono.j4h.wl0x.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * One toast at a time, and a loading dialog.
 */
public class ToastUtils2 {
    private static Toast toast;
    private static ProgressDialog loading;

    /**
     * Shows on the main thread, from whichever thread calls.
     */
    public static void showToast(Context context, String text) {
        // The application context is taken before posting, so the posted runnable doesn't hold the
        // caller's context, which may be gone by the time it runs.
        Context app = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(() -> {
            cancel();
            toast = Toast.makeText(app, text, Toast.LENGTH_SHORT);
            toast.show();
        });
    }

    public static void cancel() {
        if (toast != null) toast.cancel();
        toast = null;
    }

    public static void showLoading(Context context, String text) {
        // Dismissing first matters because the field is the only reference: a second call would
        // otherwise leave the first dialog showing with nothing left to dismiss it.
        hideLoading();
        loading = new ProgressDialog(context);
        loading.setMessage(text);
        loading.setCancelable(false);
        loading.show();
    }

    public static void hideLoading() {
        if (loading != null && loading.isShowing()) loading.dismiss();
        loading = null;
    }
}
