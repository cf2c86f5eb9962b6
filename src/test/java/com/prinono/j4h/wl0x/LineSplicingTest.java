/*
 * Robolectric tests of LineSplicingActivity, which start receives with the first count of three
 * pictures written before each test. The tests check how row heights follow the seek bar ratio,
 * the sort mode with its drag and reverse, and the save. The save splices the pictures on the
 * EXECUTOR worker, records the result in PictureDao and opens the viewer. a and c are 60x20 and b
 * is 20x50, each in two colours, so the spliced output's size and pixels can be checked.
 */
package com.prinono.j4h.wl0x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bafenyi.zh.bafenyipaylib.PayUtil;
import com.blankj.utilcode.util.SPUtils;
import com.prinono.j4h.wl0x.adapter.LineSplicingAdapter;
import com.prinono.j4h.wl0x.bean.ImageRecord;
import com.prinono.j4h.wl0x.util.PictureDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LineSplicingTest extends TestSupport {
    /**
     * Filled anew before each test in the order a, b, c, which the sort checks compare against.
     */
    ArrayList<String> paths = new ArrayList<>();

    @Before
    public void pictures() throws Exception {
        File dir = new File(app().getCacheDir(), "DCIM");
        paths.add(picture(dir, "a.png", 60, 20, Color.RED, Color.BLUE).getPath());
        paths.add(picture(dir, "b.png", 20, 50, Color.GREEN, Color.YELLOW).getPath());
        paths.add(picture(dir, "c.png", 60, 20, Color.CYAN, Color.MAGENTA).getPath());
    }

    LineSplicingActivity start(int count) {
        Intent intent = new Intent(app(), LineSplicingActivity.class)
                .putStringArrayListExtra("EXTRA_RESULT_SELECTION", new ArrayList<>(paths.subList(0, count)));
        return Robolectric.buildActivity(LineSplicingActivity.class, intent).setup().get();
    }

    static LineSplicingAdapter.ViewHolder row(LineSplicingActivity activity, int position) {
        // The cast assumes the list's adapter is a LineSplicingAdapter.
        return (LineSplicingAdapter.ViewHolder) activity.recyclerView.findViewHolderForAdapterPosition(position);
    }

    /**
     * Waits for the save on the worker, then runs what it posted.
     */
    static void awaitSave(LineSplicingActivity activity) throws InterruptedException {
        // Polls up to 500 times at 10 ms, about five seconds, while the saving flag is set or the
        // executor still has an active thread. At the limit it stops without failing and leaves
        // the asserts to report.
        for (int i = 0; i < 500 && (activity.saving || LineSplicingActivity.EXECUTOR.getActiveCount() > 0); i++) Thread.sleep(10);
        idle();
    }

    @Test
    public void listShowsFirstPictureWholeAndNextOnesAsStripsOfTheSeekRatio() {
        LineSplicingActivity activity = start(2);
        // The seek bar starts at 14, which is a ratio of 0.14.
        assertEquals(14, activity.seekBar.getProgress());
        int first = activity.items.get(0).height;
        int second = activity.items.get(1).height;
        // The first row keeps its full height, while each later row is cut to its height times the
        // ratio, rounded.
        assertEquals(first, row(activity, 0).image.getLayoutParams().height);
        assertEquals(Math.round(second * 0.14f), row(activity, 1).image.getLayoutParams().height);

        tap(activity.findViewById(R.id.img_add));
        // One plus tap adds one step, and the ratio follows as progress / 100, so 15 gives 0.15.
        assertEquals(15, activity.seekBar.getProgress());
        assertEquals(0.15f, activity.ratio, 0.0001f);
        assertEquals(Math.round(second * 0.15f), row(activity, 1).image.getLayoutParams().height);
        for (int i = 0; i < 12; i++) tap(activity.findViewById(R.id.img_del));
        // Twelve minus taps from 15 would reach 3, but progress stops at 5. Setting 3 directly is
        // pushed back to 5 as well, so 5 is the lower bound.
        assertEquals(5, activity.seekBar.getProgress());
        activity.seekBar.setProgress(3);
        assertEquals(5, activity.seekBar.getProgress());
        assertEquals(5, activity.height);
    }

    @Test
    public void sortModeDragsAndReversesThenReturnsToEditMode() {
        LineSplicingActivity activity = start(3);
        // Sort mode swaps the save label, shows the reverse bar and the drag handles, and hides
        // the height controls.
        tap(activity.findViewById(R.id.img_line_sort));
        assertEquals("完成", activity.tv_save.getText().toString());
        assertEquals(View.VISIBLE, activity.ll_sort.getVisibility());
        assertEquals(View.GONE, activity.rl_height.getVisibility());
        assertEquals(View.VISIBLE, row(activity, 0).drag.getVisibility());

        // drag the first row's handle below the second row
        RecyclerView list = activity.recyclerView;
        View handle = row(activity, 0).drag;
        View target = row(activity, 1).itemView;
        // Touch coordinates are in the list's space: the handle's offset inside its row plus the
        // row's offset, aimed at the handle's centre.
        float x = handle.getLeft() + row(activity, 0).itemView.getLeft() + handle.getWidth() / 2f;
        float y = row(activity, 0).itemView.getTop() + handle.getTop() + handle.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 20; step++) {
            // Twenty moves step linearly from the handle to 10 px below the second row's bottom.
            // Idling after each move lets the rows swap as the finger passes.
            float moveY = y + (target.getBottom() - y + 10) * step / 20f;
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20, MotionEvent.ACTION_MOVE, x, moveY, 0));
            idle();
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 500, MotionEvent.ACTION_UP, x, target.getBottom() + 10, 0));
        idle();
        // After the drop b comes first, a second, and c stays last.
        assertEquals(Arrays.asList(paths.get(1), paths.get(0), paths.get(2)), Arrays.asList(activity.items.get(0).path, activity.items.get(1).path, activity.items.get(2).path));

        // Tapping the reverse bar reverses the whole order, so b, a, c becomes c, a, b.
        tap(activity.ll_sort);
        assertEquals(paths.get(2), activity.items.get(0).path);
        assertEquals(paths.get(1), activity.items.get(2).path);
        // In sort mode, back returns to edit mode instead of finishing the activity.
        activity.onBackPressed();
        idle();
        assertFalse(activity.isFinishing());
        assertEquals("保存", activity.tv_save.getText().toString());
        assertEquals(View.VISIBLE, activity.rl_height.getVisibility());
        assertEquals(View.GONE, row(activity, 0).drag.getVisibility());
    }

    @Test
    public void savePaidOnceSplicesRecordsAndOpensTheResult() throws Exception {
        grantStorage();
        // With billing marked as paid, the single purchase picked in the dialog goes through.
        PayUtil.setPaidForTest(true);
        // The home screen is started first so assertHomeShows can check that its history picked up
        // the new record.
        MainActivity main = HomeTest.startMain();
        LineSplicingActivity activity = start(2);
        tap(activity.tv_save);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_dialog_single));
        awaitSave(activity);

        ImageRecord record = PictureDao.getInstance().findAll().get(0);
        assertEquals(1, record.getCreateType());
        Bitmap saved = BitmapFactory.decodeFile(new File(saveFolder(), record.getUrl()).getPath());
        // The output takes the first picture's width, 60, and each later picture is scaled to that
        // width.
        assertEquals(60, saved.getWidth());
        assertEquals(20 + 21, saved.getHeight()); // b.png scaled to 60x150, its bottom 14%
        // Rows 0 to 19 are a.png, red at the top and blue at the bottom. From row 20 on, b's
        // yellow lower part spans the full width.
        assertEquals(Color.RED, saved.getPixel(5, 0));
        assertEquals(Color.BLUE, saved.getPixel(5, 19));
        assertEquals(Color.YELLOW, saved.getPixel(5, 20));
        assertEquals(Color.YELLOW, saved.getPixel(55, 40));

        Intent look = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureLookActivity.class.getName(), look.getComponent().getClassName());
        // MODIFY is false here, unlike the history tap on the home screen, and DATA carries the
        // new record's file name.
        assertFalse(look.getBooleanExtra("MODIFY", true));
        assertTrue(look.getStringExtra("DATA").contains(record.getUrl()));
        // After the single purchase and the save, rewardCount reads 1.
        assertEquals(1, SPUtils.getInstance().getInt("rewardCount"));
        assertHomeShows(main, record.getUrl());
    }

    @Test
    public void aFailedWriteToastsAndRecordsNothing() throws Exception {
        grantStorage();
        // With one reward available, the save starts without the purchase dialog.
        SPUtils.getInstance().put("rewardCount", 1);
        new File(app().getSavePath()).getParentFile().mkdirs();
        new File(app().getSavePath()).createNewFile(); // a file where the save folder should be
        LineSplicingActivity activity = start(2);
        tap(activity.tv_save);
        awaitSave(activity);
        // With a plain file at the save path, the write fails: a toast shows, no record is stored,
        // and saving is reset so another save can start.
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, PictureDao.getInstance().findAll().size());
        assertFalse(activity.saving);
    }
}
