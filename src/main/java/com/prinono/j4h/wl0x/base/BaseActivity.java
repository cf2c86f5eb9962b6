/*
 * Common base for the app's screens. onCreate runs onPrepareCreate, the platform setup, the layout
 * from getLayoutId, ButterKnife binding and then initViews. That fixed order means subclasses may
 * use views in initViews but not in onPrepareCreate. The class also supplies click wiring by id, a
 * tap filter shared by every screen, status-bar padding and a broadcast receiver that onDestroy
 * unregisters.
 */
package com.prinono.j4h.wl0x.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import butterknife.ButterKnife;

import com.prinono.j4h.wl0x.util.LayoutConstants;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * Base of every screen: layout from getLayoutId, view binding, then initViews; shared click
 * wiring, rapid-click filter, event names and broadcast actions.
 */
public abstract class BaseActivity extends SwipeBackActivity {
    /**
     * Window in milliseconds within which a second tap counts as rapid.
     */
    public static final long RAPID_CLICK_MS = 500;
    /**
     * Shared by all screens and fragments. It starts at −500 so the first tap is accepted, since
     * elapsedRealtime is never negative.
     */
    public static long lastClickTime = -RAPID_CLICK_MS;
    public BroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so it must not touch views or the content.
        onPrepareCreate();
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding needs the content view set first; initViews runs last so it sees bound fields.
        ButterKnife.bind(this);
        initViews(savedInstanceState);
    }

    /**
     * Runs before the activity is created.
     */
    public void onPrepareCreate() {
    }

    public abstract int getLayoutId();

    public abstract void initViews(Bundle savedInstanceState);

    /**
     * Each id must exist in the current layout, or findViewById returns null and the call fails.
     */
    public void setClickListeners(int[] ids, View.OnClickListener listener) {
        for (int id : ids) {
            findViewById(id).setOnClickListener(listener);
        }
    }

    /**
     * True for a tap that follows the previous one within RAPID_CLICK_MS.
     */
    public static boolean isRapidClick() {
        long now = SystemClock.elapsedRealtime();
        // Measured from the last accepted tap: taps at 1000, 1300 and 1600 ms give accepted,
        // rapid, accepted. The rapid tap does not move the mark.
        boolean rapid = now >= lastClickTime && now - lastClickTime < RAPID_CLICK_MS;
        if (!rapid) lastClickTime = now;
        return rapid;
    }

    /**
     * Only writes the name to the log under the tag "event".
     */
    public void recordName(String event) {
        Log.i("event", event);
    }

    /**
     * Delivers the given broadcast actions to onReceiveBroadcast until the screen is destroyed.
     */
    public void registerReceiver(String[] actions) {
        // The receiver is kept so onDestroy can unregister it.
        receiver = createReceiver(this, actions, this::onReceiveBroadcast);
    }

    public static BroadcastReceiver createReceiver(Context context, String[] actions, BroadcastHandler handler) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) filter.addAction(action);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handler.onReceiveBroadcast(context, intent);
            }
        };
        // From Android 13 the receiver is registered as not exported, so broadcasts from other
        // apps do not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        return receiver;
    }

    public interface BroadcastHandler {
        void onReceiveBroadcast(Context context, Intent intent);
    }

    public void onReceiveBroadcast(Context context, Intent intent) {
    }

    /**
     * Moves the view's content below the status bar.
     */
    public void adjustTopPadding(View view) {
        // Adds to the existing top padding, so a second call on the same view moves it down again.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + LayoutConstants.statusBarHeight, view.getPaddingRight(), view.getPaddingBottom());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After super.onDestroy, the receiver from registerReceiver is released; screens that
        // never registered skip this.
        if (receiver != null) unregisterReceiver(receiver);
    }
}
