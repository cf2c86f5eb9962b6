/*
 * Covers the history list, the picture viewer and the save-success screen against three records
 * saved before each test: a crop of type 0, a splice of type 1, and a grid split of type 2 with
 * two pieces under Crop. Screens receive the records as JSON in DATA, and shared() unwraps the
 * send intent from the chooser each share starts. Deletes go through a dialog's confirm button and
 * must show both in PictureDao and in the screen's own list. A result code of 1 from the viewer is
 * what makes the list reload.
 */
package com.prinono.j4h.wl0x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.blankj.utilcode.util.SPUtils;
import com.prinono.j4h.wl0x.util.PictureDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest extends TestSupport {

    /**
     * Newest first: a grid split with two pieces, a splice, a crop.
     */
    @Before
    public void records() throws Exception {
        PictureDao.getInstance().save(picture(saveFolder(), "crop_0.jpeg", 8, 8, Color.RED, Color.BLUE).getName(), "", 0);
        // The short sleeps keep the three saves at different times, so their newest-first order is
        // fixed.
        Thread.sleep(2);
        PictureDao.getInstance().save(picture(saveFolder(), "line_1.png", 8, 16, Color.RED, Color.BLUE).getName(), "", 1);
        Thread.sleep(2);
        File crop = new File(saveFolder(), "Crop");
        picture(crop, "g_C.png", 4, 4, Color.RED, Color.BLUE);
        picture(crop, "g_D.png", 4, 4, Color.RED, Color.BLUE);
        // The grid record's urls name its pieces in the Crop folder, while its merged image sits
        // directly in the save folder.
        PictureDao.getInstance().save(picture(saveFolder(), "g_A.png", 8, 4, Color.RED, Color.BLUE).getName(), "g_C.png,g_D.png", 2);
    }

    static <T extends android.app.Activity> T open(Class<T> type, Intent extras) {
        return Robolectric.buildActivity(type, new Intent(app(), type).putExtras(extras)).setup().get();
    }

    static Intent shared(android.app.Activity activity) {
        // Returns the send intent the chooser wraps, for the share checks.
        return shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void listManagesSelectsSharesAndDeletes() {
        PictureListActivity list = open(PictureListActivity.class, new Intent().putExtra("DATA", PictureDao.getInstance().findAll().asJSON()));
        assertEquals(3, ((GridLayoutManager) list.recyclerView.getLayoutManager()).getSpanCount());
        // With three records and none selected, the title shows the bare count.
        assertEquals("历史制作(3)", list.tv_title.getText().toString());
        assertEquals(View.GONE, list.ll_banner.getVisibility());

        // tv_save toggles manage mode: the bottom bar appears and the back icon hides.
        tap(list.tv_save);
        assertEquals(View.VISIBLE, list.ll_bottom.getVisibility());
        assertEquals(View.GONE, list.back_icon.getVisibility());
        tap(list.findViewById(R.id.tv_del));
        // Delete with nothing selected only shows a toast.
        assertEquals("请选择要删除的图片", ShadowToast.getTextOfLatestToast());

        // Newest first, position 2 is the crop and position 0 the grid split, so the title shows 2
        // of 3.
        tap(list.recyclerView.findViewHolderForAdapterPosition(2).itemView);
        tap(list.recyclerView.findViewHolderForAdapterPosition(0).itemView);
        assertEquals("历史制作(2/3)", list.tv_title.getText().toString());
        tap(list.findViewById(R.id.tv_share));
        ArrayList<Uri> uris = shared(list).getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(3, uris.size()); // grid order: the split's two pieces, then the crop
        assertTrue(uris.get(0).toString().endsWith("Crop/g_C.png"));
        assertTrue(uris.get(2).toString().endsWith("crop_0.jpeg"));

        tap(list.findViewById(R.id.tv_del));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        // Deleting the two selected records leaves only the splice, both in the store and in the
        // screen's list, and broadcasts the data-update action.
        assertEquals(1, PictureDao.getInstance().findAll().size());
        assertEquals(1, list.pictures.size());
        assertTrue(shadowOf(app()).getBroadcastIntents().stream().anyMatch(i -> "graphic_long_screent_data_update".equals(i.getAction())));

        tap(list.tv_save);
        // Outside manage mode a tap opens the viewer, with MODIFY true because it comes from
        // history.
        tap(list.recyclerView.findViewHolderForAdapterPosition(0).itemView);
        Intent look = shadowOf(list).getNextStartedActivity();
        assertEquals(PictureLookActivity.class.getName(), look.getComponent().getClassName());
        assertTrue(look.getBooleanExtra("MODIFY", false));
        PictureDao.getInstance().deleteAll(); // a delete in the viewer
        // Result code 1 makes the list reload from the store; with no records left, the empty view
        // shows.
        shadowOf(list).receiveResult(look, 1, null);
        assertEquals(0, list.pictures.size());
        assertEquals(View.VISIBLE, list.ll_null.getVisibility());
    }

    @Test
    public void cancelDropsTheSelectionAndAReloadKeepsTheGaps() {
        PictureListActivity list = open(PictureListActivity.class, new Intent().putExtra("DATA", PictureDao.getInstance().findAll().asJSON()));
        // The first cell's width is kept to compare against after a reload.
        int width = list.recyclerView.getChildAt(0).getWidth();
        tap(list.tv_save);
        tap(list.recyclerView.findViewHolderForAdapterPosition(0).itemView);
        tap(list.tv_save); // cancel
        tap(list.tv_save);
        // Back in manage mode no item is checked and both delete and share only show a toast, so
        // cancelling cleared the selection.
        assertFalse(list.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_check).isSelected());
        tap(list.findViewById(R.id.tv_del));
        assertEquals("请选择要删除的图片", ShadowToast.getTextOfLatestToast());
        tap(list.findViewById(R.id.tv_share));
        assertEquals("请选择要分享的图片", ShadowToast.getTextOfLatestToast());

        tap(list.tv_save);
        tap(list.recyclerView.findViewHolderForAdapterPosition(0).itemView);
        // Returning from the viewer with code 1 reloads the list. An unchanged cell width shows
        // the item gaps were not altered by the reload.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivity(), 1, null);
        idle();
        assertEquals(width, list.recyclerView.getChildAt(0).getWidth());
    }

    @Test
    public void viewerPagesSharesDeletesAndOpensPieces() {
        PictureLookActivity look = open(PictureLookActivity.class, new Intent()
                .putExtra("DATA", PictureDao.getInstance().findAll().asJSON()).putExtra("current_position", 1));
        // current_position 1 opens on the splice; 300 ms of looper time lets the pager settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("2/3", look.tv_title.getText().toString());
        // From history the share icon is hidden, and the bottom bar's button shares the current
        // picture alone with ACTION_SEND.
        assertEquals(View.GONE, look.icon_share.getVisibility());
        tap(look.findViewById(R.id.tv_share));
        Intent share = shared(look);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("line_1.png"));

        tap(look.viewPager.findViewWithTag(1)); // a splice: the bars hide
        assertEquals(0, look.barsVisible);
        tap(look.viewPager.findViewWithTag(1));
        assertEquals(1, look.barsVisible);

        tap(look.findViewById(R.id.tv_del));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        assertEquals(2, PictureDao.getInstance().findAll().size());
        assertEquals(2, look.items.size());
        // The viewer deletes the current record, keeps paging the rest and sets result 1, which
        // the list reads as a reload.
        assertEquals(1, shadowOf(look).getResultCode());

        look.viewPager.setCurrentItem(0);
        idle();
        tap(look.viewPager.findViewWithTag(0)); // a grid split with the bars shown: its pieces
        Intent pieces = shadowOf(look).getNextStartedActivity();
        assertEquals(PictureLookItemActivity.class.getName(), pieces.getComponent().getClassName());
        // The pieces screen receives the split's urls string unchanged.
        assertEquals("g_C.png,g_D.png", pieces.getStringExtra("DATA"));

        // Deleting the last two records empties the viewer, which then finishes.
        for (int i = 0; i < 2; i++) {
            tap(look.findViewById(R.id.tv_del));
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        }
        assertTrue(look.isFinishing());
    }

    @Test
    public void viewerOfANewSaveUsesItsRewardAndOnlyShares() {
        SPUtils.getInstance().put("rewardCount", 2);
        PictureLookActivity look = open(PictureLookActivity.class, new Intent().putExtra("MODIFY", false)
                .putExtra("DATA", "[{\"url\":\"crop_0.jpeg\"}]"));
        // Opening the viewer for a new save, with MODIFY false, uses one reward: 2 becomes 1.
        assertEquals(1, SPUtils.getInstance().getInt("rewardCount"));
        // Such a viewer hides the bottom bar and offers only the share icon.
        assertEquals(View.GONE, look.ll_bottom.getVisibility());
        assertEquals(View.VISIBLE, look.icon_share.getVisibility());
        tap(look.icon_share);
        assertTrue(shared(look).getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("crop_0.jpeg"));
    }

    @Test
    public void saveSuccessOpensTheViewerAndShares() {
        // PATH names a file in the save folder. The viewer receives it inside DATA with MODIFY
        // false, the same form the crop save uses.
        SaveSuccessActivity done = open(SaveSuccessActivity.class, new Intent().putExtra("PATH", "line_1.png"));
        tap(done.findViewById(R.id.tv_look_picture));
        Intent look = shadowOf(done).getNextStartedActivity();
        assertEquals(PictureLookActivity.class.getName(), look.getComponent().getClassName());
        assertFalse(look.getBooleanExtra("MODIFY", true));
        assertTrue(look.getStringExtra("DATA").contains("line_1.png"));
        tap(done.findViewById(R.id.sl_share));
        assertTrue(shared(done).getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("line_1.png"));
    }
}
