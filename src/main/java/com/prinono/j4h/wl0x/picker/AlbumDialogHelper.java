/*
 * Builds the album list for the picker popup. attach stores the activity, list view and listener,
 * and load uses all three, so attach must come first. load queries the media store once, groups
 * the pictures by bucket name, puts the all-pictures album at index 0 and sends taps to the
 * listener.
 */
package com.prinono.j4h.wl0x.picker;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.prinono.j4h.wl0x.R;
import com.prinono.j4h.wl0x.bean.AlbumBean;
import com.prinono.j4h.wl0x.bean.PhotoBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The album list of the picker's popup: all pictures first, then one entry per media store bucket.
 */
public class AlbumDialogHelper {
    public Activity activity;
    public ListView listView;
    public OnAlbumSelectListener listener;
    public List<AlbumBean> albums = new ArrayList<>();

    public interface OnAlbumSelectListener {
        void onAlbumSelected(AlbumBean album);
    }

    public void attach(Activity activity, ListView listView, OnAlbumSelectListener listener) {
        this.activity = activity;
        this.listView = listView;
        this.listener = listener;
    }

    public void load() {
        // LinkedHashMap keeps buckets in the order of their first picture. Because the query is
        // sorted newest first, the album holding the most recent picture is listed first.
        Map<String, AlbumBean> buckets = new LinkedHashMap<>();
        AlbumBean all = new AlbumBean(activity.getString(R.string.all_pictures));
        all.photos = SelectionManager.queryPhotos(activity);
        for (PhotoBean photo : all.photos) {
            AlbumBean album = buckets.get(photo.bucket);
            if (album == null) {
                album = new AlbumBean(photo.bucket);
                buckets.put(photo.bucket, album);
            }
            album.photos.add(photo);
        }
        albums = new ArrayList<>(buckets.values());
        // Inserted at the front after the buckets are built, so click position 0 is all pictures
        // and every other position indexes the same albums list.
        albums.add(0, all);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, albums));
        listView.setOnItemClickListener((parent, view, position, id) -> listener.onAlbumSelected(albums.get(position)));
    }
}
