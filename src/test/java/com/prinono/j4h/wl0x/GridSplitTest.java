/*
 * Exercises the grid splitter and its result screens. It waits for the picture to load, then
 * changes grid, colour and thickness through the option tabs and through broadcasts. It saves and
 * checks the merged image, each piece under Crop and the type 2 record. await polls a condition
 * with real sleeps between looper idles, because loading and saving need real time to finish, not
 * only looper time.
 */
package com.prinono.j4h.wl0x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.prinono.j4h.wl0x.bean.ImageRecord;
import com.prinono.j4h.wl0x.util.PictureDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class GridSplitTest extends TestSupport {

    static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 300 rounds of a 10 ms sleep plus a looper idle, about three seconds. The final
        // assert fails the test if the condition never held.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static ImageSplitterActivity start(File picture) throws InterruptedException {
        Intent intent = new Intent(app(), ImageSplitterActivity.class).putExtra("FILE_PATH", picture.getPath());
        ImageSplitterActivity activity = Robolectric.buildActivity(ImageSplitterActivity.class, intent).setup().get();
        // The screen counts as ready once the crop view has a drawable.
        await(() -> activity.cropImageView.getDrawable() != null);
        return activity;
    }

    static File source() throws Exception {
        // A 120x120 red and blue picture, so a 3x3 split gives 40-pixel pieces.
        return picture(new File(Environment.getExternalStorageDirectory(), "DCIM"), "s.png", 120, 120, Color.RED, Color.BLUE);
    }

    static void tapItem(ImageSplitterActivity activity, int page, int position) {
        // Each tab's list lives in its own fragment's view, found by page index. The holder must
        // already be laid out, or the lookup returns nothing to tap.
        RecyclerView list = activity.fragments.get(page).requireView().findViewById(R.id.recyclerView);
        tap(list.findViewHolderForAdapterPosition(position).itemView);
    }

    @Test
    public void tabsSendTheirChoicesAndTheFrameFollows() throws Exception {
        ImageSplitterActivity activity = start(source());
        assertEquals(3, activity.tabLayout.getTabCount());
        assertEquals("网格样式", activity.tabLayout.getTabAt(0).getText().toString());
        assertEquals("边框颜色", activity.tabLayout.getTabAt(2).getText().toString());
        // The defaults are a 3x3 round grid, with the frame's area matching the crop overlay's
        // rectangle.
        assertEquals(3, activity.cropFrameView.numX);
        assertTrue(activity.cropFrameView.round);
        assertEquals(activity.overlayView.getCropViewRect(), activity.cropFrameView.getCropArea());

        tapItem(activity, 0, 3); // 2x2 square
        assertEquals(2, activity.numX);
        assertEquals(2, activity.cropFrameView.numY);
        // The tapped style changes the activity's grid and the frame together.
        assertEquals(false, activity.cropFrameView.round);

        tapItem(activity, 2, 2); // red, while the border width is 0
        assertEquals(0xFFFF4D4F, activity.cropFrameView.borderColor);
        // Picking a colour while the width is 0 raises the width to 2 steps and moves the
        // thickness bar to match, so the chosen colour shows.
        assertEquals(2, activity.cropFrameView.borderWidth);
        assertEquals(2, activity.borderThicknessFragment.seekBar.getProgress());

        // Thickness also arrives by broadcast under BORDER_RATIO, and the frame takes 5 steps once
        // the looper runs the receiver.
        activity.sendBroadcast(new Intent("graphic_screenshot_cut_border_thickness").putExtra("BORDER_RATIO", 5));
        idle();
        assertEquals(5, activity.cropFrameView.borderWidth);
    }

    @Test
    public void saveSplitsBordersMergesAndRecordsThePieces() throws Exception {
        grantStorage();
        SPUtils.getInstance().put("rewardCount", 1);
        MainActivity main = HomeTest.startMain();
        ImageSplitterActivity activity = start(source());
        // A colour broadcast with the width still at 0 gets the same raise as a tapped colour.
        activity.sendBroadcast(new Intent("graphic_screenshot_cut_border_color").putExtra("BORDER_C", Color.GREEN));
        idle(); // width 0 becomes 2 steps: 1 pixel of the 120
        tap(activity.findViewById(R.id.tv_save));
        // Waits in real time for the single record the save writes.
        await(() -> PictureDao.getInstance().findAll().size() == 1);

        ImageRecord record = PictureDao.getInstance().findAll().get(0);
        assertEquals(2, record.getCreateType());
        // The merged image is named with the session id and A, and the nine pieces run C, D, E, F,
        // G, H, I, J, K in order, so C is first and K ninth.
        assertEquals(activity.sessionId + "_A.png", record.getUrl());
        String[] pieces = record.getUrls().split(",");
        assertEquals(9, pieces.length);
        assertEquals(activity.sessionId + "_C.png", pieces[0]);
        assertEquals(activity.sessionId + "_K.png", pieces[8]);
        Bitmap merged = BitmapFactory.decodeFile(new File(saveFolder(), record.getUrl()).getPath());
        assertEquals(120, merged.getWidth());
        // Red and blue stay at points inside the first and last cells of the merged image.
        assertEquals(Color.RED, merged.getPixel(20, 20));
        assertEquals(Color.BLUE, merged.getPixel(100, 100));
        Bitmap first = BitmapFactory.decodeFile(new File(saveFolder(), "Crop/" + pieces[0]).getPath());
        Bitmap last = BitmapFactory.decodeFile(new File(saveFolder(), "Crop/" + pieces[8]).getPath());
        assertEquals(40, first.getWidth());
        assertEquals(40, last.getHeight());
        assertEquals(Color.RED, first.getPixel(20, 20));
        // The green border lies on the piece's edge at x 0, and on the merged image at y 39, the
        // last pixel row of the top band of 40-pixel pieces.
        assertEquals(Color.GREEN, first.getPixel(0, 20));
        assertEquals(Color.GREEN, merged.getPixel(20, 39));
        assertEquals(Color.BLUE, last.getPixel(20, 20));

        Intent result = shadowOf(activity).getNextStartedActivity();
        // The result screen receives the records as DATA, which must contain the pieces list.
        assertEquals(PictureSaveCropActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getStringExtra("DATA").contains(record.getUrls()));
        assertHomeShows(main, record.getUrl());
    }

    @Test
    public void roundPiecesCarryARingAndTheMergeCoversTheWholeWidth() throws Exception {
        grantStorage();
        SPUtils.getInstance().put("rewardCount", 1);
        // A 200x200 all-red picture, so any green must come from the border and any transparent
        // pixel from the round cut.
        ImageSplitterActivity activity = start(picture(new File(Environment.getExternalStorageDirectory(), "DCIM"), "r.png", 200, 200, Color.RED, Color.RED));
        activity.sendBroadcast(new Intent("graphic_screenshot_cut_border_color").putExtra("BORDER_C", Color.GREEN));
        activity.sendBroadcast(new Intent("graphic_screenshot_cut_border_thickness").putExtra("BORDER_RATIO", 5));
        idle(); // 5 px on 66 and 67 px pieces
        tap(activity.findViewById(R.id.tv_save));
        await(() -> PictureDao.getInstance().findAll().size() == 1);

        ImageRecord record = PictureDao.getInstance().findAll().get(0);
        Bitmap first = BitmapFactory.decodeFile(new File(saveFolder(), "Crop/" + record.getUrls().split(",")[0]).getPath());
        // In a piece about 66 pixels wide the circle's centre is near (33, 33) with a radius near
        // 33. (10, 10) is about 32.5 from the centre, on the 5-pixel ring; the corner (0, 0) lies
        // outside the circle.
        assertEquals(Color.GREEN, first.getPixel(10, 10));
        assertEquals(Color.RED, first.getPixel(33, 33));
        assertEquals(Color.TRANSPARENT, first.getPixel(0, 0));
        Bitmap merged = BitmapFactory.decodeFile(new File(saveFolder(), record.getUrl()).getPath());
        // x 199 is the merged image's last column and must carry border, so the pieces' widths 66
        // + 67 + 67 fill all 200.
        assertEquals(Color.GREEN, merged.getPixel(199, 100));
    }

    @Test
    public void resultScreenSharesThePiecesAndPagesThem() throws Exception {
        // Builds the result screen's input by hand: four 10x10 pieces, x_C to x_F, under Crop, a
        // merged x_A, and one record in the JSON form the screen reads from DATA.
        File crop = new File(saveFolder(), "Crop");
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < 4; i++) names.add(picture(crop, "x_" + (char) ('C' + i) + ".png", 10, 10, Color.RED, Color.BLUE).getName());
        picture(saveFolder(), "x_A.png", 20, 20, Color.RED, Color.BLUE);
        String data = "[{\"url\":\"x_A.png\",\"urls\":\"" + String.join(",", names) + "\",\"createType\":2}]";
        PictureSaveCropActivity saved = Robolectric.buildActivity(PictureSaveCropActivity.class,
                new Intent(app(), PictureSaveCropActivity.class).putExtra("DATA", data)).setup().get();
        // The tip text carries the piece count, 4.
        assertEquals("已保存4张切图", saved.tv_save_tip.getText().toString());

        tap(saved.findViewById(R.id.icon_share));
        // Sharing starts a chooser, so the send intent is read from its EXTRA_INTENT.
        Intent share = shadowOf(saved).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(4, uris.size());
        // The uris follow the order of the urls list, starting at x_C.
        assertTrue(uris.get(0).toString().endsWith("Crop/x_C.png"));

        tap(saved.findViewById(R.id.ll_look));
        PictureLookItemActivity pieces = next(saved, PictureLookItemActivity.class);
        // The title counts pages from 1, so item 2 shows as 3/4.
        assertEquals("1/4", pieces.tv_title.getText().toString());
        pieces.viewPager.setCurrentItem(2);
        assertEquals("3/4", pieces.tv_title.getText().toString());
        // navVisible is 0 or 1 and a tap on a page flips it, so 1 - shown is its other value.
        // Pages are tagged with their position, which is how findViewWithTag finds them.
        int shown = pieces.navVisible;
        View page = pieces.viewPager.findViewWithTag(2);
        assertNotNull(page);
        tap(page);
        assertEquals(1 - shown, pieces.navVisible);
    }
}
