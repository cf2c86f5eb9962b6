/*
 * Grid of saved image records with an edit mode for picking several to act on. Binding loads each
 * record's local file into a centre-cropped thumbnail and shows a check for records whose id is in
 * selectedIds. A tap toggles the id and tells the listener in edit mode, and asks the listener to
 * open the record otherwise. setEditMode must be followed by a refresh for the check icons to show
 * or hide.
 */
package com.prinono.j4h.wl0x.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prinono.j4h.wl0x.R;
import com.prinono.j4h.wl0x.bean.ImageRecord;
import com.prinono.j4h.wl0x.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The history grid. In edit mode a tap selects or unselects a record (by id); otherwise it opens it.
 */
public class PictureListAdapter extends RecyclerView.Adapter<PictureListAdapter.ViewHolder> {
    public Context context;
    public List<ImageRecord> pictures;
    /**
     * Ids, not positions, so the selection survives changes to the order of the list.
     */
    public List<String> selectedIds = new ArrayList<>();
    public boolean editMode;
    public ItemActionListener listener;

    public interface ItemActionListener {
        void onSelectionChanged(List<String> selectedIds);

        void onItemClick(int position);
    }

    public PictureListAdapter(Context context, List<ImageRecord> pictures) {
        this.context = context;
        this.pictures = pictures;
    }

    public void setItemActionListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Leaving edit mode empties the selection, the list the screen was handed too.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (!editMode) selectedIds.clear();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_picture_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ImageRecord record = pictures.get(position);
        // The record URL is turned into a local file path before Glide loads it.
        Glide.with(context).load(FileUtils.toLocalPath(record.getUrl())).centerCrop().into(holder.picture);
        holder.check.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // The check shows as selected only when the record's id is in selectedIds.
        holder.check.setSelected(selectedIds.contains(record.getId()));
        holder.itemView.setOnClickListener(v -> {
            if (!editMode) {
                // Outside edit mode the tap goes to the listener with the position captured at
                // bind time.
                listener.onItemClick(position);
                return;
            }
            // remove returns false when the id was absent, so one tap removes a selected id or
            // adds a new one.
            if (!selectedIds.remove(record.getId())) selectedIds.add(record.getId());
            notifyItemChanged(position);
            // The listener gets the live selectedIds list, not a copy, so later taps change what
            // it holds.
            listener.onSelectionChanged(selectedIds);
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no items.
        return pictures == null ? 0 : pictures.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView picture;
        public ImageView check;

        public ViewHolder(View view) {
            super(view);
            picture = view.findViewById(R.id.iv_picture);
            check = view.findViewById(R.id.iv_check);
        }
    }
}
