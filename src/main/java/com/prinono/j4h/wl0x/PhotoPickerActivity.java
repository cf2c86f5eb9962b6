/*
 * Runs a photo picker screen whose grid, selection and album data live in SelectionManager and
 * AlbumDialogHelper. initViews reads the limits, mode and optional interceptor from the launch
 * intent, then initRecyclerView builds the grid and album list from those fields. In mode 1,
 * tapping a cell opens PickerPreviewActivity for result; in mode 2, it opens ImageSplitterActivity
 * with that file. A preview result either syncs the selection back or ends the picker through
 * handleResult, where a FileChooseInterceptor can veto before onFinish returns the paths. The
 * title toggles the album drop-down, and the next button opens LineSplicingActivity once minCount
 * paths are selected.
 */
package com.prinono.j4h.wl0x;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.prinono.j4h.wl0x.app.App;
import com.prinono.j4h.wl0x.base.BaseActivity;
import com.prinono.j4h.wl0x.bean.AlbumBean;
import com.prinono.j4h.wl0x.bean.AnchorInfo;
import com.prinono.j4h.wl0x.bean.PhotoBean;
import com.prinono.j4h.wl0x.view.picker.FileChooseInterceptor;
import com.prinono.j4h.wl0x.widget.picker.SquareRelativeLayout;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.prinono.j4h.wl0x.adapter.PhotoAdapter;
import com.prinono.j4h.wl0x.bean.LongImageData;
import com.prinono.j4h.wl0x.util.PayManager;
import com.prinono.j4h.wl0x.util.ToastUtils2;
import com.prinono.j4h.wl0x.picker.AlbumDialogHelper;
import com.prinono.j4h.wl0x.picker.PickerCallback;
import com.prinono.j4h.wl0x.picker.SelectionManager;
import com.prinono.j4h.wl0x.picker.UriCallback;
import com.prinono.j4h.wl0x.widget.GridItemDecoration;

import java.util.ArrayList;

/**
 * 系统图库
 */
public class PhotoPickerActivity extends BaseActivity implements PickerCallback {

    /**
     * Assigned directly by PhotoPickerActivity_ViewBinding, so these bound fields cannot be
     * private.
     */
    @BindView(R.id.tv_title)
    public TextView tv_title;
    // all photos recyclerView
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.tv_next)
    public TextView tv_next;
    @BindView(R.id.picker_bottom)
    public LinearLayout picker_bottom;
    /**
     * Single owner of the selection; the grid, badges, preview launch, next button and activity
     * result all read or write it.
     */
    public final SelectionManager selector = new SelectionManager();
    public final AlbumDialogHelper albumHelper = new AlbumDialogHelper();
    /**
     * Fired when an album is picked in the drop-down list; updateAlbum retitles, switches the
     * selector's album and dismisses the popup.
     */
    public final AlbumDialogHelper.OnAlbumSelectListener albumListener = new AlbumDialogHelper.OnAlbumSelectListener() {
        @Override
        public void onAlbumSelected(AlbumBean album) {
            updateAlbum(album);
        }
    };
    public final PhotoAdapter.OnItemClickListener itemListener = new PhotoAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(final int position, PhotoBean item, View view) {
            // Uris arrive through a callback. The tapped position indexes into that list, and an
            // empty result or cancel opens nothing. Request code 100 is the one onActivityResult
            // checks.
            if (mode == 1) {
                selector.requestUris(new UriCallback() {
                    @Override
                    public void onResult(ArrayList<Uri> uris) {
                        if (!CollectionUtils.isEmpty(uris)) {
                            openPreview(PhotoPickerActivity.this, uris, selector.getSelectedPaths(), position,
                                    true, maxCount, rowCount, interceptor, AnchorInfo.fromView(view), 100);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            } else if (mode == 2) {
                // Passes only the tapped item's path under "FILE_PATH" and expects no result back.
                Intent intent = new Intent(PhotoPickerActivity.this, ImageSplitterActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("FILE_PATH", item.getPath());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }

        @Override
        public void onScroll(String albumName) {
            // Renumbers the badges of cells now on screen after the grid scrolls.
            refreshBadges();
        }

        @Override
        public void onEmpty(String albumNmae) {
        }
    };
    /**
     * Created lazily by the first showAlbumPopup call and reused afterwards; albumView is its
     * content.
     */
    public PopupWindow albumPopup;
    public View albumView;
    public ListView albumListView;
    /**
     * Defaults to 9 from the intent; refreshVipState may raise it to 999.
     */
    public int maxCount;
    public int rowCount;
    public int minCount;
    /**
     * 1 previews and multi-selects, 2 hands a single tapped file to the splitter; it also decides
     * which bottom controls are hidden.
     */
    public int mode;
    public GridLayoutManager layoutManager;
    public FileChooseInterceptor interceptor;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false keeps touches from reaching the grid while the popup is open; the popup
        // lives in its own window and still gets its touches.
        if (albumPopup != null && albumPopup.isShowing()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    public final void refreshBadges() {
        // Only visible cells are updated. Example: with selected paths [a, b, c], a cell tagged b
        // shows "2", since indexOf gives 1 and one is added for 1-based order.
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        for (int i = firstPosition; i <= lastPosition; i++) {
            View view = layoutManager.findViewByPosition(i);
            if (view instanceof SquareRelativeLayout) {
                SquareRelativeLayout squareLayout = (SquareRelativeLayout) view;
                if (squareLayout == null) {
                    continue;
                }

                // The cell's tag must hold its file path as a String for this cast and lookup.
                String filePath = (String) squareLayout.getTag();
                if (selector.getSelectedPaths().contains(filePath)) {
                    squareLayout.badge.setText(String.valueOf(selector.getSelectedPaths().indexOf(filePath) + 1));
                    squareLayout.badge.showIndicator(false);
                }
            }
        }
    }

    public final void refreshVipState() {
        // The ad-free raise applies only in mode 1. The new limit is pushed into the selector so
        // its check matches the field.
        if (App.getSharedInstance().isAdFree() && mode == 1) {
            maxCount = 999;
            picker_bottom.setVisibility(View.GONE);
            selector.setMaxCount(maxCount);
        }
    }

    public final void showAlbumPopup() {
        if (albumPopup == null) {
            // Built once, full width and content height, anchored later under navigationView.
            albumPopup = new PopupWindow(albumView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A non-null background lets outside touches and back dismiss the popup.
            albumPopup.setBackgroundDrawable(new BitmapDrawable());

            albumPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Every dismissal resets the title arrow; updateAlbum(null) returns before
                    // touching the title text or the selection.
                    updateAlbum(null);
                }
            });

            albumPopup.setOutsideTouchable(true);
            albumPopup.setTouchable(true);
            albumPopup.setFocusable(true);
        }

        // 更新标题栏箭头
        updateTitleArrowUp();

        albumPopup.showAsDropDown(findViewById(R.id.navigationView));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 is the preview request. RESULT_CANCELED only syncs the selection back into
        // the grid. RESULT_OK finishes the picker with the paths returned from the preview.
        if (requestCode == 100 && data != null) {
            // May be null if the preview omitted the extra; it is passed on unchanged.
            ArrayList<String> selectedPath = data.getStringArrayListExtra("picture_selected");
            boolean original = data.getBooleanExtra("select_original", false);
            if (resultCode == RESULT_CANCELED) {
                // Cancel keeps the picker open but adopts any selection changes made in the
                // preview.
                selector.setSelected(selectedPath);
            } else if (resultCode == Activity.RESULT_OK) {
                handleResult(selectedPath, original, Activity.RESULT_OK);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Returns early only when both arrays are empty; otherwise codes 1 and 2 go to PayManager.
        if (permissions.length <= 0 && grantResults.length <= 0) {
            return;
        }
        switch (requestCode) {
            case 1:
                PayManager.getInstance().resumePay(this);
                break;
            case 2:
                // Restore handling runs before clearPending so the pending state is still there
                // while it is handled.
                PayManager.getInstance().handleRestorePermission(this);
                PayManager.getInstance().clearPending();
                break;
        }
    }

    public final void initRecyclerView() {
        // rowCount is the grid's span count, so it sets the number of columns (default 3).
        layoutManager = new GridLayoutManager(this, rowCount);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridItemDecoration());
        // The fields set in initViews must already hold their intent values, because init copies
        // them into the selector.
        selector.init(this, recyclerView, itemListener, maxCount, rowCount, mode);
        selector.attach(this);

        // Preselected paths from the launcher are applied after init, so the selector already has
        // its grid and limits.
        ArrayList<String> selected = getIntent().getStringArrayListExtra("PARAM_SELECTED");
        if (!CollectionUtils.isEmpty(selected)) {
            selector.setSelected(selected);
        }

        // Only the popup content is inflated here; load fills the list before the popup window
        // itself exists.
        albumView = View.inflate(this, R.layout.dialog_system_album, null);
        albumListView = albumView.findViewById(R.id.listView);
        albumHelper.attach(this, albumListView, albumListener);
        albumHelper.load();
        // Mode 2 hides both the pay bar and next; other modes keep them unless the ad-free check
        // hides the pay bar.
        if (mode == 2) {
            picker_bottom.setVisibility(View.GONE);
            tv_next.setVisibility(View.GONE);
        } else {
            refreshVipState();
        }
    }

    public final void launchLineSplicing() {
        recordName("034");
        Intent intent = new Intent(this, LineSplicingActivity.class);
        // Paths go in the selector's current order, the same order the badges show.
        intent.putStringArrayListExtra("EXTRA_RESULT_SELECTION", selector.getSelectedPaths());
        startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_picker;
    }

    public void setupClickListeners() {
        // One listener serves all four views; isRapidClick drops repeated taps before any branch
        // runs.
        setClickListeners(new int[]{R.id.back_icon, R.id.tv_title, R.id.tv_next, R.id.picker_bottom}, view -> {
            if (isRapidClick()) {
                return;
            }
            switch (view.getId()) {
                case R.id.back_icon:
                    finish();
                    break;
                case R.id.tv_title:
                    // When the popup is showing, updateAlbum(null) only resets the arrow and
                    // returns without dismissing.
                    if ((albumPopup != null) && albumPopup.isShowing()) {
                        updateAlbum(null);
                    } else {
                        showAlbumPopup();
                    }
                    break;
                case R.id.tv_next:
                    // Example: with minCount 1 and nothing selected, a toast shows least_num
                    // formatted with 1.
                    if (selector.getSelectedPaths().size() < minCount) {
                        showToast(getResources().getString(R.string.least_num, minCount));
                    } else {
                        launchLineSplicing();
                    }
                    break;
                case R.id.picker_bottom:
                    PayManager.getInstance().openPay(PhotoPickerActivity.this, 5);
                    break;
            }
        });
    }

    /**
     * 标题栏更新为  朝上的箭头
     */
    public final void updateTitleArrowUp() {
        // Shown while the popup is open; updateAlbum puts the down arrow back.
        tv_title.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.icon_title_arrow_top, 0);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Defaults when the launcher omits the extras: max 9, columns 3, min 1, mode 1.
        maxCount = getIntent().getIntExtra("PARAM_MAX_COUNT", 9);
        rowCount = getIntent().getIntExtra("PARAM_ROW_COUNT", 3);
        minCount = getIntent().getIntExtra("PARAM_MIN_COUNT", 1);
        mode = getIntent().getIntExtra("PARAM_MODE", 1);
        // May be null; handleResult then finishes without a veto step.
        interceptor = getIntent().getParcelableExtra("PARAM_FILE_CHOOSE_INTERCEPTOR");
        initRecyclerView();

        // 注册广播
        this.registerReceiver(new String[]{"graphic_long_screent_vip_update"});
        setupClickListeners();
    }

    /**
     * 打开预览
     */
    public void openPreview(Activity activity, ArrayList<Uri> uris, ArrayList<String> selectedList,
                            int currentPosition, boolean original, int maxCount, int rowCount,
                            FileChooseInterceptor interceptor, AnchorInfo anchorInfo, int requestCode) {
        // The uri list and interceptor go through SPUtils as Gson JSON under "long_image"; only
        // the position, selection, counts and anchor travel as intent extras.
        LongImageData longImageData = new LongImageData();
        longImageData.setUris(uris);
        longImageData.interceptor = interceptor;
        String json = new Gson().toJson(longImageData);
        SPUtils.getInstance().put("long_image", json);
        Intent intent = new Intent(activity, PickerPreviewActivity.class);
        intent.putExtra("current_position", currentPosition);
        intent.putStringArrayListExtra("picture_selected", selectedList);
        intent.putExtra("select_original", original);
        intent.putExtra("max_count", maxCount);
        // The minimum comes from this activity's field, not from a parameter.
        intent.putExtra("min_count", this.minCount);
        intent.putExtra("row_count", rowCount);
        intent.putExtra("anchor_info", anchorInfo);
        // Started for result on the given activity, so the answer reaches onActivityResult with
        // requestCode (100 from the grid tap).
        activity.startActivityForResult(intent, requestCode);
    }

    public final void handleResult(ArrayList<String> selected, boolean original, int requestCode) {
        // A present interceptor returning false stops here; true or no interceptor goes on to
        // onFinish.
        if (interceptor != null && !interceptor.intercept(this, selected, original, requestCode, this)) {
            return;
        }
        onFinish(selected, original, requestCode);
    }

    public final void showToast(String text) {
        ToastUtils2.showToast(this, text);
    }

    /**
     * The third argument is used as the result code; handleResult passes Activity.RESULT_OK.
     */
    public void onFinish(ArrayList<String> selected, boolean original, int requestCode) {
        Intent result = new Intent();
        result.putStringArrayListExtra("EXTRA_RESULT_SELECTION", selected);
        result.putExtra("EXTRA_RESULT_ORIGINAL", original);
        setResult(requestCode, result);
        finish();
    }

    public final void updateAlbum(AlbumBean album) {
        // The arrow is reset even for null, which is how dismissal and the title toggle reuse this
        // method.
        tv_title.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.icon_title_arrow_down, 0);
        if (album == null) return;
        tv_title.setText(album.getName());
        selector.setAlbum(album);

        // Dismissing triggers onDismiss, which calls back with null and only resets the arrow
        // again, so it does not loop.
        albumPopup.dismiss();
    }

    @Override
    public void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);
        String action = intent.getAction();
        // Lets an ad-free change take effect while the picker is open.
        if ("graphic_long_screent_vip_update".equals(action)) {
            refreshVipState();
        }
    }
}
