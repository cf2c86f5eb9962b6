/*
 * Shows the grid-split border colour choices as a horizontal list. Each entry pairs an ARGB colour
 * with its swatch drawable, and BorderColorAdapter handles taps on them.
 */
package com.prinono.j4h.wl0x.fragment;

import android.graphics.Color;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinono.j4h.wl0x.R;
import com.prinono.j4h.wl0x.adapter.BorderColorAdapter;
import com.prinono.j4h.wl0x.base.BaseFragment;
import com.prinono.j4h.wl0x.bean.BorderColor;

import java.util.Arrays;

/**
 * Grid split tab: the border colours; a tap broadcasts graphic_screenshot_cut_border_color.
 */
public class BorderColorFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_split_list;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // requireView throws if the fragment's view does not exist yet, so initViews must run only
        // after the layout has been inflated.
        RecyclerView recyclerView = requireView().findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // The list shows the entries in this order, white first. Each colour int is an opaque ARGB
        // value (alpha byte FF) and is passed on unchanged.
        recyclerView.setAdapter(new BorderColorAdapter(getContext(), Arrays.asList(
                new BorderColor(Color.WHITE, R.drawable.border_white),
                new BorderColor(Color.BLACK, R.drawable.border_black),
                new BorderColor(0xFFFF4D4F, R.drawable.border_red),
                new BorderColor(0xFFFFC53D, R.drawable.border_yellow),
                new BorderColor(0xFF40A9FF, R.drawable.border_blue),
                new BorderColor(0xFF73D13D, R.drawable.border_green))));
    }
}
