/*
 * Starts MainActivity through its full lifecycle under Robolectric and runs the main looper's
 * pending work. It then walks the window's view tree depth first and prints each visible view that
 * has an app id or text, indented by depth. A view that isn't VISIBLE is skipped together with all
 * its children.
 */
package com.prinono.j4h.wl0x;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: opens the app on its home screen under Robolectric and prints what it shows.
 * Run: mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling the looper lets posted work run before the screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder screen = new StringBuilder("Home screen of " + activity.getString(R.string.app_name) + ":\n");
        print(activity.getWindow().getDecorView(), screen, "");
        System.out.println(screen);
    }

    private static void print(View view, StringBuilder out, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        // Only ids whose top byte is 0x7f, the app package range, get a resource name; framework
        // ids and NO_ID give an empty name.
        String id = (view.getId() >>> 24) == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        // Views with neither an id nor text print nothing, but their children are still visited.
        if (!id.isEmpty() || !text.isEmpty()) {
            out.append(indent).append(view.getClass().getSimpleName()).append(id.isEmpty() ? "" : " #" + id)
                    .append(text.isEmpty() ? "" : " \"" + text + "\"").append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), out, indent + "  ");
            }
        }
    }
}
