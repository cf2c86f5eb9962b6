/*
 * Hosts the home screen fragment and passes the picker's selected paths on to
 * LineSplicingActivity. It also runs rewarded ads for other screens, counting each watched ad as
 * one saved reward before calling them back.
 */
package com.prinono.j4h.wl0x;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.bfy.adlibrary.BFYAdMethod;
import com.prinono.j4h.wl0x.app.App;
import com.prinono.j4h.wl0x.base.BaseActivity;
import com.prinono.j4h.wl0x.fragment.HomeFragment;

/**
 * The launcher: holds the home screen and hands the photo picker's choice to line splicing.
 */
public class MainActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The launcher has nothing to swipe back to, so the swipe-back gesture is turned off.
        getSwipeBackLayout().setEnableGesture(false);
        // On recreation the fragment manager restores HomeFragment itself, so adding it again
        // would stack a second copy; commitNow adds it before initViews returns.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new HomeFragment()).commitNow();
        }
    }

    /**
     * Offers a rewarded ad; a watched ad adds one save.
     */
    public void showInternalAd(Runnable onRewarded) {
        BFYAdMethod.showRewardVideoAd(this, () -> {
            // The reward is stored before onRewarded runs, so the callback already sees
            // hasReward() as true.
            App.getSharedInstance().addReward();
            if (onRewarded != null) onRewarded.run();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with RESULT_OK is handled; the selection list is forwarded as is,
        // even when it is null.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK && data != null) {
            startActivity(new Intent(this, LineSplicingActivity.class)
                    .putStringArrayListExtra("EXTRA_RESULT_SELECTION", data.getStringArrayListExtra("EXTRA_RESULT_SELECTION")));
        }
    }
}
