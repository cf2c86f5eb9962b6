/*
 * Groups pictures under one album name; toString gives the name and picture count, as in
 * "Screenshots (3)".
 */
package com.prinono.j4h.wl0x.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A media store bucket and its pictures.
 */
public class AlbumBean {
    public String name;
    public List<PhotoBean> photos = new ArrayList<>();

    public AlbumBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // The count is read each time, so it follows later changes to photos.
        return name + " (" + photos.size() + ")";
    }
}
