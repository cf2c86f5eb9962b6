/*
 * Shows a horizontal row of border color swatches and marks exactly one of them with a frame.
 * Tapping a swatch moves the mark to it, rebinds every row, and sends a broadcast with the action
 * "graphic_screenshot_cut_border_color" that carries the swatch's color under "BORDER_C". The
 * selected index belongs to the adapter and changes only through taps.
 */
package com.prinono.j4h.wl0x.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prinono.j4h.wl0x.R;

import com.blankj.utilcode.util.SizeUtils;
import com.prinono.j4h.wl0x.bean.BorderColor;

import java.util.List;

/**
 * 边框颜色
 */
public class BorderColorAdapter extends RecyclerView.Adapter<BorderColorAdapter.ViewHolder> {
    public Context context;
    public List<BorderColor> borderColors;
    /**
     * Starts at 0, so the first swatch is framed before any tap; it is not checked against the
     * list size.
     */
    public int selectedPosition = 0;

    public BorderColorAdapter(Context context, List<BorderColor> borderColors) {
        this.context = context;
        this.borderColors = borderColors;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_border_color, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BorderColor borderColor = borderColors.get(position);
        // Only the outer ends get an 18dp margin. In a one-item list the first branch wins, so
        // that item gets left padding only.
        if (position == 0) {
            holder.itemView.setPadding(SizeUtils.dp2px(18.0F), 0, 0, 0);
        } else if (position == borderColors.size() - 1) {
            holder.itemView.setPadding(0, 0, SizeUtils.dp2px(18.0F), 0);
        } else {
            holder.itemView.setPadding(0, 0, 0, 0);
        }
        holder.img_grid.setImageResource(borderColor.imageRes);
        if (position == selectedPosition) {
            holder.img_frame.setVisibility(View.VISIBLE);
        } else {
            holder.img_frame.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(v -> {
            // The position is the one captured at bind time. notifyDataSetChanged rebinds every
            // row, which hides the old frame and shows the new one.
            selectedPosition = position;
            notifyDataSetChanged();
            Intent intent = new Intent();
            intent.putExtra("BORDER_C", borderColor.color);
            intent.setAction("graphic_screenshot_cut_border_color");
            context.sendBroadcast(intent);
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return borderColors == null ? 0 : borderColors.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_frame)
        public ImageView img_frame;
        @BindView(R.id.img_grid)
        public ImageView img_grid;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
