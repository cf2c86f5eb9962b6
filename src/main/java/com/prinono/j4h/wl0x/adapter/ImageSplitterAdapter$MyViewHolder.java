/*
 * Holder for an image splitter row, with an image view and its container layout as public fields
 * that ImageSplitterAdapter$MyViewHolder_ViewBinding fills.
 */
package com.prinono.j4h.wl0x.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prinono.j4h.wl0x.R;

public class ImageSplitterAdapter$MyViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.img_splitter)
    public ImageView img_splitter;
    @BindView(R.id.ll_splitter)
    public LinearLayout ll_splitter;

    protected ImageSplitterAdapter$MyViewHolder() {
        super(null);
    }
}
