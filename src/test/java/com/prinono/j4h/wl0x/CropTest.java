/*
 * Drives the crop screen under Robolectric from both of its entry points. A picture handed over as
 * a BitmapBinder saves the crop as a type 0 record. A FILE_PATH extra writes the crop and hands
 * its file to the splitter. Two tests put a plain file where the save folder belongs to force a
 * failed write, and check that the screen recovers for a second try. A last test goes from the
 * screenshot screen through the system picker into the crop screen.
 */
package com.prinono.j4h.wl0x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;
import com.prinono.j4h.wl0x.bean.ImageRecord;
import com.prinono.j4h.wl0x.util.BitmapBinder;
import com.prinono.j4h.wl0x.util.PictureDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CropTest extends TestSupport {

    static File source() throws Exception {
        // A 60x40 red and blue picture under DCIM, the source for every test here.
        return picture(new File(Environment.getExternalStorageDirectory(), "DCIM"), "c.png", 60, 40, Color.RED, Color.BLUE);
    }

    /**
     * The crop screen in save mode, with the picture handed over through the "bitmap" binder.
     */
    static CropActivity binderCrop(File source) {
        Bundle extras = new Bundle();
        // The binder travels in the extras under the key that selects this mode.
        extras.putBinder("bitmap", new BitmapBinder(BitmapFactory.decodeFile(source.getPath())));
        return Robolectric.buildActivity(CropActivity.class, new Intent(app(), CropActivity.class).putExtras(extras)).setup().get();
    }

    @Test
    public void binderModeSavesTheCropAsJpegAndOpensIt() throws Exception {
        grantStorage();
        SPUtils.getInstance().put("rewardCount", 1);
        MainActivity main = HomeTest.startMain();
        CropActivity activity = binderCrop(source());
        // This mode's button carries the save label; the file-path mode shows a different one.
        assertEquals("保存", activity.tv_save.getText().toString());

        tap(activity.tv_save);
        // idleFor advances the main looper's clock, so the save's delayed and posted work runs
        // before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ImageRecord record = PictureDao.getInstance().findAll().get(0);
        // createType 0 is the same type HistoryTest gives its crop record.
        assertEquals(0, record.getCreateType());
        assertTrue(record.getUrl().endsWith("_0.jpeg"));
        Bitmap saved = BitmapFactory.decodeFile(new File(saveFolder(), record.getUrl()).getPath());
        // The saved file keeps the source's full 60x40 size.
        assertEquals(60, saved.getWidth());
        assertEquals(40, saved.getHeight());
        Intent look = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureLookActivity.class.getName(), look.getComponent().getClassName());
        // MODIFY false opens the viewer in the share-only form that HistoryTest checks for a new
        // save.
        assertFalse(look.getBooleanExtra("MODIFY", true));
        assertHomeShows(main, record.getUrl());
    }

    @Test
    public void aFailedWriteEndsTheLoadingWithAToastAndASecondSaveStillWorks() throws Exception {
        grantStorage();
        SPUtils.getInstance().put("rewardCount", 1);
        saveFolder().getParentFile().mkdirs();
        saveFolder().createNewFile(); // a file where the save folder should be
        CropActivity activity = binderCrop(source());
        tap(activity.tv_save);
        // After 600 ms the failed attempt must have finished: a failure toast shown, the loading
        // dialog gone and the source bitmap still usable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // An unrecycled source is what lets the second save below succeed.
        assertFalse(activity.sourceBitmap.isRecycled());

        saveFolder().delete();
        tap(activity.tv_save);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Exactly one record after the retry shows the failed attempt stored nothing.
        assertEquals(1, PictureDao.getInstance().findAll().size());
    }

    @Test
    public void filePathModeCropsSquareAndHandsTheFileToTheSplitter() throws Exception {
        Intent intent = new Intent(app(), CropActivity.class).putExtra("FILE_PATH", source().getPath());
        CropActivity activity = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        // A different label from the binder mode's save label.
        assertEquals("下一步", activity.tv_save.getText().toString());
        saveFolder().getParentFile().mkdirs();
        saveFolder().createNewFile(); // a file where the save folder should be
        tap(activity.tv_save);
        idle();
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
        // A failed write must not open the splitter.
        assertNull(shadowOf(activity).getNextStartedActivity());

        saveFolder().delete();
        // Time passes before the retry, as in the binder test, so work posted by the failed
        // attempt has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        tap(activity.tv_save);
        // Read straight after the tap with no idling, so on success the splitter is started within
        // the tap itself.
        Intent split = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageSplitterActivity.class.getName(), split.getComponent().getClassName());
        Bitmap cropped = BitmapFactory.decodeFile(split.getStringExtra("FILE_PATH"));
        // The 60x40 source is cut to a square of side min(60, 40) = 40.
        assertEquals(40, cropped.getWidth());
        assertEquals(40, cropped.getHeight());
        // The pixel check confirms the crop holds the picture's content.
        assertEquals(Color.RED, cropped.getPixel(20, 5));
    }

    @Test
    public void contentScreenshotsOpensTipsAndCropsAPickedPicture() throws Exception {
        ContentScreenshotsActivity activity = Robolectric.buildActivity(ContentScreenshotsActivity.class).setup().get();
        tap(activity.findViewById(R.id.tv_tip));
        ScreenshotsTipActivity tips = next(activity, ScreenshotsTipActivity.class);
        tap(tips.findViewById(R.id.back_icon));
        // The back icon finishes the tips screen.
        assertTrue(tips.isFinishing());

        tap(activity.findViewById(R.id.tv_pick));
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // The picker's result comes back as a file uri of the source; the crop screen it opens
        // shows the whole 60-pixel width with the save label.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(source())));
        CropActivity crop = next(activity, CropActivity.class);
        assertEquals(60, crop.cropImageView.getCroppedImage().getWidth());
        assertEquals("保存", crop.tv_save.getText().toString());
    }
}
