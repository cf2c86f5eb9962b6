/*
 * Robolectric tests of PhotoPickerActivity and PickerPreviewActivity, opened through
 * ImageLoaderManager from a started MainActivity. Before each test, four 20x40 pictures are
 * written and registered with media, the first three under Camera and the last under Screenshots.
 * That gives the album list three entries: all pictures plus those two albums. The tests cover
 * selection order, the least and most counts, and how results pass from preview to picker to home.
 * They also cover mode 2's direct jump to the splitter and the VIP broadcast lifting the count
 * limit.
 */
package com.prinono.j4h.wl0x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.prinono.j4h.wl0x.picker.ImageLoaderManager;
import com.prinono.j4h.wl0x.widget.picker.SquareRelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PickerTest extends TestSupport {
    /**
     * Indexed in the order the pictures were written; the asserts below expect grid position i to
     * show paths[i].
     */
    String[] paths = new String[4];
    MainActivity main;

    @Before
    public void mediaStore() throws Exception {
        grantStorage();
        File dir = new File(app().getCacheDir(), "DCIM");
        for (int i = 0; i < 4; i++) {
            // Red rises with i (0, 60, 120, 180), so no two pictures are alike.
            paths[i] = picture(dir, "m" + i + ".png", 20, 40, Color.rgb(60 * i, 0, 0), Color.GREEN).getPath();
            media(paths[i], i < 3 ? "Camera" : "Screenshots");
        }
        main = HomeTest.startMain();
    }

    /**
     * Mode and the least and most counts are set on the manager before start, and next returns the
     * picker that main started.
     */
    PhotoPickerActivity open(int mode, int min, int max) {
        ImageLoaderManager manager = ImageLoaderManager.with(main);
        manager.setMode(mode);
        manager.setMinCount(min);
        manager.setMaxCount(max);
        manager.start(0);
        return next(main, PhotoPickerActivity.class);
    }

    static SquareRelativeLayout cell(PhotoPickerActivity picker, int position) {
        // The cell carries its path as its tag and holds the badge that toggles selection.
        return (SquareRelativeLayout) picker.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    static int arrow(PhotoPickerActivity picker) {
        // Reads the resource id behind the title's end drawable, index 2 of the relative compound
        // drawables, to tell which arrow shows.
        return shadowOf(picker.tv_title.getCompoundDrawablesRelative()[2]).getCreatedFromResId();
    }

    @Test
    public void gridShowsThePicturesAndTheAlbumPopupSwitchesAlbums() {
        PhotoPickerActivity picker = open(1, 1, 9);
        // Three columns, and one cell per picture with no extra items.
        assertEquals(3, picker.layoutManager.getSpanCount());
        assertEquals(4, picker.recyclerView.getAdapter().getItemCount());
        assertEquals(paths[0], cell(picker, 0).getTag());

        tap(picker.tv_title);
        assertTrue(picker.albumPopup.isShowing());
        assertEquals(R.mipmap.icon_title_arrow_top, arrow(picker));
        assertEquals(3, picker.albumListView.getAdapter().getCount());
        // Position 2 is the Screenshots album, which holds only m3.
        picker.albumListView.performItemClick(null, 2, 2);
        idle();
        assertEquals("Screenshots", picker.tv_title.getText().toString());
        assertEquals(1, picker.recyclerView.getAdapter().getItemCount());
        assertFalse(picker.albumPopup.isShowing());
        assertEquals(R.mipmap.icon_title_arrow_down, arrow(picker));

        tap(picker.tv_title); // back to every picture
        picker.albumListView.performItemClick(null, 0, 0);
        idle();
        assertEquals("所有图片", picker.tv_title.getText().toString());
        assertEquals(4, picker.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void previewDoneKeepsTheLeastCount() {
        PhotoPickerActivity picker = open(1, 2, 9);
        tap(cell(picker, 0).badge);
        tap(cell(picker, 1));
        PickerPreviewActivity preview = next(picker, PickerPreviewActivity.class);
        // One selected picture is below the least count of 2, so done toasts and the preview stays
        // open.
        tap(preview.findViewById(R.id.tv_done));
        assertEquals("至少选择2张图片", ShadowToast.getTextOfLatestToast());
        assertFalse(preview.isFinishing());
        // Checking the shown picture makes two, enough for done to return RESULT_OK.
        tap(preview.findViewById(R.id.tv_check));
        tap(preview.findViewById(R.id.tv_done));
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
    }

    @Test
    public void modeOneSelectsInOrderPreviewsAndHandsTheChoiceToLineSplicing() {
        PhotoPickerActivity picker = open(1, 2, 2);
        tap(cell(picker, 2).badge);
        tap(cell(picker, 0).badge);
        // Badges number the picks in tap order: cell 2, picked first, shows 1 and cell 0 shows 2.
        assertEquals("1", cell(picker, 2).badge.getText().toString());
        assertEquals("2", cell(picker, 0).badge.getText().toString());
        // A third pick over the most count of 2 is refused with a toast and leaves the selection
        // as it was.
        tap(cell(picker, 1).badge);
        assertEquals("最多选择2张图片", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(paths[2], paths[0]), picker.selector.getSelectedPaths());

        tap(picker.tv_next);
        Intent splice = shadowOf(picker).getNextStartedActivity();
        assertEquals(LineSplicingActivity.class.getName(), splice.getComponent().getClassName());
        assertEquals(Arrays.asList(paths[2], paths[0]), splice.getStringArrayListExtra("EXTRA_RESULT_SELECTION"));
        // Unselecting paths[0] leaves one picture, below the least count, so next refuses.
        tap(cell(picker, 0).badge);
        tap(picker.tv_next);
        assertEquals("至少选择2张图片", ShadowToast.getTextOfLatestToast());

        // the preview: back brings its changes into the grid
        tap(cell(picker, 1));
        // peek leaves the intent queued so next can still start the preview; the peeked intent is
        // needed later to route the result back.
        Intent previewIntent = shadowOf(picker).peekNextStartedActivity();
        PickerPreviewActivity preview = next(picker, PickerPreviewActivity.class);
        // Cell 1 opens the preview on the second of four pictures, shown as 2/4.
        assertEquals("2/4", preview.tv_title.getText().toString());
        tap(preview.findViewById(R.id.tv_check));
        // Checking m1 in the preview numbers it 2, after m2.
        assertEquals("2", preview.tv_check.getText().toString());
        preview.onBackPressed();
        // Robolectric does not pass results between activities by itself, so the preview's code
        // and intent are handed back to the picker here.
        shadowOf(picker).receiveResult(previewIntent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        idle();
        assertEquals(Arrays.asList(paths[2], paths[1]), picker.selector.getSelectedPaths());
        assertEquals("2", cell(picker, 1).badge.getText().toString());

        // done: the choice goes back to the home screen, which opens line splicing with it
        tap(cell(picker, 3));
        previewIntent = shadowOf(picker).peekNextStartedActivity();
        preview = next(picker, PickerPreviewActivity.class);
        tap(preview.findViewById(R.id.tv_done));
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        shadowOf(picker).receiveResult(previewIntent, Activity.RESULT_OK, shadowOf(preview).getResultIntent());
        // On the preview's OK the picker finishes at once with its own RESULT_OK instead of
        // staying open.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(main).receiveResult(picker.getIntent(), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        splice = shadowOf(main).getNextStartedActivity();
        assertEquals(LineSplicingActivity.class.getName(), splice.getComponent().getClassName());
        assertEquals(Arrays.asList(paths[2], paths[1]), splice.getStringArrayListExtra("EXTRA_RESULT_SELECTION"));
    }

    @Test
    public void modeTwoOpensTheSplitterOnTheTappedPicture() {
        // Mode 2 hides the pay bar, the next button and the badges, so tapping a cell goes
        // straight to the splitter with that path in FILE_PATH and selects nothing.
        PhotoPickerActivity picker = open(2, 0, 1);
        assertEquals(View.GONE, picker.picker_bottom.getVisibility());
        assertEquals(View.GONE, picker.tv_next.getVisibility());
        assertEquals(View.GONE, cell(picker, 0).badge.getVisibility());
        tap(cell(picker, 3));
        Intent split = shadowOf(picker).getNextStartedActivity();
        assertEquals(ImageSplitterActivity.class.getName(), split.getComponent().getClassName());
        assertEquals(paths[3], split.getStringExtra("FILE_PATH"));
        assertTrue(picker.selector.getSelectedPaths().isEmpty());
    }

    @Test
    public void payBarBuysThroughBillingAndTheVipUpdateLiftsTheLimit() {
        PhotoPickerActivity picker = open(1, 1, 9);
        tap(picker.picker_bottom); // billing stand-in: unpaid
        // The unpaid tap keeps the limit at 9 and the bar visible.
        assertEquals(9, picker.maxCount);
        assertEquals(View.VISIBLE, picker.picker_bottom.getVisibility());
        SPUtils.getInstance().put("isAdFree", true);
        picker.sendBroadcast(new Intent("graphic_long_screent_vip_update"));
        idle();
        // After the VIP broadcast the activity and its selector both take 999 as the most count,
        // and the pay bar hides.
        assertEquals(999, picker.maxCount);
        assertEquals(999, picker.selector.maxCount);
        assertEquals(View.GONE, picker.picker_bottom.getVisibility());
    }
}
