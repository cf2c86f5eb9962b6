/*
 * Lets the user open the screenshot tips or pick one picture from the system content picker, then
 * hands the decoded picture to CropActivity. The click handler starts the picker with
 * REQUEST_PICK. onActivityResult checks that code and decodes the returned content URI. It shows a
 * failure toast instead of opening the crop screen when decoding gives no bitmap.
 */
package com.prinono.j4h.wl0x;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.prinono.j4h.wl0x.base.BaseActivity;
import com.prinono.j4h.wl0x.util.BitmapBinder;
import com.prinono.j4h.wl0x.util.ToastUtils2;

import java.io.IOException;
import java.io.InputStream;

/**
 * Content screenshots: the tips, and a picture from the system picker cropped in CropActivity.
 */
public class ContentScreenshotsActivity extends BaseActivity {
    /**
     * Request code that ties the picker's result in onActivityResult back to the tv_pick tap.
     */
    public static final int REQUEST_PICK = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_content_screenshots;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setClickListeners(new int[]{R.id.back_icon, R.id.tv_tip, R.id.tv_pick}, v -> {
            if (isRapidClick()) return;
            switch (v.getId()) {
                case R.id.back_icon:
                    finish();
                    break;
                case R.id.tv_tip:
                    startActivity(new Intent(this, ScreenshotsTipActivity.class));
                    break;
                case R.id.tv_pick:
                    // Asks any app that serves GET_CONTENT for one image; the chosen URI comes
                    // back to onActivityResult.
                    startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK);
                    break;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other requests, a cancelled pick, or a result without a URI are ignored
        // without a toast.
        if (requestCode != REQUEST_PICK || resultCode != RESULT_OK || data == null || data.getData() == null) return;
        Bitmap bitmap = null;
        // The stream is closed by try-with-resources. decodeStream gives null for data it cannot
        // read as an image, which reaches the toast below.
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            // An open or read failure leaves bitmap null, so the user still gets the failure
            // toast.
            e.printStackTrace();
        }
        if (bitmap == null) {
            ToastUtils2.showToast(this, getString(R.string.toast_get_image_failure));
            return;
        }
        Bundle extras = new Bundle();
        // The bitmap travels inside a BitmapBinder put as a binder extra under "bitmap", so
        // CropActivity must read it back under that key.
        extras.putBinder("bitmap", new BitmapBinder(bitmap));
        startActivity(new Intent(this, CropActivity.class).putExtras(extras));
    }
}
