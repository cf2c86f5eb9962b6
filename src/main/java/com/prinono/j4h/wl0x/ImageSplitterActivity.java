/*
 * Lets the user crop a picture with uCrop to a chosen aspect ratio, cut it into a grid of pieces
 * that can be round and bordered, and save both the merged result and every piece to external
 * storage. Three settings pages in a tabbed pager send grid, thickness and color broadcasts.
 * onReceiveBroadcast copies these into shared fields and mirrors them on the crop frame overlay.
 * Saving first needs ad-free status or a reward, else it offers a purchase dialog, and then needs
 * storage permission; only then does it crop, split, border and merge the bitmap. The merged file
 * and then each piece are written one at a time, each waiting on a media scan callback, and the
 * last piece stores a record and opens the result screen.
 */
package com.prinono.j4h.wl0x;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyipaylib.PayUtil;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.prinono.j4h.wl0x.app.App;
import com.prinono.j4h.wl0x.base.BaseActivity;
import com.prinono.j4h.wl0x.fragment.BorderColorFragment;
import com.prinono.j4h.wl0x.fragment.BorderThicknessFragment;
import com.prinono.j4h.wl0x.fragment.GridStyleFragment;
import com.prinono.j4h.wl0x.widget.CropFrameView;
import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.OverlayView;
import com.yalantis.ucrop.view.TransformImageView;
import com.yalantis.ucrop.view.UCropView;

import com.prinono.j4h.wl0x.adapter.SplitPagerAdapter;
import com.prinono.j4h.wl0x.bean.CropItem;
import com.prinono.j4h.wl0x.bean.ImageRecord;
import com.prinono.j4h.wl0x.permission.PermissionUtils;
import com.prinono.j4h.wl0x.util.BitmapSplitter;
import com.prinono.j4h.wl0x.util.FileUtils;
import com.prinono.j4h.wl0x.util.PayManager;
import com.prinono.j4h.wl0x.util.PictureDao;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.TimeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import ui.dialog.layer.CustomDialog;
import ui.dialog.layer.DialogCallbacks;

public class ImageSplitterActivity extends BaseActivity {

    /**
     * Default for saveFormat, which uCrop uses for the intermediate crop file; saveBitmap writes
     * every final file as PNG regardless.
     */
    public static final Bitmap.CompressFormat COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;

    /**
     * hasStoragePermission needs both to be granted, and saveImage requests this same array with
     * code 100.
     */
    public String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @BindView(R.id.ucrop)
    public UCropView mUCropView;
    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;
    @BindView(R.id.viewPager)
    public ViewPager viewPager;
    @BindView(R.id.view_crop_frame)
    public CropFrameView cropFrameView;

    /**
     * Page order must match titleIds, because setupViews gives tab i the title titleIds[i].
     */
    public List<Fragment> fragments = new ArrayList<>();
    public GridStyleFragment gridStyleFragment = new GridStyleFragment();
    /**
     * Kept as a field so a color change can push a default thickness into this page.
     */
    public BorderThicknessFragment borderThicknessFragment = new BorderThicknessFragment();
    public BorderColorFragment borderColorFragment = new BorderColorFragment();

    public int[] titleIds = {R.string.grid_style, R.string.border_thickness, R.string.border_color};
    public GestureCropImageView cropImageView;
    public OverlayView overlayView;

    /**
     * Width-to-height target shared by the uCrop window and the frame overlay; the grid-style
     * broadcast replaces it.
     */
    public float aspectRatio = 1;
    /**
     * numX is the column count and numY the row count; split takes them as (numY, numX) while
     * merge takes (numX, numY).
     */
    public int numX;
    public int numY;

    public boolean round;

    public int borderWidth;
    public int borderColor;
    public CustomDialog vipDialog;

    /**
     * File name of the merged image, set when its save starts and stored as the record's URL.
     */
    public String resultName = "";
    /**
     * Names of the pieces written so far; the merged save resets it, and its size is also the
     * index of the next piece and of its suffix.
     */
    public List<String> savedNames;
    public List<CropItem> cropItems;
    public String filePath;
    /**
     * The uCrop destination, deleted in onDestroy.
     */
    public File tempFile;

    public Bitmap.CompressFormat saveFormat = COMPRESS_FORMAT;
    public int saveQuality = 90;

    /**
     * The merged result, recycled in onDestroy.
     */
    public Bitmap bitmap;
    /**
     * Fades the crop view in once the image loads; a load failure closes the activity.
     */
    public TransformImageView.TransformImageListener transformListener = new TransformImageView.TransformImageListener() {
        @Override
        public void onLoadComplete() {
            // A ViewPropertyAnimator starts by itself on the next frame, so no start() call is
            // needed.
            mUCropView.animate().alpha(1).setDuration(300).setInterpolator(new AccelerateInterpolator());
        }

        @Override
        public void onLoadFailure(@NonNull Exception e) {
            finish();
        }

        @Override
        public void onRotate(float currentAngle) {
        }

        @Override
        public void onScale(float currentScale) {
        }
    };

    /**
     * Cut to its first half in initViews, so the 36-character UUID becomes 18 characters; every
     * file of one save shares it as a prefix.
     */
    public String sessionId = UUID.randomUUID().toString();
    /**
     * Piece names take suffixes[savedNames.size()], so the first piece ends in _C and the second
     * in _D, while the merged file ends in _A.
     */
    public String[] suffixes = {"C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y"};

    public void initClickListeners() {
        setClickListeners(new int[]{R.id.back_icon, R.id.tv_save}, view -> {
            if (isRapidClick()) return;
            switch (view.getId()) {
                case R.id.back_icon: {
                    finish();
                }break;
                case R.id.tv_save: {
                    // If checkVipAccess fails, it has already opened the purchase dialog; a
                    // successful single purchase calls saveImage itself.
                    if (checkVipAccess()) {
                        saveImage();
                    }//else, do nothing.
                }break;
            }
        });
    }

    /**
     * Reads FILE_PATH from the extras, makes a fresh JPEG destination and hands both URIs to
     * uCrop. A null URI or a throwing setImageUri closes the activity; with no extras nothing is
     * loaded.
     */
    public final void loadImageFromIntent() {

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            filePath = extras.getString("FILE_PATH");
            Uri sourceUri = FileUtils.getUriForPath(this, filePath);
            // saveBitmap writes the merged image to this same folder.
            File cacheFile = new File(Environment.getExternalStorageDirectory(), "图文长截图");
            if (!cacheFile.exists()) {
                cacheFile.mkdir();
            }
            // The random name keeps each session's temporary crop file separate.
            String fileName = UUID.randomUUID().toString() + "_0.jpeg";
            tempFile = new File(cacheFile, fileName);
            Uri destinationUri = Uri.fromFile(tempFile);

            // finish() does not return, so the else is what keeps setImageUri from running after
            // it.
            if (sourceUri == null || destinationUri == null) finish();
            else {
                try {
                    cropImageView.setImageUri(sourceUri, destinationUri);
                } catch (Exception e) {
                    finish();
                }
            }
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        sessionId = sessionId.substring(0, sessionId.length() / 2);
        // Must run before loadImageFromIntent, because setupCropView assigns the cropImageView
        // used there.
        setupViews();

        loadImageFromIntent();

        initClickListeners();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_splitter;
    }

    public final void setupViews() {
        setupCropView();

        fragments.add(gridStyleFragment);
        fragments.add(borderThicknessFragment);
        fragments.add(borderColorFragment);

        // A limit of 3 keeps all three settings pages alive, so their state survives tab switches.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new SplitPagerAdapter(getSupportFragmentManager(), fragments));

        tabLayout.setupWithViewPager(viewPager);

        // setupWithViewPager builds the tabs from the adapter, so titles can only be set after it;
        // getTabAt needs at least titleIds.length pages.
        for (int i = 0; i < titleIds.length; i++)
            tabLayout.getTabAt(i).setText(titleIds[i]);

        // Defaults: a 3x3 round grid with no border, in white.
        numX = 3;
        numY = 3;
        round = true;
        borderWidth = 0;
        borderColor = Color.WHITE;

        // Pushes the defaults to the overlay before any settings broadcast arrives.
        updateCropFrame(numX, numY, round);

        // These actions are handled in onReceiveBroadcast.
        registerReceiver(new String[]{"graphic_screenshot_cut_grid_style",
                "graphic_screenshot_cut_border_thickness", "graphic_screenshot_cut_border_color"});
    }

    /**
     * Ratio, color and width come from fields, while grid and roundness come from the arguments;
     * every caller passes the matching fields.
     */
    public final void updateCropFrame(int numX, int numY, boolean round) {
        cropFrameView.setRatio(aspectRatio);
        cropFrameView.setGrid(numX, numY);
        cropFrameView.setBorderColor(borderColor);
        cropFrameView.setBorderWidth(borderWidth);
        cropFrameView.setRound(round);
        cropFrameView.update();

    }

    /**
     * Builds the purchase dialog with prices from remote config, which default to 1 and 9.9 when
     * the keys are missing. The permanent option closes the dialog and opens the pay flow, and the
     * single option pays once through purchaseVip. The dialog is kept in vipDialog so the purchase
     * and permission paths can close it.
     */
    public final void showVipDialog() {

        recordName("019");
        recordName("104");
        CustomDialog shopDialog = CustomDialog.create(this);
        shopDialog.setContentView(R.layout.dialog_shop_vip);
        shopDialog.setCancelableOnTouchOutside(false);
        shopDialog.setBackgroundColor(ContextCompat.getColor(this, R.color.color_4d000000));
        shopDialog.setOnShowListener(new DialogCallbacks.OnDialogShowListener() {
            @Override
            public void onShow(CustomDialog dialog) {
                String singlePrice = BFYConfig.getOtherParamsForKey("single_price", "1");
                TextView tvSinglePrice = dialog.findView(R.id.tv_dialog_single_price);
                tvSinglePrice.setText(getResources().getString(R.string.dialog_shop_vip_first_title, singlePrice));
                String permanentPrice = BFYConfig.getOtherParamsForKey("money", "9.9");
                TextView tvPermanentPrice = dialog.findView(R.id.tv_dialog_permanent_price);
                tvPermanentPrice.setText(getResources().getString(R.string.dialog_shop_vip_all_title, permanentPrice));
            }
        });
        shopDialog.setOnClickListener(R.id.ll_dialog_permanent, (dialog, v) -> {
            recordName("107");
            dialog.dismiss();
            PayManager.getInstance().openPay(this, 4);
        });
        shopDialog.setOnClickListener(R.id.ll_dialog_single, (dialog, v) -> {
            // Labels the single purchase with the current time in yyyy-MM-dd_HH:mm:ss form.
            PayUtil.setGoodInfo(TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss")), "图文长截图");
            purchaseVip(this);
        });
        shopDialog.setDismissOnClick(R.id.ivDismiss);
        vipDialog = shopDialog;
        shopDialog.show();
    }

    @Override
    public void onDestroy() {
        // Only the temporary crop file is removed; the merged image and the pieces stay in
        // storage.
        super.onDestroy();
        if(tempFile != null) {
            FileUtils.deleteFile(tempFile);
        }
        if(bitmap != null) bitmap.recycle();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both arrays are empty when the request was interrupted, and then nothing is resumed.
        if (permissions.length <= 0 && grantResults.length <= 0) return;
        // Code 100 comes from saveImage and retries the save, which checks the grant again, so a
        // denial brings the dialog back; codes 1, 2 and 3 hand off to the pay manager or to
        // purchaseVip.
        switch (requestCode) {
            case 100: {
                saveImage();
            }break;
            case 1: {
                PayManager.getInstance().resumePay(this);
            }break;
            case 2: {
                PayManager.getInstance().handleRestorePermission(this);
                PayManager.getInstance().clearPending();
            }break;
            case 3: {
                purchaseVip(this);
                if (vipDialog != null && vipDialog.isShowing()) {
                    vipDialog.dismiss();
                }
            }break;
        }
    }

    /**
     * Stops at the first permission that is not granted.
     */
    public final boolean hasStoragePermission() {
        for (String s: permissions) {
            boolean hasPermission = (ContextCompat.checkSelfPermission(this, s) == PackageManager.PERMISSION_GRANTED);
            if (!hasPermission) return false;
        }

        return true;
    }

    /**
     * Runs once access is settled. Without permission it shows an explanation dialog that requests
     * code 100. Otherwise it crops the visible area to tempFile and reads it back. It then splits
     * it into numY by numX pieces, borders each piece, merges them and starts saveBitmap with the
     * merged image.
     */
    public final void saveImage() {
        if (!hasStoragePermission()) {
            PermissionUtils.showPermissionDialog(this, 3, new PermissionUtils.PermissionCallback() {
                @Override
                public void onConfirm() {
                    ActivityCompat.requestPermissions(ImageSplitterActivity.this, permissions, 100);
                }

                @Override
                public void onCancel() {
                    /** do nothing **/
                }
            });
            return;
        }

        recordName("030");

        ToastUtils.showShort(getString(R.string.save_tip));
        // Once a split has produced pieces, later calls stop here after the toast, so repeated
        // taps do not start a second save chain.
        if (cropItems != null && cropItems.size() > 0) return;

        cropImageView.cropAndSaveImage(saveFormat, saveQuality, new BitmapCropCallback() {

            @Override
            public void onBitmapCropped(@NonNull Uri outputUri, int imageWidth, int imageHeight) {
                try {
                    // Reads the cropped file back. An IOException ends the save with a failure toast.
                    Bitmap readBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), outputUri);
                    cropItems =  BitmapSplitter.getInstance().split(readBitmap, numY, numX, round);
                    for (CropItem item : cropItems) {
                        // The full cropped width, not the piece width, is passed along with the
                        // border settings.
                        item.bitmap = BitmapSplitter.getInstance()
                                .addBorder(item.bitmap, readBitmap.getWidth(), borderWidth, round, borderColor);
                    }

                    // Reassembles the bordered pieces at the size of the cropped image.
                    bitmap = BitmapSplitter.getInstance()
                            .merge(cropItems, readBitmap.getWidth(), readBitmap.getHeight(), numX, numY);

                    // false marks the merged image; the pieces follow from its scan callback.
                    saveBitmap(bitmap, false);
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtils.showShort(getString(R.string.toast_save_fail));
                }
            }

            @Override
            public void onCropFailure(@NonNull Throwable e) {
                ToastUtils.showLong(getString(R.string.toast_get_image_failure));
            }
        });
    }

    // The merged image is saved first, then each split piece in turn.
    public final synchronized void saveBitmap(Bitmap bitmap, boolean isSplitted) {
        // The merged image goes to the folder root and the pieces to its Crop subfolder. mkdir
        // makes only the last level, so the root must already exist for pieces, which the merged
        // save and loadImageFromIntent ensure.
        File cacheFile = null;
        if (!isSplitted) {
            cacheFile = new File(Environment.getExternalStorageDirectory(), "图文长截图");
        } else {
            cacheFile = new File(Environment.getExternalStorageDirectory(), "图文长截图/Crop");
        }
        if (!cacheFile.exists()) {
            cacheFile.mkdir();
        }
        String fileName = "";
        // Starting the merged save empties savedNames, so numbering restarts. The merged file is
        // <sessionId>_A.png and the third piece is <sessionId>_E.png.
        if (!isSplitted) {
            fileName = sessionId + "_A.png";
            resultName = fileName;
            savedNames = new ArrayList<>();
        } else {
            fileName = sessionId + "_" + suffixes[savedNames.size()] + ".png";
        }
        File file = new File(cacheFile, fileName);

        FileOutputStream outputStream;
        // After the merged image, savedNames is empty, so the callback saves cropItems[0]; after a
        // piece, it goes to onSegmentSaved.
        try {
            outputStream = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close();

            // The next step runs only from the scan callback, so pieces are written one at a time.
            // If the file cannot be written, the chain stops with a failure toast and no record is
            // saved.
            if (isSplitted) scanFileAndNotify(file, () -> onSegmentSaved(file));
            else scanFileAndNotify(file, () -> saveBitmap(cropItems.get(savedNames.size()).bitmap, true));
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showShort(getString(R.string.toast_save_fail));
        }
    }

    /**
     * Continuation run once the media scanner reports a file.
     */
    public interface OnSuccessCallback {
        void onSuccess();
    }

    /**
     * Asks the media scanner to index the file, broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE with the
     * URI it returns, and only then runs the callback.
     */
    public final void scanFileAndNotify(File file, OnSuccessCallback callback) {
        MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(uri);
                        sendBroadcast(intent);

                        callback.onSuccess();
                    }
                });

    }

    /**
     * Records a written piece and either saves the next one or, after the last, builds and stores
     * the record. That last branch joins the names with commas, saves one type-2 record under the
     * merged name, broadcasts a data update and opens the result screen with the record as JSON.
     * For four pieces the list is id_C.png,id_D.png,id_E.png,id_F.png.
     */
    public final void onSegmentSaved(File file) {
        savedNames.add(file.getName());
        if (savedNames.size() == cropItems.size()) {
            StringBuffer sb = new StringBuffer();
            for (String name : savedNames) {

                sb.append(name + ",");
            }
            // At least one name was just added, so the guard passes and only the trailing comma is
            // trimmed.
            String urls = "";
            if (!TextUtils.isEmpty(sb)) {
                urls = sb.subSequence(0, sb.length() - 1).toString();
            }
            List<ImageRecord> list = new ArrayList<>();
            ImageRecord image = new ImageRecord();
            image.setUrl(resultName);
            image.setUrls(urls);
            image.setTimeStamp(System.currentTimeMillis());
            image.setCreateType(2);
            list.add(image);

            PictureDao.getInstance().save(resultName, urls, 2);
            Intent intent = new Intent();
            intent.setAction("graphic_long_screent_data_update");
            sendBroadcast(intent);

            // Closes every activity except MainActivity, this one included, so going back from the
            // result screen lands there.
            ActivityUtils.finishOtherActivities(MainActivity.class, true);
            startActivity(new Intent(this, PictureSaveCropActivity.class).putExtra("DATA", new Gson().toJson(list)));
        } else {
            saveBitmap(cropItems.get(savedNames.size()).bitmap, true);
        }
    }

    /**
     * Hides uCrop's own frame and grid, because CropFrameView draws the grid. It also turns off
     * rotation and locks the crop window to aspectRatio; setImageToWrapCropBounds refits the image
     * inside the new bounds.
     */
    public final void setupCropView() {
        cropImageView = mUCropView.getCropImageView();
        overlayView = mUCropView.getOverlayView();

        overlayView.setShowCropFrame(false);
        overlayView.setShowCropGrid(false);

        cropImageView.setTransformImageListener(transformListener);
        cropImageView.setRotateEnabled(false);
        cropImageView.setTargetAspectRatio(aspectRatio);
        cropImageView.setImageToWrapCropBounds();
    }

    @Override
    public void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);
        switch (intent.getAction()) {
            // A grid choice also sets the ratio, so the uCrop window is refitted before the
            // overlay. Missing extras give a 0 by 0 square grid with ratio 1.
            case "graphic_screenshot_cut_grid_style": {
                numX = intent.getIntExtra("NUM_X", 0);
                numY = intent.getIntExtra("NUM_Y", 0);
                round = intent.getBooleanExtra("IS_ROUND", false);
                aspectRatio = intent.getFloatExtra("ASPECT_RATIO", 1);
                cropImageView.setTargetAspectRatio(aspectRatio);
                cropImageView.setImageToWrapCropBounds();
                updateCropFrame(numX, numY, round);
            }break;
            case "graphic_screenshot_cut_border_thickness": {
                borderWidth = intent.getIntExtra("BORDER_RATIO", 0);
                updateCropFrame(numX, numY, round);
            }break;
            case "graphic_screenshot_cut_border_color": {
                borderColor = intent.getIntExtra("BORDER_C", R.color.white);
                // Picking a color while the width is 0 sets the width to 2 and updates the
                // thickness page, so the new color shows.
                if (borderWidth == 0) {
                    borderWidth = 2;
                    if (borderThicknessFragment != null) borderThicknessFragment.setThickness(borderWidth);
                }
                updateCropFrame(numX, numY, round);
            }break;
        }
    }

    /**
     * Needs a network connection and pays the single price from remote config. On success it
     * closes the dialog, adds a reward and calls saveImage directly, which skips checkVipAccess.
     */
    public final void purchaseVip(BaseActivity context) {
        recordName("020");
        if (!NetworkUtils.isConnected()) {
            Toast.makeText(context, R.string.toast_no_net, Toast.LENGTH_SHORT).show();
            return;
        }

        String singlePrice = BFYConfig.getOtherParamsForKey("single_price", "1");
        PayUtil.pay(context, singlePrice, () -> {
            recordName("021");
            ToastUtils.showLong(getString(R.string.toast_shop_succeed));
            if (vipDialog != null && vipDialog.isShowing()) {
                vipDialog.dismiss();
            }
            App.getSharedInstance().addReward();
            saveImage();
        });
    }

    /**
     * Passes for ad-free users or when hasReward reports true; otherwise opens the purchase dialog
     * and returns false.
     */
    public boolean checkVipAccess() {
        boolean isVip = App.getSharedInstance().isAdFree();
        if (isVip) return true;

        boolean canUse = App.getSharedInstance().hasReward();
        if (canUse) return true;

        showVipDialog();
        return false;
    }


}
