/*
 * Lets the user crop an image that arrives either as a file path or as a bitmap passed through a
 * binder, then either hands the crop to the splitter screen or saves it as a JPEG. The save
 * button's label picks the path: only file-path input relabels it to the "next" string, and the
 * click handler compares against that text. Saving passes through checkVip, then through the
 * storage permission check, whose request code 100 comes back into saveCroppedImage. A successful
 * write scans the file into the media store, records it and opens the preview screen.
 */
package com.prinono.j4h.wl0x;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyipaylib.PayUtil;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.prinono.j4h.wl0x.app.App;
import com.prinono.j4h.wl0x.base.BaseActivity;
import com.theartofdev.edmodo.cropper.CropImageView;

import com.prinono.j4h.wl0x.util.BitmapBinder;
import com.prinono.j4h.wl0x.permission.PermissionUtils;
import com.prinono.j4h.wl0x.bean.ImageRecord;
import com.prinono.j4h.wl0x.util.FileUtils;
import com.prinono.j4h.wl0x.util.PayManager;
import com.prinono.j4h.wl0x.util.PictureDao;
import com.prinono.j4h.wl0x.util.ToastUtils2;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.TimeUtils;

import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import ui.dialog.layer.CustomDialog;
import ui.dialog.layer.DialogCallbacks;

public class CropActivity extends BaseActivity {
    @BindView(R.id.cropImageView)
    public CropImageView cropImageView;
    @BindView(R.id.tv_save)
    public TextView tv_save;
    /**
     * Set only when the image comes through the binder, so it stays null for file-path input and
     * the recycle after writing is skipped.
     */
    public Bitmap sourceBitmap;
    /**
     * Checked together by hasStoragePermissions and requested together under request code 100.
     */
    public String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    public String filePath;
    /**
     * Kept so that a finished single purchase or permission result 3 can dismiss the dialog later.
     */
    public CustomDialog vipDialog;
    /**
     * Recycled in onDestroy; it also holds the bitmap handed to the splitter.
     */
    public Bitmap croppedBitmap;

    @Override
    public int getLayoutId() {
        return R.layout.activity_crop;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            filePath = extras.getString("FILE_PATH");
            // A missing or empty FILE_PATH falls back to the "bitmap" binder; Bundle.getBinder
            // exists only from API 18, so older devices load no image.
            if (TextUtils.isEmpty(filePath)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    BitmapBinder mBinder = (BitmapBinder) extras.getBinder("bitmap");
                    sourceBitmap = mBinder.getBitmap();
                    cropImageView.setImageBitmap(sourceBitmap);
                }
            } else {
                // File input loads asynchronously, fixes a 1:1 ratio and relabels the button,
                // which turns the click into the splitter flow.
                cropImageView.setImageUriAsync(FileUtils.getUriForPath(this, filePath));
                cropImageView.setAspectRatio(1, 1);
                tv_save.setText(getResources().getString(R.string.next));
            }
        }
        //关闭辅助线
        cropImageView.setGuidelines(CropImageView.Guidelines.OFF);
        initClickListeners();
    }

    public void initClickListeners() {
        setClickListeners(new int[]{R.id.tv_save, R.id.back_icon}, view -> {
            // Repeated fast taps are dropped before either action runs.
            if (BaseActivity.isRapidClick()) return;
            switch (view.getId()) {
                case R.id.back_icon:
                    finish();
                    break;
                case R.id.tv_save://保存裁剪图片
                    // The label text acts as the mode flag, so a "next" label sends the crop to
                    // the splitter without the paid check.
                    if (getResources().getString(R.string.next).equals(tv_save.getText().toString())) {
                        croppedBitmap = cropImageView.getCroppedImage();
                        openSplitter(croppedBitmap);
                    } else {
                        // When checkVip fails it has already shown the purchase dialog, so nothing
                        // more happens here.
                        if (checkVip()) saveCroppedImage();
                    }
                    break;
            }
        });
    }

    /**
     * 保存裁剪后的图片
     */
    public final void saveCroppedImage() {
        // Missing permission shows dialog type 2; confirming requests code 100, and the result
        // calls this method again, which rechecks and shows the dialog again if still denied.
        if (!hasStoragePermissions()) {
            PermissionUtils.showPermissionDialog(this, 2, new PermissionUtils.PermissionCallback() {
                @Override
                public void onConfirm() {
                    ActivityCompat.requestPermissions(CropActivity.this, permissions, 100);
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            recordName("028");
            ToastUtils2.showLoading(this, getString(R.string.save_tip));
            // The handler uses the current (main) looper; the 100 ms delay lets the loading
            // indicator post first, and the guards stop work if the view was unbound or the
            // activity is closing meanwhile.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (cropImageView == null) return;
                    if (isFinishing()) return;
                    //保存
                    try {
                        croppedBitmap = cropImageView.getCroppedImage();
                    } catch (Exception e) {
                        Log.e("CropActivity", "run: " + e.toString());
                        return;
                    }
                    writeBitmapToFile(croppedBitmap);
                }
            }, 100);
        }
    }

    /**
     * Returns true for ad-free users or when a reward is held; otherwise shows the purchase dialog
     * and returns false, and a later single purchase calls saveCroppedImage directly.
     */
    public boolean checkVip(){
        if(App.getSharedInstance().isAdFree()){
            return true;
        }
        if(App.getSharedInstance().hasReward()){
            return true;
        }
        showVipDialog();
        return false;

    }
    public final void showVipDialog() {
        recordName("007");
        recordName("104");

        // Prices are read from BFYConfig on every show, with "1" and "9.9" as defaults when no
        // value is configured.
        vipDialog = CustomDialog.create(this).setContentView(R.layout.dialog_shop_vip).setCancelableOnTouchOutside(false).setBackgroundColor(ContextCompat.getColor(this, R.color.color_4d000000)).setOnShowListener(new DialogCallbacks.OnDialogShowListener() {
            @Override
            public void onShow(CustomDialog customDialog) {
                String single_price = BFYConfig.getOtherParamsForKey("single_price", "1");
                TextView monTv = customDialog.findView(R.id.tv_dialog_single_price);
                monTv.setText(getResources().getString(R.string.dialog_shop_vip_first_title, single_price));
                String money = BFYConfig.getOtherParamsForKey("money", "9.9");
                TextView priceTv = customDialog.findView(R.id.tv_dialog_permanent_price);
                priceTv.setText(getResources().getString(R.string.dialog_shop_vip_all_title, money));
            }
        }).setOnClickListener(R.id.ll_dialog_permanent, (customDialog, view) -> {
            recordName("107");
            customDialog.dismiss();
            PayManager.getInstance().openPay(this, 4);
        }).setOnClickListener(R.id.ll_dialog_single, (customDialog, view) -> {
            // The goods info is tagged with the current time, for example 2020-01-05_14:03:09,
            // before the single purchase starts.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");
            String time = TimeUtils.millis2String(System.currentTimeMillis(), formatter);
            PayUtil.setGoodInfo(time, "图文长截图");
            purchaseSingle(this);
        }).setDismissOnClick(R.id.ivDismiss);
        vipDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the crop is recycled here; the source bitmap is recycled after a successful write.
        if (croppedBitmap != null) croppedBitmap.recycle();
    }

    /**
     * Stops at the first missing permission, so it is true only when every listed permission is
     * granted.
     */
    public final boolean hasStoragePermissions() {
        boolean hasPermission = true;
        for (String permission : permissions) {
            hasPermission = hasPermission && (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED);
            if (!hasPermission) break;
        }
        return hasPermission;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes 1 and 2 go to PayManager, 3 retries the single purchase, and 100 re-enters the
        // save.
        if (permissions.length > 0 || grantResults.length > 0) {
            switch (requestCode) {
                case 1:
                    PayManager.getInstance().resumePay(this);
                    break;
                case 2:
                    PayManager.getInstance().handleRestorePermission(this);
                    PayManager.getInstance().clearPending();
                    break;
                case 100:
                    saveCroppedImage();
                    break;
                case 3:
                    purchaseSingle(this);
                    if (vipDialog != null) {
                        if (vipDialog.isShowing()) {
                            vipDialog.dismiss();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 保存图片到本地
     */
    public final void writeBitmapToFile(Bitmap croppedBitmap) {
        // mkdir creates just this one folder under the external storage root.
        File dir = new File(Environment.getExternalStorageDirectory(), "图文长截图");
        if (!dir.exists()) {
            dir.mkdir();
        }
        // A random UUID name avoids overwriting earlier saves, for example "<uuid>_0.jpeg".
        String fileName = UUID.randomUUID().toString() + "_0.jpeg";
        File file = new File(dir, fileName);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            // Quality 100 writes the JPEG at the highest setting; on IOException the loading
            // indicator is hidden and a failure toast shown instead of opening the preview.
            croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.close();
            // The source is recycled only once the crop is written, so a failed save can be retried.
            if (sourceBitmap != null) sourceBitmap.recycle();
            // 广播更新相册
            scanMediaFile(file);
            // 页面跳转
            openPictureLook(file);
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils2.hideLoading();
            ToastUtils2.showToast(this, getString(R.string.toast_save_fail));
        }
    }

    /**
     * 更新媒体库
     */
    public final void scanMediaFile(File file) {
        // On API 19 and above the file itself is scanned and its URI rebroadcast when scanning
        // completes; older versions broadcast MEDIA_MOUNTED for the parent folder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()},
                    null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            mediaScanIntent.setData(uri);
                            CropActivity.this.sendBroadcast(mediaScanIntent);
                        }
                    });
        } else {
            String relationDir = file.getParent();
            File file1 = new File(relationDir);
            CropActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(file1.getAbsoluteFile())));
        }
    }

    /**
     * 打开分割图片
     */
    public final void openSplitter(Bitmap croppedBitmap) {
        Intent intent = new Intent(this, ImageSplitterActivity.class);
        Bundle extras = new Bundle();
        // The splitter reads only FILE_PATH, so the crop goes over as a saved file. A failed write
        // stays on this screen with a toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Below API 18 this block is skipped, so the splitter starts with no FILE_PATH.
            File saved = FileUtils.saveBitmap(croppedBitmap);
            if (saved == null) {
                ToastUtils2.showToast(this, getString(R.string.toast_save_fail));
                return;
            }
            extras.putString("FILE_PATH", saved.getAbsolutePath());
        }
        intent.putExtras(extras);
        startActivity(intent);
    }

    /**
     * 保存图片后跳转相册预览
     */
    public final void openPictureLook(File file) {
        ToastUtils2.hideLoading();
        // Registers the saved file by name only, since the preview and record below carry just
        // file.getName().
        PictureDao.getInstance().save(file.getName(), "", 0);
        Intent intent1 = new Intent();
        // Lets listeners for this action reload their picture lists.
        intent1.setAction("graphic_long_screent_data_update");
        sendBroadcast(intent1);
        // Closes every other activity except MainActivity before the preview opens, so back
        // returns to the main screen.
        ActivityUtils.finishOtherActivities(MainActivity.class, true);
        List<ImageRecord> croppedImageList = new ArrayList<>();
        ImageRecord imageRecord = new ImageRecord();
        imageRecord.setUrl(file.getName());
        croppedImageList.add(imageRecord);
        Intent intent = new Intent(this, PictureLookActivity.class);
        intent.putExtra("MODIFY", false);
        // The preview gets a one-item JSON list of ImageRecord with MODIFY false.
        intent.putExtra("DATA", new Gson().toJson(croppedImageList));
        startActivity(intent);
    }

    public final void purchaseSingle(BaseActivity baseActivity) {
        recordName("008");
        // Without a network connection the purchase stops with a toast and nothing else changes.
        if (!NetworkUtils.isConnected()) {
            Toast.makeText(baseActivity, R.string.toast_no_net, Toast.LENGTH_SHORT).show();
            return;
        }
        String singlePrice = BFYConfig.getOtherParamsForKey("single_price", "1");
        // On success the reward is added and the save runs straight away, skipping checkVip.
        PayUtil.pay(baseActivity, singlePrice, () -> {
            recordName("009");
            ToastUtils.showShort("购买成功");
            if (vipDialog != null) {
                if (vipDialog.isShowing()) {
                    vipDialog.dismiss();
                }
            }
            App.getSharedInstance().addReward();
            saveCroppedImage();
        });
    }
}
