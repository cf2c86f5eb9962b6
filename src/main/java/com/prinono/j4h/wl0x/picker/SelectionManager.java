/*
 * Backs the picker grid and its selection. init binds a PhotoAdapter and scroll reporting to a
 * recycler view and loads every media store picture; setAlbum then narrows the grid to one album.
 * toggle and setSelected edit selectedPaths, which keeps pick order and also serves the preview.
 * The adapter reads photos and the selection from this object, so each change ends in a full
 * notifyDataSetChanged.
 */
package com.prinono.j4h.wl0x.picker;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinono.j4h.wl0x.R;
import com.prinono.j4h.wl0x.adapter.PhotoAdapter;
import com.prinono.j4h.wl0x.bean.AlbumBean;
import com.prinono.j4h.wl0x.bean.PhotoBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The picker's grid: the pictures of the chosen album (all at first) and the selection, in the
 * order the pictures were picked.
 */
public class SelectionManager {
    public Activity activity;
    public PhotoAdapter adapter;
    public PickerCallback callback;
    public AlbumBean album;
    public List<PhotoBean> photos = new ArrayList<>();
    public final ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * The cap that toggle checks. Lowering it below the current selection size removes nothing; it
     * only blocks further additions.
     */
    public int maxCount;

    /**
     * Every picture in the media store, newest first.
     */
    public static List<PhotoBean> queryPhotos(Context context) {
        List<PhotoBean> photos = new ArrayList<>();
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // Reads the DATA file path and the bucket name, newest first. A null cursor ends the loop
        // with an empty list, and try-with-resources skips a null resource and otherwise closes
        // the cursor.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                photos.add(new PhotoBean(cursor.getString(0), cursor.getString(1)));
            }
        }
        return photos;
    }

    public void init(Activity activity, RecyclerView recyclerView, PhotoAdapter.OnItemClickListener listener, int maxCount, int rowCount, int mode) {
        this.activity = activity;
        this.maxCount = maxCount;
        adapter = new PhotoAdapter(this, listener, mode);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // Fires on every scroll step, so the listener gets the album name repeatedly.
                listener.onScroll(getAlbumName());
            }
        });
        photos = queryPhotos(activity);
        adapter.notifyDataSetChanged();
        // album is still null at this point, so onEmpty receives the all-pictures name.
        if (photos.isEmpty()) listener.onEmpty(getAlbumName());
    }

    public void attach(PickerCallback callback) {
        this.callback = callback;
    }

    public String getAlbumName() {
        return album == null ? activity.getString(R.string.all_pictures) : album.getName();
    }

    public void setAlbum(AlbumBean album) {
        this.album = album;
        // The grid uses the album's own list, not a copy, so any change to that list shows in the
        // grid.
        photos = album.photos;
        adapter.notifyDataSetChanged();
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public ArrayList<String> getSelectedPaths() {
        return selectedPaths;
    }

    public void setSelected(ArrayList<String> paths) {
        selectedPaths.clear();
        // A null argument just clears the selection. Duplicate paths are kept as given.
        if (paths != null) selectedPaths.addAll(paths);
        refreshGrid();
    }

    /**
     * Selects or unselects a picture; past maxCount it only shows a toast.
     */
    public void toggle(String path) {
        // remove also serves as the membership test: a selected path is dropped, and any other
        // path is appended, so order stays pick order. With maxCount 9 and nine picked, a tenth
        // tap only shows the toast and leaves the grid untouched.
        if (!selectedPaths.remove(path)) {
            if (selectedPaths.size() >= maxCount) {
                Toast.makeText(activity, activity.getString(R.string.max_num, maxCount), Toast.LENGTH_SHORT).show();
                return;
            }
            selectedPaths.add(path);
        }
        refreshGrid();
    }

    /**
     * The preview shares the selection rules but has no grid to refresh.
     */
    private void refreshGrid() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /**
     * The pictures of the grid as file uris, in grid order.
     */
    public void requestUris(UriCallback uriCallback) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (PhotoBean photo : photos) uris.add(Uri.fromFile(new File(photo.getPath())));
        // Built from photos, the whole current album rather than the selection. onCancel is never
        // called here.
        uriCallback.onResult(uris);
    }
}
