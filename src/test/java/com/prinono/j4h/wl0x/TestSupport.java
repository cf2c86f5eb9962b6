package com.prinono.j4h.wl0x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;



import com.bafenyi.zh.bafenyipaylib.PayUtil;
import com.blankj.utilcode.util.SPUtils;
import com.prinono.j4h.wl0x.app.App;
import com.prinono.j4h.wl0x.base.BaseActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helpers: taps as a person makes them, real picture files, the media store, and screens
 * started from the intents the app sends.
 */
public abstract class TestSupport {
    public static final List<String[]> mediaRows = new ArrayList<>();

    @Before
    public void resetOutside() {
        PayUtil.setPaidForTest(false);
        mediaRows.clear();
        // blankj keeps one SPUtils across tests: start each test with empty preferences
        SPUtils.getInstance().clear();
        // the clock starts again each test, the last tap's time must too
        BaseActivity.lastClickTime = -BaseActivity.RAPID_CLICK_MS;
    }

    public static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A tap, a second after the last one (the app drops rapid taps).
     */
    public static void tap(View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
        idle();
    }

    public static void grantStorage() {
        shadowOf((Application) app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * A PNG whose top half is top and bottom half bottom.
     */
    public static File picture(File dir, String name, int width, int height, int top, int bottom) throws IOException {
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) bitmap.setPixel(x, y, y < height / 2 ? top : bottom);
        }
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    public static File saveFolder() {
        return new File(app().getSavePath());
    }

    /**
     * The home screen after a save: still open, its history showing the new picture first.
     */
    public static void assertHomeShows(MainActivity main, String url) {
        assertFalse(main.isFinishing());
        assertEquals(url, HomeTest.home(main).historyList.get(0).getUrl());
    }

    /**
     * Starts the screen the activity asked for last, as the system would.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent.getComponent() == null) intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The media store: pictures registered with media(path, bucket).
     */
    public static void media(String path, String bucket) {
        if (mediaRows.isEmpty()) Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        mediaRows.add(new String[]{path, bucket});
    }

    public static class MediaProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : mediaRows) cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
