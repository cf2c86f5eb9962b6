/*
 * Static information screen: initViews sets light status bar text through ImmersionBar, and the
 * back icon finishes the activity.
 */
package com.prinono.j4h.wl0x;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.prinono.j4h.wl0x.base.BaseActivity;

import com.gyf.immersionbar.ImmersionBar;

public class PrecautionsActivity extends BaseActivity {
    @BindView(R.id.tvCopyright)
    public TextView tvCopyright;

    @Override
    public int getLayoutId() {
        return R.layout.activity_precaution;
    }


    @Override
    public void initViews(Bundle savedInstanceState) {
        // Runs before the back button is wired and affects only the status bar's font colour.
        ImmersionBar.with(this).statusBarDarkFont(false).init();
        setupBackButton();
    }

    /**
     * Unlike the other screens' back buttons, taps here are not filtered through isRapidClick.
     */
    public void setupBackButton() {
        setClickListeners(new int[]{R.id.back_icon}, v -> {
            switch (v.getId()) {
                case R.id.back_icon:
                    finish();
                    break;

            }
        });
    }

}
