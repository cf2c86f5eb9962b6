/*
 * Settings screen: back closes it and the precautions row opens PrecautionsActivity, with fast
 * repeat taps ignored.
 */
package com.prinono.j4h.wl0x;

import android.content.Intent;
import android.os.Bundle;

import com.prinono.j4h.wl0x.base.BaseActivity;

public class SettingActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setClickListeners(new int[]{R.id.back_icon, R.id.rl_precautions}, v -> {
            if (isRapidClick()) return;
            // Only two ids are wired, so any tap that is not back comes from the precautions row.
            if (v.getId() == R.id.back_icon) finish();
            else startActivity(new Intent(this, PrecautionsActivity.class));
        });
    }
}
