/*
 * Shows the pictures to be spliced in a vertical list. Each row's ImageView is sized in pixels
 * from the item: the first row takes the full height and later rows take heightRatio of theirs. An
 * image matrix scales each bitmap to the row width and pins its bottom edge to the row's bottom.
 * The setters only store values, so the screen must rebind rows after changing the ratio or sort
 * mode. The drag handle passes a touch-down to OnItemDragListener.
 */
package com.prinono.j4h.wl0x.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinono.j4h.wl0x.R;
import com.prinono.j4h.wl0x.bean.PictureItem;
import com.prinono.j4h.wl0x.callback.OnItemDragListener;
import com.prinono.j4h.wl0x.util.ImageUtils;

import java.util.List;

/**
 * The splicing preview: the first picture whole, each next one only its bottom strip of
 * heightRatio of its height. In sort mode every row shows a drag handle.
 */
public class LineSplicingAdapter extends RecyclerView.Adapter<LineSplicingAdapter.ViewHolder> {
    public Context context;
    public List<PictureItem> items;
    /**
     * Share of each later picture's height that stays visible, from 0 to 1; the first row ignores
     * it.
     */
    public float heightRatio;
    public boolean sortMode;
    public OnItemDragListener dragListener;

    public LineSplicingAdapter(Context context, List<PictureItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemDragListener(OnItemDragListener dragListener) {
        this.dragListener = dragListener;
    }

    /**
     * Takes effect only when rows are bound again.
     */
    public void setHeightRatio(float heightRatio) {
        this.heightRatio = heightRatio;
    }

    /**
     * Changes the drag handles only on rows bound after the call.
     */
    public void setSortMode(boolean sortMode) {
        this.sortMode = sortMode;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_line_splicing, parent, false));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PictureItem item = items.get(position);
        // With height 2000 and ratio 0.25 a later row is 500 px tall; row 0 stays 2000.
        int height = position == 0 ? item.height : Math.round(item.height * heightRatio);
        ViewGroup.LayoutParams params = holder.image.getLayoutParams();
        params.width = item.width;
        params.height = height;
        holder.image.setLayoutParams(params);
        Bitmap bitmap = ImageUtils.decodeSampled(item.path, item.width);
        holder.image.setImageBitmap(bitmap);
        if (bitmap != null) {
            // Fit the width and keep the bottom: a strip shows the picture's last lines.
            float scale = 1f * item.width / bitmap.getWidth();
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            // Example: bitmap 540×1000 in a row 1080 wide and 400 tall gives scale 2 and a drawn
            // height of 2000. The shift is 400 − 2000 = −1600, leaving only the last 400 px in
            // view.
            matrix.postTranslate(0, height - bitmap.getHeight() * scale);
            holder.image.setImageMatrix(matrix);
        }
        holder.drag.setVisibility(sortMode ? View.VISIBLE : View.GONE);
        // Touch-down on the handle starts the drag; returning false leaves the touch unconsumed.
        // The listener is set again on each bind, replacing the old one.
        holder.drag.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN && dragListener != null) {
                dragListener.startDrag(holder);
            }
            return false;
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows.
        return items == null ? 0 : items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public ImageView drag;

        public ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_picture);
            drag = view.findViewById(R.id.iv_drag);
        }
    }
}
