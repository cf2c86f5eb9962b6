/*
 * Drives the notice screens under Robolectric. The web screen loads the URL stored under "myUrl",
 * shows the page title, and hides its tips once progress passes 40. Its close icon steps back
 * through page history before finishing the screen, and the screen closes at once when no URL is
 * stored. The settings screen opens the precautions screen, and each back icon finishes its own
 * screen.
 */
package com.prinono.j4h.wl0x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.blankj.utilcode.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class WebAndNoticeTest extends TestSupport {

    @Test
    public void urlScreenLoadsTheSavedPageAndFollowsItsProgress() throws Exception {
        File page = new File(app().getCacheDir(), "notice.html");
        try (FileWriter writer = new FileWriter(page)) {
            writer.write("<html><head><title>Notice</title></head><body>notice</body></html>");
        }
        // The URL must be stored before the screen is built, because the screen reads it during
        // setup. resetOutside clears preferences before each test, which is why the next test
        // finds none.
        SPUtils.getInstance().put("myUrl", "file://" + page.getPath());
        UrlActivity activity = Robolectric.buildActivity(UrlActivity.class).setup().get();
        WebView web = activity.agentWeb.getWebCreator().getWebView();
        assertEquals(activity.ll_web, web.getParent());
        ShadowWebView shadow = shadowOf(web);
        assertEquals("file://" + page.getPath(), shadow.getLastLoadedUrl());

        // The title and progress calls are made by hand on the chrome client the screen installed,
        // and the test checks that the screen reacts to each one.
        shadow.getWebChromeClient().onReceivedTitle(web, "Notice");
        assertEquals("Notice", activity.tv_web_title.getText().toString());
        // Progress 40 leaves the tips showing and 70 hides them, so the screen's cut-off lies
        // above 40 and at most 70.
        shadow.getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, activity.tv_tips.getVisibility());
        shadow.getWebChromeClient().onProgressChanged(web, 70);
        assertEquals(View.INVISIBLE, activity.tv_tips.getVisibility());

        // While there is history to go back to, the close icon goes back one page instead of
        // finishing. Once there is none, the same icon finishes the screen.
        shadow.setCanGoBack(true);
        tap(activity.iv_close);
        assertEquals(1, shadow.getGoBackInvocations());
        shadow.setCanGoBack(false);
        tap(activity.iv_close);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void urlScreenClosesAtOnceWithoutASavedUrl() {
        UrlActivity activity = Robolectric.buildActivity(UrlActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingOpensPrecautionsAndTheNoticesGoBack() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(setting.findViewById(R.id.rl_precautions));
        PrecautionsActivity precautions = next(setting, PrecautionsActivity.class);
        assertEquals(app().getString(R.string.copyright), precautions.tvCopyright.getText().toString());
        tap(precautions.findViewById(R.id.back_icon));
        assertTrue(precautions.isFinishing());
        tap(setting.findViewById(R.id.back_icon));
        assertTrue(setting.isFinishing());
    }
}
