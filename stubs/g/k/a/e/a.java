package g.k.a.e;

import android.app.Activity;

import g.k.a.h.d_2;

/**
 * Stand-in for an unidentified outside library's call made before a screen is created; it does
 * nothing.
 */
public class a {
    public static void a(Activity activity, d_2 option) {
    }
}
