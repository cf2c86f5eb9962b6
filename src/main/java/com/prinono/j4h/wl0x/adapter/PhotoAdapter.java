/*
 * Grid adapter over the SelectionManager's current photos. Each cell loads its thumbnail through
 * the shared image loader and shows its 1-based place among the selected paths. Tapping the badge
 * toggles that path in the selector; tapping the cell goes to the listener with the photo and the
 * tapped view. The same selector supplies the rows, the count and the selection.
 */
package com.prinono.j4h.wl0x.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinono.j4h.wl0x.R;
import com.prinono.j4h.wl0x.bean.PhotoBean;
import com.prinono.j4h.wl0x.picker.ImageLoaderManager;
import com.prinono.j4h.wl0x.picker.SelectionManager;
import com.prinono.j4h.wl0x.widget.picker.SquareRelativeLayout;

/**
 * The picker grid. Each cell is tagged with its path; its badge selects it (mode 1) and shows
 * its place in the selection.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ViewHolder> {
    public SelectionManager selector;
    public OnItemClickListener listener;
    /**
     * Only mode 1 shows the selection badge; every other mode hides it.
     */
    public int mode;

    public interface OnItemClickListener {
        void onItemClick(int position, PhotoBean item, View view);

        void onScroll(String albumName);

        void onEmpty(String albumName);
    }

    public PhotoAdapter(SelectionManager selector, OnItemClickListener listener, int mode) {
        this.selector = selector;
        this.listener = listener;
        this.mode = mode;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Rows come straight from selector.photos, so changing that list needs a notify call on
        // this adapter.
        PhotoBean photo = selector.photos.get(position);
        SquareRelativeLayout cell = (SquareRelativeLayout) holder.itemView;
        cell.setTag(photo.getPath());
        ImageLoaderManager.getInstance().getLoader().load(holder.image, photo.getPath());
        int index = selector.getSelectedPaths().indexOf(photo.getPath());
        // A selected photo that is first in the selection shows "1"; an unselected one has empty
        // text and showIndicator(true).
        cell.badge.setText(index < 0 ? "" : String.valueOf(index + 1));
        cell.badge.showIndicator(index < 0);
        cell.badge.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        // The badge tap works on the path, so the same photo stays selected across albums or
        // reloads that keep the path.
        cell.badge.setOnClickListener(v -> selector.toggle(photo.getPath()));
        // The position is read when the tap happens, so rows moved since binding still report
        // their current index.
        cell.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition(), photo, v));
    }

    @Override
    public int getItemCount() {
        // The count follows selector.photos at each layout pass.
        return selector.photos.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_photo);
        }
    }
}
