/*
 * Receives a list of picture uris, or a cancel when no list is produced.
 */
package com.prinono.j4h.wl0x.picker;

import android.net.Uri;

import java.util.ArrayList;

public interface UriCallback {
    void onResult(ArrayList<Uri> uris);

    void onCancel();
}
