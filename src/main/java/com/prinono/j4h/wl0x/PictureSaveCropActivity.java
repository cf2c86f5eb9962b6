/*
 * Displays the first ImageRecord from a JSON list in the "DATA" extra, with a tip stating how many
 * comma-separated addresses that record holds. Share and preview act on that record. Preview
 * passes the record's address string to PictureLookItemActivity, which splits it into pages.
 * Nothing is shown when the list is null or empty, and only the back icon responds then.
 */
package com.prinono.j4h.wl0x;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prinono.j4h.wl0x.app.App;
import com.prinono.j4h.wl0x.base.BaseActivity;
import com.bumptech.glide.Glide;

import com.prinono.j4h.wl0x.bean.ImageRecord;
import com.prinono.j4h.wl0x.util.FileUtils;
import com.prinono.j4h.wl0x.util.ShareUtils;
import g.k.a.e.a;

import java.util.List;

public class PictureSaveCropActivity extends BaseActivity {
    @BindView(R.id.img_save)
    public ImageView img_save;
    @BindView(R.id.tv_save_tip)
    public TextView tv_save_tip;
    public ImageRecord currentItem;
    public List<ImageRecord> items;

    @Override
    public void onPrepareCreate(){
        a.a(this, g.k.a.h.d_2.NONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_picture_save_crop;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Gson returns null for a null string, which is why the next check guards against null as
        // well as an empty list.
        items = new Gson().fromJson(getIntent().getStringExtra("DATA"), new TypeToken<List<ImageRecord>>() {
        }.getType());
        // One reward is consumed on every initViews, whether or not any item was parsed.
        App.getSharedInstance().consumeReward(1);
        if (items != null && items.size() > 0) {
            // Only the first record is used; any later ones are ignored by every action on this
            // screen.
            currentItem = items.get(0);
            Glide.with(this).load(FileUtils.toLocalPath(currentItem.getUrl())).into(img_save);
            // The count is the number of comma-separated addresses, so "a,b,c" makes the tip
            // report 3.
            tv_save_tip.setText(getResources().getString(R.string.look_save_tip, currentItem.getUrls().split(",").length));
        }
        setupClicks();
    }

    public void setupClicks() {
        setClickListeners(new int[]{R.id.back_icon, R.id.icon_share, R.id.ll_look}, v -> {
            if (isRapidClick()){
                return;
            }
            // the back icon works even when there is no item
            if (currentItem == null && v.getId() != R.id.back_icon){
                return;
            }
            switch (v.getId()) {
                case R.id.back_icon:
                    finish();
                    break;
                    case R.id.icon_share:
                        ShareUtils.shareImage(PictureSaveCropActivity.this,currentItem);
                        break;
                    case R.id.ll_look:
                                // No "current_position" extra is sent, so the viewer opens on its
                                // first picture.
                                startActivity(new Intent(
                                        PictureSaveCropActivity.this,
                                        PictureLookItemActivity.class)
                                        .putExtra("DATA", currentItem.getUrls()));
                    break;

            }

        });
    }


}
