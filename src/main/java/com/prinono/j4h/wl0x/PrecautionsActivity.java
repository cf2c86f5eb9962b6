package com.prinono.j4h.wl0x;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.prinono.j4h.wl0x.base.BaseActivity;

import g.j.a.h_2;

/**
 * Notice screen whose only action is the back button.
 */
public class PrecautionsActivity extends BaseActivity {
    @BindView(R.id.tvCopyright)
    public TextView tvCopyright;

    @Override
    public int getLayoutId() {
        return R.layout.activity_precaution;
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        h_2 utils = h_2.b(this);
        utils.b(false);
        utils.v();
        setupBackButton();
    }

    /**
     * Unlike the other screens' back buttons, taps here are not filtered through isFastClick.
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
