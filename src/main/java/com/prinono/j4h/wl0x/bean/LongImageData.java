package com.prinono.j4h.wl0x.bean;

import android.net.Uri;

import com.prinono.j4h.wl0x.view.picker.FileChooseInterceptor;

import java.util.ArrayList;

/**
 * The pictures the preview pages through, kept as JSON under "long_image".
 */
public class LongImageData {
    public ArrayList<String> uris = new ArrayList<>();
    /**
     * Not written to JSON: an interceptor only lives in the picker that was given it.
     */
    public transient FileChooseInterceptor interceptor;

    public void setUris(ArrayList<Uri> uris) {
        this.uris.clear();
        for (Uri uri : uris) this.uris.add(uri.toString());
    }

    public ArrayList<Uri> getUris() {
        ArrayList<Uri> list = new ArrayList<>();
        for (String uri : uris) list.add(Uri.parse(uri));
        return list;
    }
}
