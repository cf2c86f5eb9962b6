/*
 * Robolectric tests of the home screen. Each test starts MainActivity through startMain, finds its
 * HomeFragment in the container, and checks the banner pager, the history list read from
 * PictureDao, and the settings, purchase and VIP controls. Other test classes also call the static
 * helpers home, startMain and pager, so their lookups must match the host layout. Store records
 * and SPUtils keys are written before startMain so the fragment reads them during setup. Later
 * changes reach the fragment only through the update broadcasts followed by idle.
 */
package com.prinono.j4h.wl0x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.prinono.j4h.wl0x.bean.ImageRecord;
import com.prinono.j4h.wl0x.fragment.HomeFragment;
import com.prinono.j4h.wl0x.util.PictureDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends TestSupport {

    /**
     * Casts whatever fragment sits in R.id.container, so this fails with a ClassCastException if
     * that fragment is not a HomeFragment.
     */
    static HomeFragment home(MainActivity activity) {
        return (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static MainActivity startMain() {
        // setup() drives the activity through create, start and resume, so the fragment's views
        // exist when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static ViewPager pager(HomeFragment home) {
        // Assumes the pager is the banner view's first child; bannerPage and the item checks all
        // depend on that layout.
        return (ViewPager) home.bannerView.getChildAt(0);
    }

    /**
     * Scans the pager's attached children for the page whose title text equals the given title. It
     * fails the test with that title when none matches, so each call also asserts that the page
     * exists.
     */
    static View bannerPage(HomeFragment home, String title) {
        for (int i = 0; i < pager(home).getChildCount(); i++) {
            View page = pager(home).getChildAt(i);
            if (title.equals(((TextView) page.findViewById(R.id.tv_banner_title)).getText().toString())) return page;
        }
        throw new AssertionError(title);
    }

    @Test
    public void startsOnHomeWithThreeBannerEntriesAndEmptyHistory() {
        HomeFragment home = home(startMain());
        // Three children means all three banner entries are laid out at once, which bannerPage
        // needs in order to find any of them.
        assertEquals(3, pager(home).getChildCount());
        bannerPage(home, "内容截图");
        bannerPage(home, "台词拼接");
        bannerPage(home, "宫格切图");
        // With no records, the empty placeholder shows and the list is hidden.
        assertEquals(View.VISIBLE, home.ll_null.getVisibility());
        assertEquals(View.GONE, home.recyclerView.getVisibility());
    }

    @Test
    public void historyShowsNewestTenKeptAcrossRestartAndDropsMissingFiles() throws Exception {
        // This record names a file that is never written, so it sits in the store but has no
        // picture behind it.
        PictureDao.getInstance().save("missing.png", "", 0);
        for (int i = 0; i < 11; i++) {
            // The pause keeps each save at its own millisecond; the check that p10.png comes first
            // relies on that ordering.
            Thread.sleep(2);
            PictureDao.getInstance().save(picture(saveFolder(), "p" + i + ".png", 4, 4, Color.RED, Color.BLUE).getName(), "", 1);
        }
        Realm.init(app()); // a restart: the store is read again from its file
        MainActivity activity = startMain();
        HomeFragment home = home(activity);
        // Twelve records were saved, missing.png plus p0 to p10. Eleven remain, so start-up
        // dropped the one without a file.
        assertEquals(11, PictureDao.getInstance().findAll().size());
        // The adapter shows ten of the eleven records, while historyList, checked at the end,
        // holds all of them.
        assertEquals(10, home.recyclerView.getAdapter().getItemCount());
        assertEquals("p10.png", home.historyList.get(0).getUrl());
        assertEquals(View.GONE, home.ll_null.getVisibility());

        // Tapping position 1 opens the viewer in modify mode at that same index.
        tap(home.recyclerView.findViewHolderForAdapterPosition(1).itemView);
        Intent look = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureLookActivity.class.getName(), look.getComponent().getClassName());
        assertTrue(look.getBooleanExtra("MODIFY", false));
        assertEquals(1, look.getIntExtra("current_position", -1));

        tap(activity.findViewById(R.id.tv_look_more));
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureListActivity.class.getName(), more.getComponent().getClassName());
        // The look-more screen gets every record, not just the ten shown, as a JSON array in DATA.
        assertEquals(11, new Gson().fromJson(more.getStringExtra("DATA"), ImageRecord[].class).length);

        PictureDao.getInstance().save(picture(saveFolder(), "new.png", 4, 4, Color.RED, Color.BLUE).getName(), "", 0);
        // The data broadcast makes the fragment reload, and idle runs the posted work before the
        // checks.
        activity.sendBroadcast(new Intent("graphic_long_screent_data_update"));
        idle();
        assertEquals("new.png", home.historyList.get(0).getUrl());
        // 12 is the eleven earlier records plus new.png, which now comes first.
        assertEquals(12, home.historyList.size());
    }

    @Test
    public void historyIsClearedWhenTheSaveFolderIsGone() {
        // The save folder is never created here, so loading the home screen empties the store.
        PictureDao.getInstance().save("a.png", "", 0);
        HomeFragment home = home(startMain());
        assertEquals(0, PictureDao.getInstance().findAll().size());
        assertEquals(View.VISIBLE, home.ll_null.getVisibility());
    }

    @Test
    public void bannerPlaysUntilTheFirstClickAndOpensItsEntries() {
        MainActivity activity = startMain();
        HomeFragment home = home(activity);
        // 5500 ms of looper time lets the auto-playing banner advance its current item to 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));
        assertEquals(1, pager(home).getCurrentItem());

        tap(bannerPage(home, "内容截图"));
        assertEquals(ContentScreenshotsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The first banner click is stored under BannerClick. After that, 12 s more of looper time
        // leaves the pager on item 1, so the autoplay has stopped.
        assertTrue(SPUtils.getInstance().getBoolean("BannerClick"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(12000));
        assertEquals(1, pager(home).getCurrentItem());

        // line splicing without storage permission: explain, ask, then open the picker on a grant
        tap(bannerPage(home, "台词拼接"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Without storage permission the tap only shows the explaining dialog and starts nothing.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        assertTrue(shadowOf(activity).getLastRequestedPermission() != null);
        grantStorage();
        // The result is delivered by hand, with request code 101, the fragment's own permissions
        // array and two grants; that starts the picker.
        home.onRequestPermissionsResult(101, home.permissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        // Mode 1 with at most 9 pictures is the multi-select picker that PickerTest shows handing
        // its choice to line splicing.
        assertEquals(1, picker.getIntExtra("PARAM_MODE", 0));
        assertEquals(9, picker.getIntExtra("PARAM_MAX_COUNT", 0));

        // grid split with the permission: the single-picture picker at once
        tap(bannerPage(home, "宫格切图"));
        picker = shadowOf(activity).getNextStartedActivity();
        // Mode 2 takes from zero to one picture; PickerTest shows this mode sending the tapped
        // picture to the splitter.
        assertEquals(2, picker.getIntExtra("PARAM_MODE", 0));
        assertEquals(1, picker.getIntExtra("PARAM_MAX_COUNT", 0));
        assertEquals(0, picker.getIntExtra("PARAM_MIN_COUNT", -1));
    }

    @Test
    public void controlsOpenSettingsAndPurchaseAndFollowTheVipState() {
        // Both keys are set before start, so the remaining-count label shows the three rewards.
        SPUtils.getInstance().put("toDayShowTimes", 2);
        SPUtils.getInstance().put("rewardCount", 3);
        MainActivity activity = startMain();
        HomeFragment home = home(activity);
        assertEquals(View.VISIBLE, home.mRemainderCountTv.getVisibility());
        assertEquals("剩余次数：3次", home.mRemainderCountTv.getText().toString());

        tap(activity.findViewById(R.id.img_setting));
        // next returns the started activity, which lets the settings screen itself be tapped
        // through to the precautions screen.
        SettingActivity setting = next(activity, SettingActivity.class);
        tap(setting.findViewById(R.id.rl_precautions));
        next(setting, PrecautionsActivity.class);

        tap(home.img_open_pro); // billing stand-in: unpaid
        tap(home.mAdInternalIv); // ad stand-in: no ad
        // Neither tap changes the VIP flag or spends a reward, and the pro button stays visible.
        assertFalse(app().isAdFree());
        assertEquals(3, SPUtils.getInstance().getInt("rewardCount"));
        assertEquals(View.VISIBLE, home.img_open_pro.getVisibility());

        // Setting isAdFree and then sending the VIP broadcast hides the pro button, the ad icon
        // and the remaining count.
        SPUtils.getInstance().put("isAdFree", true);
        activity.sendBroadcast(new Intent("graphic_long_screent_vip_update"));
        idle();
        assertEquals(View.GONE, home.img_open_pro.getVisibility());
        assertEquals(View.GONE, home.mAdInternalIv.getVisibility());
        assertEquals(View.GONE, home.mRemainderCountTv.getVisibility());
    }
}
