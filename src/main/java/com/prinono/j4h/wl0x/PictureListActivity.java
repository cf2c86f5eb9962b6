/*
 * Shows a three-column grid of saved picture records. The records are first decoded from the JSON
 * list passed in the DATA extra, and later reloaded from the picture store after a delete or after
 * returning from the preview screen. A header button switches between browse mode and an edit
 * mode. In edit mode the adapter reports the selected ids back through onSelectionChanged, and
 * those ids drive the title counter and the bottom bar's delete and share actions. The adapter
 * must exist before any mode switch, because both mode methods call into it. A banner ad is
 * requested unless the app is ad-free or the user closed the banner before.
 */
package com.prinono.j4h.wl0x;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.BannerAdCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prinono.j4h.wl0x.adapter.PictureListAdapter;
import com.prinono.j4h.wl0x.app.App;
import com.prinono.j4h.wl0x.base.BaseActivity;

import com.blankj.utilcode.util.SPUtils;
import com.prinono.j4h.wl0x.bean.ImageRecord;
import com.prinono.j4h.wl0x.util.PictureDao;
import com.prinono.j4h.wl0x.util.ShareUtils;
import com.prinono.j4h.wl0x.util.ToastUtils2;
import com.prinono.j4h.wl0x.widget.GridItemDecoration;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import ui.dialog.layer.CustomDialog;
import ui.dialog.layer.DialogCallbacks;

public class PictureListActivity extends BaseActivity {
    @BindView(R.id.tv_save)
    public TextView tv_save;
    @BindView(R.id.back_icon)
    public ImageView back_icon;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.ll_null)
    public LinearLayout ll_null;
    @BindView(R.id.ll_bottom)
    public LinearLayout ll_bottom;

    /**
     * Replaced as a whole and never edited in place: each load builds a new list, and
     * initRecyclerView hands it to a fresh adapter.
     */
    public List<ImageRecord> pictures; // all pictures list shown by RecyclerView
    public PictureListAdapter adapter;

    /**
     * Holds the list object the adapter last handed over. It is reset to an empty list after a
     * delete, so delete and share then fall back to their prompt toasts.
     */
    public List<String> selectedIds; //selected image ids list
    /**
     * Rebuilt on each share by walking pictures, so its order follows the grid, not the order in
     * which items were picked.
     */
    public List<ImageRecord> selectedItems; // selected payload objects


    @BindView(R.id.ll_banner)
    public LinearLayout ll_banner;
    @BindView(R.id.tv_close_ad)
    public TextView tv_close_ad;

    @Override
    public int getLayoutId() {
        return R.layout.activity_picture_list;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Callers must pass DATA as a JSON array of ImageRecord objects, because the size check
        // below dereferences the decoded list.
        String json = getIntent().getStringExtra("DATA");
        pictures = new Gson().fromJson(json, new TypeToken<List<ImageRecord>>() {
        }.getType());
        updateTitle(0);

        if (pictures.size() == 0) {
            ll_null.setVisibility(View.VISIBLE);
        } else {
            ll_null.setVisibility(View.GONE);
        }
        // initRecyclerView must run before exitEditMode, which calls setEditMode on the adapter
        // created there. exitEditMode also sets the first button text and hides the bottom bar.
        initRecyclerView();

        exitEditMode();

        setupClickListeners();
        // The banner is skipped when the app is ad-free, or when the isShowBanner preference
        // (default true) was set to false by an earlier tap on the close button.
        if (App.getSharedInstance().isAdFree() || !SPUtils.getInstance().getBoolean("isShowBanner", true)) {
            ll_banner.setVisibility(View.GONE);
            tv_close_ad.setVisibility(View.GONE);
        } else {
            // Both views start hidden and are shown only from onShow, so no empty banner area or
            // close button appears while the ad loads or if it never arrives.
            ll_banner.setVisibility(View.GONE);
            tv_close_ad.setVisibility(View.GONE);
            BFYAdMethod.showBannerAd(PictureListActivity.this, true, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), ll_banner, new BannerAdCallback() {
                @Override
                public void onShow() {
                    ll_banner.setVisibility(View.VISIBLE);
                    tv_close_ad.setVisibility(View.VISIBLE);
                    tv_close_ad.setOnClickListener(view -> {
                        // Storing false makes later openings of this screen skip the banner
                        // request at the check above.
                        SPUtils.getInstance().put("isShowBanner", false);
                        ll_banner.setVisibility(View.GONE);
                        tv_close_ad.setVisibility(View.GONE);
                    });
                }

                @Override
                public void onHide() {
                    ll_banner.setVisibility(View.GONE);
                    tv_close_ad.setVisibility(View.GONE);
                }
            });

        }
    }

    /**
     * Formats history_making with the total alone when n is 0, and with selected/total otherwise.
     * For example, 5 pictures with 2 selected give "2/5", and none selected gives "5".
     */
    public final void updateTitle(int n) {
        if (n == 0) {
            tv_title.setText(getResources().getString(R.string.history_making, "" + pictures.size()));
        } else {
            tv_title.setText(getResources().getString(R.string.history_making,n + "/" + pictures.size()));
        }
    }

    public void setupClickListeners() {
        setClickListeners(new int[]{R.id.back_icon, R.id.tv_save, R.id.tv_del, R.id.tv_share}, v -> {
            if (isRapidClick()) return;
            switch (v.getId()) {
                case R.id.back_icon:
                    finish();
                    break;
                case R.id.tv_save:
                    // The mode is inferred from the button text. Showing the manager string means
                    // browse mode, so the tap enters edit mode; any other text makes the tap exit
                    // it.
                    if (getResources().getString(R.string.manager).equals(tv_save.getText().toString())) {
                        enterEditMode();
                    } else {
                        exitEditMode();
                    }
                    break;
                case R.id.tv_del:
                    // selectedIds stays null until the adapter first reports a selection.
                    if (selectedIds == null || selectedIds.size() == 0) {
                        ToastUtils2.showToast(this, "请选择要删除的图片");
                    } else {
                        showDeleteDialog(selectedIds);
                    }
                    break;
                case R.id.tv_share:
                    if (selectedIds == null || selectedIds.size() == 0) {
                        ToastUtils2.showToast(this, "请选择要分享的图片");
                    } else {
                        sharePictures();
                    }
                    break;
            }
        });
    }

    /**
     * Called again after every reload, replacing the adapter and its listener each time.
     */
    public final void initRecyclerView() {
        adapter = new PictureListAdapter(this, pictures);
        adapter.setItemActionListener(new PictureListAdapter.ItemActionListener() {
            @Override
            public void onSelectionChanged(List<String> ids) {
                // Keeps the adapter's own list reference, so the title counter and the delete and
                // share checks see the adapter's current selection.
                selectedIds = ids;
                updateTitle(selectedIds.size());
            }

            @Override
            public void onItemClick(int position) {
                // Sends the whole current list as JSON along with the tapped position. Request
                // code 12 is the one onActivityResult reloads on, and MODIFY true gives the
                // preview its delete and share bar.
                startActivityForResult(new Intent(PictureListActivity.this, PictureLookActivity.class).putExtra("MODIFY", true).putExtra("current_position", position).putExtra("DATA", new Gson().toJson(pictures)), 12);
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The decoration is added only on the first call, since this method runs again on each
        // reload and a second decoration would stack extra spacing between cells.
        if (recyclerView.getItemDecorationCount() == 0) recyclerView.addItemDecoration(new GridItemDecoration());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Reads every record in the store rather than the DATA extra, so after a reload the grid holds
     * the store's full contents.
     */
    public final void loadPictures() {
        RealmResults<ImageRecord> realmResults = PictureDao.getInstance().findAll();
        // convert to list for adapter usage
        Gson gson = new Gson();
        // asJSON serialises the Realm results, and Gson turns them into plain ImageRecord objects
        // that are not tied to the Realm results.
        pictures = gson.fromJson(realmResults.asJSON(), new TypeToken<List<ImageRecord>>() {
        }.getType());

        if (pictures.size() > 0) {
            // Unlike initViews, this also sets the grid's own visibility, so a grid hidden by an
            // empty reload is shown again once records exist.
            recyclerView.setVisibility(View.VISIBLE);
            ll_null.setVisibility(View.GONE);
        } else {
            ll_null.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        initRecyclerView();
    }

    public final void sharePictures() {
        selectedItems = new ArrayList<>();
        // Only membership is checked, so each matching record is added once no matter how often
        // its id appears.
        for (ImageRecord ip : pictures) {
            if (selectedIds.contains(ip.getId())) {
                selectedItems.add(ip);
            }
        }
        ShareUtils.shareImages(this, selectedItems);
    }


    public final void exitEditMode() {
        // notifyDataSetChanged redraws every cell in the new mode. Swipe-back is turned back on
        // here because edit mode turns it off.
        adapter.setEditMode(false);
        adapter.notifyDataSetChanged();
        tv_save.setText(R.string.manager);
        updateTitle(0);
        back_icon.setVisibility(View.VISIBLE);
        ll_bottom.setVisibility(View.GONE);
        getSwipeBackLayout().setEnableGesture(true);
    }

    /**
     * Swipe-back is disabled so a horizontal swipe during selection does not close the screen.
     * updateTitle(0) shows the plain total on entry.
     */
    public final void enterEditMode() {
        tv_save.setText(R.string.clean);
        adapter.setEditMode(true);
        updateTitle(0);
        adapter.notifyDataSetChanged();
        ll_bottom.setVisibility(View.VISIBLE);
        back_icon.setVisibility(View.GONE);
        getSwipeBackLayout().setEnableGesture(false);
    }


    /**
     * The parameter shadows the field. Deletion uses the list passed in at click time, while the
     * field is replaced by a new empty list afterwards.
     */
    public final void showDeleteDialog(List<String> selectedIds) {
        CustomDialog ctd = CustomDialog.create(this);
        ctd.setContentView(R.layout.dialog_del);
        ctd.setCancelableOnTouchOutside(false);
        ctd.setBackgroundBlur(0.05f);
        ctd.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_30000));
        ctd.setOnShowListener(new DialogCallbacks.OnDialogShowListener() {
            @Override
            public void onShow(CustomDialog dialog) {
                TextView tv_number = dialog.findView(R.id.tv_number);
                tv_number.setText(getResources().getString(R.string.dialog_del_tip_3));

            }
        });
        // tv_clean and view_del only close the dialog. Outside touches are ignored because of the
        // setting above, so one of the three buttons must be pressed.
        ctd.setOnClickListener((dialog, v) -> {
            dialog.dismiss();
        }, R.id.tv_clean);
        ctd.setOnClickListener((dialog, v) -> {
            dialog.dismiss();
        }, R.id.view_del);
        ctd.setOnClickListener((dialog, v) -> {
            // The order matters: the store is updated before loadPictures reads it back, and the
            // mode chosen afterwards depends on the reloaded count. With nothing left, the screen
            // returns to browse mode since there is nothing to select.
            PictureDao.getInstance().deleteByIds(selectedIds);
            dialog.dismiss();
            this.selectedIds = new ArrayList<>();
            loadPictures();
            if (pictures.size() == 0) {
                exitEditMode();
            } else {
                enterEditMode();
            }
            // Any receiver registered for this action string learns that the stored pictures
            // changed.
            Intent rec = new Intent();
            rec.setAction("graphic_long_screent_data_update");
            sendBroadcast(rec);
        }, R.id.tv_ok);
        ctd.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result except RESULT_CANCELED reloads the list. PictureLookActivity sets
        // RESULT_FIRST_USER after a delete.
        if (resultCode != RESULT_CANCELED) {
            // 12 matches the request code used when a cell opens the preview screen.
            if (requestCode == 12) {
                loadPictures();
                updateTitle(0);
            }

        }
    }
}
