/*
 * Gathers the saved pictures as ImageRecords, either one record built from a "PATH" extra or a
 * JSON list from "DATA". Share sends the whole list. Viewing passes the list, serialized again, to
 * PictureLookActivity with "MODIFY" set to false.
 */
package com.prinono.j4h.wl0x;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prinono.j4h.wl0x.app.App;
import com.prinono.j4h.wl0x.base.BaseActivity;

import com.prinono.j4h.wl0x.bean.ImageRecord;
import com.prinono.j4h.wl0x.util.ShareUtils;

import java.util.ArrayList;
import java.util.List;

public class SaveSuccessActivity extends BaseActivity {
    public String filePath;
    public List<ImageRecord> items;

    @Override
    public int getLayoutId() {
        return R.layout.activity_save_success;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        filePath = getIntent().getStringExtra("PATH");
        // TextUtils.isEmpty treats null and "" alike, so only a non-empty path skips the JSON
        // branch.
        if (TextUtils.isEmpty(filePath)) {
            items = new Gson().fromJson(getIntent().getStringExtra("DATA"), new TypeToken<List<ImageRecord>>() {
            }.getType());
        } else {
            items = new ArrayList<>();
            // The single record carries only its url; no other field is set.
            ImageRecord record = new ImageRecord();
            record.setUrl(filePath);
            items.add(record);
        }
        // One reward is consumed on each initViews, whichever source the items came from.
        App.getSharedInstance().consumeReward(1);
        setupClicks();
    }

    public void setupClicks() {
        setClickListeners(new int[]{R.id.back_icon,R.id.tv_look_picture,R.id.sl_share}, v -> {
            if (isRapidClick()){
                return;
            }
            switch (v.getId()) {
                case R.id.back_icon:
                    finish();
                    break;
                    case R.id.sl_share:
                        // Shares every item at once, not just the first.
                        ShareUtils.shareImages(SaveSuccessActivity.this,items);
                        break;
                    case R.id.tv_look_picture:
                                startActivity(new Intent(
                                        SaveSuccessActivity.this,
                                        PictureLookActivity.class)
                                        .putExtra("MODIFY", false)
                                        .putExtra("DATA",new Gson().toJson(items)));
                    break;

            }

        });
    }


}
