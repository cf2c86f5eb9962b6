/*
 * Gives every item the same 1.5dp inset on all four sides, so neighbouring cells end up 3dp apart
 * and the outer edge keeps 1.5dp.
 */
package com.prinono.j4h.wl0x.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;

/**
 * An even gap around every grid cell.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int gap = SizeUtils.dp2px(1.5f);
        outRect.set(gap, gap, gap, gap);
    }
}
