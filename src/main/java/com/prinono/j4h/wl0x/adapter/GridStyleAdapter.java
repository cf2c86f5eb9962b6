/*
 * Lists the grid layout styles as a horizontal row of thumbnails, with one style selected. The
 * selected style uses its selected image and a visible frame, and every other style uses its plain
 * image. A tap makes that style selected, redraws the list and sends a broadcast with the action
 * "graphic_screenshot_cut_grid_style", carrying the column count, row count and round flag as
 * NUM_X, NUM_Y and IS_ROUND.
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
import com.prinono.j4h.wl0x.bean.GridStyle;

import java.util.List;

/**
 * 网格样式适配器
 */
public class GridStyleAdapter extends RecyclerView.Adapter<GridStyleAdapter.ViewHolder> {
    public Context context;
    public List<GridStyle> gridStyles;
    /**
     * Index of the highlighted style; the first style is highlighted until the user taps another.
     */
    public int selectedPosition = 0;

    public GridStyleAdapter(Context context, List<GridStyle> gridStyles) {
        this.context = context;
        this.gridStyles = gridStyles;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_style, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GridStyle gridStyle = gridStyles.get(position);
        // Each inner edge gets 1dp, so two neighbours sit 2dp apart, and the two outer ends get
        // 15dp. A single-item list takes the first branch.
        if (position == 0) {
            holder.itemView.setPadding(SizeUtils.dp2px(15.0F), 0, SizeUtils.dp2px(1.0F), 0);
        } else if (position == gridStyles.size() - 1) {
            holder.itemView.setPadding(SizeUtils.dp2px(1.0F), 0, SizeUtils.dp2px(15.0F), 0);
        } else {
            holder.itemView.setPadding(SizeUtils.dp2px(1.0F), 0, SizeUtils.dp2px(1.0F), 0);
        }
        // The image and the frame have to be set in both branches, because a recycled row may
        // still show the state of an earlier position.
        if (position == selectedPosition) {
            holder.img_grid.setImageResource(gridStyle.selectedImageRes);
            holder.img_frame.setVisibility(View.VISIBLE);
        } else {
            holder.img_grid.setImageResource(gridStyle.imageRes);
            holder.img_frame.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(v -> {
            // Uses the bind-time position; the full notify rebinds every row, so the old selection
            // is redrawn unselected.
            selectedPosition = position;
            notifyDataSetChanged();
            Intent intent = new Intent();
            intent.putExtra("NUM_X", gridStyle.numX);
            intent.putExtra("NUM_Y", gridStyle.numY);
            intent.putExtra("IS_ROUND", gridStyle.isRound);
            intent.setAction("graphic_screenshot_cut_grid_style");
            context.sendBroadcast(intent);
        });
    }


    @Override
    public int getItemCount() {
        // Treats a null list as empty.
        return gridStyles == null ? 0 : gridStyles.size();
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
