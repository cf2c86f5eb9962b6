/*
 * Robolectric tests of the purchase gate in front of CropActivity's save. Before each test storage
 * is granted, PayManager's pending purchase is cleared and a crop screen is opened on a 30x20
 * picture. save taps save and reports whether a record was written or the VIP dialog came up
 * instead, asserting that exactly one of the two happened. The tests drive the single and
 * permanent purchases through PayUtil's test flag, the offline toast, and the permission results
 * that resume a pending purchase.
 */
package com.prinono.j4h.wl0x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bafenyi.zh.bafenyipaylib.PayUtil;
import com.blankj.utilcode.util.SPUtils;
import com.prinono.j4h.wl0x.fragment.HomeFragment;
import com.prinono.j4h.wl0x.util.PayManager;
import com.prinono.j4h.wl0x.util.PictureDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest extends TestSupport {
    /**
     * Passed with GRANTED to onRequestPermissionsResult; the tests vary only the request code.
     */
    static final String[] STORAGE = {"w", "r"};
    static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
    CropActivity crop;

    @Before
    public void cropScreen() throws Exception {
        grantStorage();
        // Clearing first keeps a purchase left pending by an earlier test from completing in this
        // one.
        PayManager.getInstance().clearPending();
        crop = CropTest.binderCrop(picture(new File(app().getCacheDir(), "p"), "c.png", 30, 20, Color.RED, Color.BLUE));
    }

    /**
     * Taps save; true when the crop was saved, false when the VIP dialog asked instead.
     */
    boolean save() {
        int before = PictureDao.getInstance().findAll().size();
        Dialog last = ShadowDialog.getLatestDialog();
        tap(crop.tv_save);
        // 200 ms of looper time lets the posted work run before the dialog and the store are
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // asked is true only when a new dialog appeared and is showing, so a dialog left from an
        // earlier call does not count.
        boolean asked = ShadowDialog.getLatestDialog() != last && ShadowDialog.getLatestDialog().isShowing();
        // Exactly one outcome must hold: either the dialog asked, or one record was added.
        assertTrue(asked != (PictureDao.getInstance().findAll().size() == before + 1));
        return !asked;
    }

    static View inDialog(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    @Test
    public void unpaidKeepsSavingLocked() {
        assertFalse(save());
        assertEquals("单次使用 ¥1", ((TextView) inDialog(R.id.tv_dialog_single_price)).getText().toString());
        assertEquals("永久会员 ¥9.9", ((TextView) inDialog(R.id.tv_dialog_permanent_price)).getText().toString());

        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the single purchase only toasts; the network is restored right
        // after for the other taps.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        tap(inDialog(R.id.ll_dialog_single));
        assertEquals("网络未连接，请检查网络", ShadowToast.getTextOfLatestToast());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        tap(inDialog(R.id.ll_dialog_single));
        tap(inDialog(R.id.ll_dialog_permanent));
        // Unpaid purchases neither save a record nor unlock anything.
        assertEquals(0, PictureDao.getInstance().findAll().size());
        assertFalse(app().isAdFree());
        assertFalse(app().hasReward());

        tap(inDialog(R.id.ivDismiss));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aTestPaidSinglePurchaseUnlocksExactlyOneSave() throws Exception {
        assertFalse(save());
        PayUtil.setPaidForTest(true);
        tap(inDialog(R.id.ll_dialog_single));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, PictureDao.getInstance().findAll().size());
        // The single purchase saves once and leaves one reward counted, which home shows as the
        // remaining count when toDayShowTimes is 2.
        assertEquals(1, SPUtils.getInstance().getInt("rewardCount"));
        SPUtils.getInstance().put("toDayShowTimes", 2);
        assertEquals("剩余次数：1次", HomeTest.home(HomeTest.startMain()).mRemainderCountTv.getText().toString());

        next(crop, PictureLookActivity.class); // showing the saved result uses the reward
        assertFalse(app().hasReward());
        cropScreen(); // the save closed the crop screen
        assertFalse(save());
    }

    @Test
    public void aTestPaidPermanentPurchaseUnlocksEverySave() throws Exception {
        HomeFragment home = HomeTest.home(HomeTest.startMain());
        assertFalse(save());
        PayUtil.setPaidForTest(true);
        tap(inDialog(R.id.ll_dialog_permanent));
        idle();
        // The permanent purchase sets the VIP flag, and the home fragment started earlier hides
        // its pro and ad icons after idle.
        assertTrue(app().isAdFree());
        assertEquals(View.GONE, home.img_open_pro.getVisibility());
        assertEquals(View.GONE, home.mAdInternalIv.getVisibility());
        assertTrue(save());
        next(crop, PictureLookActivity.class);
        cropScreen();
        assertTrue(save());
    }

    @Test
    public void permissionResultsResumeThePurchases() {
        assertFalse(save());
        tap(inDialog(R.id.ll_dialog_permanent)); // unpaid: stays pending
        PayUtil.setPaidForTest(true);
        crop.onRequestPermissionsResult(2, STORAGE, GRANTED); // restore drops the pending purchase
        // With the pending purchase dropped, code 1 has nothing to pay for, so the VIP flag stays
        // off.
        crop.onRequestPermissionsResult(1, STORAGE, GRANTED);
        assertFalse(app().isAdFree());

        PayUtil.setPaidForTest(false);
        assertFalse(save());
        tap(inDialog(R.id.ll_dialog_permanent));
        PayUtil.setPaidForTest(true);
        crop.onRequestPermissionsResult(1, STORAGE, GRANTED); // the billing permission came: pay again
        assertTrue(app().isAdFree());

        SPUtils.getInstance().put("isAdFree", false);
        // With the flag cleared, code 3 leads to the save going through, and one record is
        // written.
        crop.onRequestPermissionsResult(3, STORAGE, GRANTED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, PictureDao.getInstance().findAll().size());
    }
}
