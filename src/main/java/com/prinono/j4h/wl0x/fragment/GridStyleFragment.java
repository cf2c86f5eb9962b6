/*
 * Shows the grid-split style choices as a horizontal list handed to GridStyleAdapter, which
 * handles the taps.
 */
package com.prinono.j4h.wl0x.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinono.j4h.wl0x.R;
import com.prinono.j4h.wl0x.adapter.GridStyleAdapter;
import com.prinono.j4h.wl0x.base.BaseFragment;
import com.prinono.j4h.wl0x.bean.GridStyle;

import java.util.Arrays;

/**
 * Grid split tab: the grid styles; a tap broadcasts graphic_screenshot_cut_grid_style.
 */
public class GridStyleFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_split_list;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        RecyclerView recyclerView = requireView().findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // Four styles, shown in this order: two with the boolean set and two without. In every
        // entry the two trailing resource arguments are the same icon.
        recyclerView.setAdapter(new GridStyleAdapter(getContext(), Arrays.asList(
                new GridStyle(3, 3, true, R.mipmap.grid_round_3, R.mipmap.grid_round_3),
                new GridStyle(3, 3, false, R.mipmap.grid_square_3, R.mipmap.grid_square_3),
                new GridStyle(2, 2, true, R.mipmap.grid_round_2, R.mipmap.grid_round_2),
                new GridStyle(2, 2, false, R.mipmap.grid_square_2, R.mipmap.grid_square_2))));
    }
}
