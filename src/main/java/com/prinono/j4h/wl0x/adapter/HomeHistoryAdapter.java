/*
 * Shows up to ten edit-history images in a horizontal row, loaded with Glide from the local path
 * of each record. Records with create type 2 are drawn unscaled, and all others are
 * center-cropped. A tap opens PictureLookActivity with the tapped index, a MODIFY flag and the
 * whole record list as JSON, so the viewer can page through every record, including those beyond
 * the ten shown.
 */
package com.prinono.j4h.wl0x.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.prinono.j4h.wl0x.PictureLookActivity;
import com.prinono.j4h.wl0x.R;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prinono.j4h.wl0x.bean.ImageRecord;
import com.prinono.j4h.wl0x.util.FileUtils;

import java.util.List;

/**
 * 编辑历史
 */
public class HomeHistoryAdapter extends RecyclerView.Adapter<HomeHistoryAdapter.ViewHolder> {

    public Context context;
    public List<ImageRecord> historyList;

    public HomeHistoryAdapter(Context context, List<ImageRecord> historyList) {
        this.context = context;
        this.historyList = historyList;
    }

    @Override
    public int getItemCount() {
        if (historyList == null) return 0;
        // Caps the row at ten items: with 15 records, indexes 0 to 9 are shown and the remaining
        // five are never bound.
        return historyList.size() > 10 ? 10 : historyList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ImageRecord historyItem = historyList.get(position);
        // The end check uses getItemCount rather than the list size, so with 15 records it is
        // index 9 that gets the 23dp right padding.
        if (position == 0) {
            holder.itemView.setPadding(SizeUtils.dp2px(23.0F), 0, SizeUtils.dp2px(5.0F), 0);
        } else if (position == getItemCount() - 1) {
            holder.itemView.setPadding(SizeUtils.dp2px(5.0F), 0, SizeUtils.dp2px(23.0F), 0);
        } else {
            holder.itemView.setPadding(SizeUtils.dp2px(5.0F), 0, SizeUtils.dp2px(5.0F), 0);
        }
        RequestOptions options;
        // The options are built fresh for each bind, so a recycled row never keeps the crop
        // setting of an earlier record.
        if (historyItem.getCreateType() == 2) {
            options = new RequestOptions();
        } else {
            options = new RequestOptions().centerCrop();
        }
        Glide.with(context)
                .load(FileUtils.toLocalPath(historyItem.getUrl()))
                .apply(options)
                .into(holder.img_history);
        holder.itemView.setOnClickListener(v -> {
            // The whole list is serialized on every tap, so the cost grows with the full history
            // and not only with the ten items shown.
            context.startActivity(new Intent(context, PictureLookActivity.class)
                    .putExtra("MODIFY", true)
                    .putExtra("current_position", position)
                    .putExtra("DATA", new Gson().toJson(historyList)));
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_history, parent, false));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_history)
        public RoundedImageView img_history;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
