/*
 * Splices the images whose paths arrive in the launching intent into one tall image, and lets the
 * user set a shared height percentage and reorder them first. initViews reads the paths, and
 * setupRecyclerView turns each path into a PictureItem sized to the screen and wires the adapter
 * and drag helper. After that, the seek bar drives height and ratio into the adapter. Saving needs
 * ensureUnlocked and the storage permissions; startSave then queues saveTask on the shared
 * EXECUTOR, which splices items at ratio, writes and indexes the file, and opens a viewer. The
 * tv_save label also serves as the mode flag: the save string means edit mode, and any other text
 * means sort mode.
 */
package com.prinono.j4h.wl0x;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyipaylib.PayUtil;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.prinono.j4h.wl0x.adapter.LineSplicingAdapter;
import com.prinono.j4h.wl0x.app.App;
import com.prinono.j4h.wl0x.base.BaseActivity;
import com.prinono.j4h.wl0x.bean.ImageRecord;
import com.prinono.j4h.wl0x.bean.PictureItem;
import com.prinono.j4h.wl0x.callback.ItemTouchCallback;
import com.prinono.j4h.wl0x.callback.OnItemDragListener;
import com.prinono.j4h.wl0x.permission.PermissionUtils;
import com.prinono.j4h.wl0x.util.FileUtils;
import com.prinono.j4h.wl0x.util.ImageUtils;
import com.prinono.j4h.wl0x.util.PayManager;
import com.prinono.j4h.wl0x.util.PictureDao;
import com.prinono.j4h.wl0x.util.ToastUtils2;
import com.prinono.j4h.wl0x.widget.range.OnRangeChangedListener;
import com.prinono.j4h.wl0x.widget.range.RangeSeekBar;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.SizeUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import ui.dialog.layer.CustomDialog;
import ui.dialog.layer.DialogCallbacks;

/**
 * Implements OnItemDragListener so the adapter can hand a row to itemTouchHelper and start a
 * manual drag.
 */
public class LineSplicingActivity extends BaseActivity implements OnItemDragListener {
    @BindView(R.id.tv_save)
    public TextView tv_save;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.seekBar)
    public RangeSeekBar seekBar;
    @BindView(R.id.ll_sort)
    public LinearLayout ll_sort;
    @BindView(R.id.rl_height)
    public RelativeLayout rl_height;
    @BindView(R.id.image)
    public ImageView image;

    public ItemTouchHelper itemTouchHelper;
    public List<PictureItem> items;
    /**
     * Paths taken from the EXTRA_RESULT_SELECTION extra, kept in selection order until the user
     * reorders them.
     */
    public ArrayList<String> selectedPaths;

    /**
     * Result of the last splice; once it is set, startSave returns early and does not splice
     * again.
     */
    public Bitmap bitmap;

    public LineSplicingAdapter adapter;
    /**
     * Height percentage from the seek bar, kept in 5..100 by the range listener and the +/-
     * buttons; ratio is height / 100, so 14 gives 0.14.
     */
    public int height;
    public float ratio;

    /**
     * checkPermissions requires every entry to be granted before saving, and startSave requests
     * the same array with request code 100.
     */
    public String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};


    /**
     * Keeps the last shop dialog so that a purchase success or the result for request code 3 can
     * dismiss it.
     */
    public CustomDialog vipDialog;//弹窗

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Shows whole numbers, matching the int cast applied to the value in onRangeChanged.
        seekBar.setIndicatorTextDecimalFormat("0");

        seekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                // Only the left value is used as the height, and its fraction is dropped by the
                // cast.
                int h = (int) min;

                // Values below 5 are pushed back to 5 and not applied, so height, ratio and the
                // adapter keep their previous values for that event.
                if (h < 5) {
                    seekBar.setProgress(5);
                    return;
                }

                height = h;
                // For example, 30 gives 0.3; every row is then redrawn at the new ratio.
                ratio = (float) height / 100;

                adapter.setHeightRatio(ratio);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }
        });

        selectedPaths = getIntent().getStringArrayListExtra("EXTRA_RESULT_SELECTION");

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Must run after selectedPaths is read, because it iterates the paths; it also creates the
        // adapter that the range listener calls.
        setupRecyclerView();
        // Starting height is 14 percent, which gives a ratio of 0.14.
        seekBar.setProgress(14);
        bindClickListeners();
    }

    public void bindClickListeners() {
        setClickListeners(new int[]{R.id.back_icon, R.id.tv_save, R.id.img_del, R.id.img_add, R.id.img_line_sort, R.id.ll_sort}, view -> {
            // Presses that come too close together are ignored, and while a save is running every
            // button only shows a tip.
            if (BaseActivity.isRapidClick()) {
                return;
            }
            if (saving) {
                ToastUtils.showShort(getString(R.string.save_tip));
                return;
            }
            switch (view.getId()) {
                case R.id.back_icon:
                    // In edit mode (label is save) back closes the screen; in sort mode it returns
                    // to edit mode, the same as onBackPressed.
                    if (getResources().getString(R.string.save).equals(tv_save.getText().toString())) {
                        finish();
                    } else {
                        showEditMode();
                    }
                    break;
                case R.id.img_add:
                    // Steps by one within 5..100, then goes through the seek bar so its listener
                    // recomputes ratio and refreshes the adapter.
                    if (height < 100) {
                        height++;
                    }
                    seekBar.setProgress(height);
                    break;
                case R.id.img_del:
                    if (height > 5) {
                        height--;
                    }
                    seekBar.setProgress(height);
                    break;
                case R.id.img_line_sort:
                    showSortMode();
                    break;
                case R.id.ll_sort:
                    // Reverses the whole order in place; the splice follows the order of items, so
                    // this flips the output top to bottom.
                    Collections.reverse(items);
                    adapter.notifyDataSetChanged();
                    break;
                case R.id.tv_save:
                    if (getResources().getString(R.string.save).equals(tv_save.getText().toString())) {
                        // If the user is not unlocked, ensureUnlocked has already opened the shop
                        // dialog and nothing is saved.
                        if (ensureUnlocked()) {
                            startSave();
                        }
                    } else {
                        showEditMode();
                    }
                    break;
            }
        });
    }

    /**
     * Restores the height controls and sets the label to the save string, which the back and save
     * checks read as edit mode.
     */
    public final void showEditMode() {
        rl_height.setVisibility(View.VISIBLE);
        ll_sort.setVisibility(View.GONE);
        tv_save.setText(getResources().getString(R.string.save));
        adapter.setSortMode(false);
        adapter.notifyDataSetChanged();
    }

    /**
     * With the label set to complete, the next tv_save press returns to edit mode and does not
     * save.
     */
    public final void showSortMode() {
        ll_sort.setVisibility(View.VISIBLE);
        rl_height.setVisibility(View.GONE);
        tv_save.setText(getResources().getString(R.string.complete));
        adapter.setSortMode(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * Passes if the app is ad-free or holds a reward (purchaseSingle adds one after payment);
     * otherwise it opens the shop dialog and returns false.
     */
    public boolean ensureUnlocked() {
        if (App.getSharedInstance().isAdFree()) {
            return true;
        }

        if (App.getSharedInstance().hasReward()) {
            return true;
        }
        showVipDialog();
        return false;
    }

    // 开通vip
    public final void showVipDialog() {
        recordName("013");
        recordName("104");
        CustomDialog shopDialog = CustomDialog.create(this);
        shopDialog.setContentView(R.layout.dialog_shop_vip);
        shopDialog.setCancelableOnTouchOutside(false);
        shopDialog.setBackgroundColor(ContextCompat.getColor(this, R.color.color_4d000000));
        shopDialog.setOnShowListener(new DialogCallbacks.OnDialogShowListener() {
            @Override
            public void onShow(CustomDialog customDialog) {
                // Prices come from remote config with the fallbacks "1" and "9.9"; the single
                // price uses the same key that purchaseSingle charges.
                String product_single_price = BFYConfig.getOtherParamsForKey("single_price", "1");
                ((TextView) customDialog.findView(R.id.tv_dialog_single_price)).setText(getResources().getString(R.string.dialog_shop_vip_first_title, product_single_price));
                String product_total_price = BFYConfig.getOtherParamsForKey("money", "9.9");
                ((TextView) customDialog.findView(R.id.tv_dialog_permanent_price)).setText(getResources().getString(R.string.dialog_shop_vip_all_title, product_total_price));
            }
        });
        shopDialog.setOnClickListener(R.id.ll_dialog_permanent, (dialog, view) -> {
            recordName("107");
            dialog.dismiss();
            // The permanent option is handed to PayManager; permission results with codes 1 and 2
            // later resume or restore that flow.
            PayManager.getInstance().openPay(LineSplicingActivity.this, 4);
        });
        shopDialog.setOnClickListener(R.id.ll_dialog_single, (dialog, view) -> {
            // Builds the goods id from the current time formatted to the second, then pays for one
            // use.
            String transaction_id = TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss"));
            PayUtil.setGoodInfo(transaction_id, "图文长截图");
            purchaseSingle(this);
        });
        shopDialog.setDismissOnClick(R.id.ivDismiss);
        // Stored so the purchase-success handler and the code 3 permission result can dismiss it.
        vipDialog = shopDialog;
        shopDialog.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_line_splicing;
    }

    @Override
    public void onBackPressed() {
        // Same mode check as the back icon: leave only from edit mode.
        if (getResources().getString(R.string.save).equals(tv_save.getText().toString())) {
            super.onBackPressed();
        } else {
            showEditMode();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        System.gc();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Dispatches on any non-empty result without checking grants; for code 100, startSave
        // checks the permissions again itself.
        if (permissions.length > 0 || grantResults.length > 0) {
            switch (requestCode) {
                case 1:
                    PayManager.getInstance().resumePay(this);
                    break;
                case 2:
                    PayManager.getInstance().handleRestorePermission(this);
                    PayManager.getInstance().clearPending();
                    break;
                case 3:
                    purchaseSingle(this);
                    if (vipDialog != null && vipDialog.isShowing()) {
                        vipDialog.dismiss();
                    }
                    break;
                case 100:
                    startSave();
                    break;
                default:
                    break;
            }
        }
    }

    public final void setupRecyclerView() {
        // One PictureItem per path, in order; the adapter, the reverse action and the splice all
        // share this list.
        items = new ArrayList<>();
        for (String path : selectedPaths) {
            PictureItem item = new PictureItem();
            item.path = path;
            decodeItemSize(item);

            items.add(item);
        }

        adapter = new LineSplicingAdapter(this, items);
        adapter.setOnItemDragListener(this);

        // The callback and helper provide drag reordering, and startDrag below forwards the
        // adapter's request to them.
        ItemTouchCallback callback = new ItemTouchCallback(this, adapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Decodes only the image bounds, with no pixels, then fits the item to the screen width minus
     * 32dp and scales the height by the aspect ratio. For example, a 1080 px screen at density 3
     * gives a width of 984, and a 1000x2000 image then gets a height of 1968.
     */
    public final PictureItem decodeItemSize(PictureItem item) {
        if (TextUtils.isEmpty(item.path)) return item;

        BitmapFactory.Options p = new BitmapFactory.Options();
        p.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(item.path, p);

        //先缩小一点 再计算比例吧 16个dp 
        item.width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(32f);
        //计算可能需要的高度
        item.height = (int) (item.width * (1f * p.outHeight / p.outWidth));
        return item;
    }

    /**
     * True from startSave until saveTask finishes or hits OutOfMemoryError; the click handler
     * blocks every action while it is set.
     */
    public boolean saving = false;

    /**
     * Runs on an EXECUTOR thread. On OutOfMemoryError it moves to the UI thread to release
     * ImageUtils memory and show the size tip.
     */
    public Runnable saveTask = new Runnable() {
        @Override
        public void run() {
            try {
                bitmap = ImageUtils.getInstance()
                        .spliceImages(items, ratio);
                saveAndOpen(bitmap);
                saving = false;
            } catch (OutOfMemoryError error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ImageUtils.getInstance().recycle();
                        System.gc();
                        saving = false;
                        ToastUtils.showShort(getString(R.string.toast_image_max_tip));
                    }
                });
            }
        }
    };

    public final void startSave() {
        // Without both permissions it shows an explanation dialog. Confirming requests code 100,
        // and that result calls startSave again.
        if (!checkPermissions()) {
            PermissionUtils.showPermissionDialog(this, 4, new PermissionUtils.PermissionCallback() {
                @Override
                public void onConfirm() {
                    ActivityCompat.requestPermissions(LineSplicingActivity.this, permissions, 100);
                }

                @Override
                public void onCancel() {
                }
            });
            return;
        }

        if (bitmap != null) {
            return;
        }
        recordName("029");
        ToastUtils.showShort(getString(R.string.save_tip));
        // Set before queuing, so taps during the splice are blocked straight away.
        saving = true;
        EXECUTOR.execute(saveTask);
    }

    public final boolean checkPermissions() {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }

    /**
     * Shared by all instances: 3 core threads and up to 5 in total, with extra threads ending
     * after 1 idle second. The queue holds 50 tasks, and the default policy rejects tasks beyond
     * that with RejectedExecutionException.
     */
    public static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(3, 5, 1L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(50));

    /**
     * Called from saveTask on the worker thread. It writes the bitmap, scans it and records the
     * file name. It then broadcasts an update and opens PictureLookActivity with a one-record JSON
     * list and MODIFY false; a null file only shows the failure toast.
     */
    public final void saveAndOpen(Bitmap bitmap) {
        File file = FileUtils.saveBitmap(bitmap);
        scanMediaFile(file);
        if (file != null) {
            PictureDao.getInstance().save(file.getName(), "", 1);
            //广播更新数据
            Intent intent = new Intent();
            intent.setAction("graphic_long_screent_data_update");
            sendBroadcast(intent);
            // Finishes every activity except MainActivity, this one included, so leaving the
            // viewer lands on MainActivity.
            ActivityUtils.finishOtherActivities(MainActivity.class, true);
            ToastUtils2.cancel();

            List<ImageRecord> imageRecord = new ArrayList<>();
            ImageRecord screenShot = new ImageRecord();
            // Only the file name is stored, the same name given to PictureDao.save.
            screenShot.setUrl(file.getName());
            imageRecord.add(screenShot);
            startActivity(new Intent(LineSplicingActivity.this, PictureLookActivity.class).putExtra("MODIFY", false).putExtra("DATA", new Gson().toJson(imageRecord)));
        } else {
            ToastUtils2.showToast(this, getString(R.string.toast_save_fail));
        }
    }

    /**
     * A null file means the save failed, so there is nothing to scan.
     */
    public final void scanMediaFile(File file) {
        if (file == null) {
            return;
        }
        // 一旦文件生成 马上通知系统发现媒体文件,

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The scan callback rebroadcasts the scanned file's uri. Older versions instead
            // broadcast media mounted for the parent directory.
            MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(uri);
                    sendBroadcast(mediaScanIntent);
                }
            });
        } else {
            String relationDir = file.getParent();
            File file1 = new File(relationDir);
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(file1.getAbsoluteFile())));
        }
    }


///////////////////////////////////////////////////////////////////////////
// 内购
///////////////////////////////////////////////////////////////////////////

    //    购买单个效果
    public final void purchaseSingle(BaseActivity activity) {
        // Needs a network connection. It pays the remote single price, and on success it dismisses
        // the shop dialog and adds a reward so ensureUnlocked will pass.
        recordName("014");
        if (!NetworkUtils.isConnected()) {
            Toast.makeText(activity, R.string.toast_no_net, Toast.LENGTH_SHORT).show();
            return;
        }
        String product_single_price = BFYConfig.getOtherParamsForKey("single_price", "1");
        PayUtil.pay(activity, product_single_price, () -> {
            ToastUtils.showShort("购买成功");
            recordName("015");
            if (vipDialog != null && vipDialog.isShowing()) {
                vipDialog.dismiss();
            }
            App.getSharedInstance().addReward();
            // Calls startSave directly, skipping ensureUnlocked, because the reward has just been
            // added.
            startSave();
        });
    }

}
