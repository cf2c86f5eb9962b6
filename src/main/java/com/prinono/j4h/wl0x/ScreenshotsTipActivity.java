package com.prinono.j4h.wl0x;

import android.os.Bundle;

import com.prinono.j4h.wl0x.base.BaseActivity;

public class ScreenshotsTipActivity extends BaseActivity {


    @Override
    public int getLayoutId() {
        return R.layout.activity_screenshots_tip;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setupBackButton();
    }

    /**
     * Only the back icon is wired. It finishes the screen unless isRapidClick flags the tap.
     */
    public void setupBackButton() {
        setClickListeners(new int[]{R.id.back_icon}, v -> {
            if (isRapidClick()) {
                return;
            }
            switch (v.getId()) {
                case R.id.back_icon:
                    finish();
                    break;
            }
        });
    }

}
