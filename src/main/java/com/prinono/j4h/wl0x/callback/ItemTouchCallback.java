/*
 * Lets the user reorder the rows of a LineSplicingAdapter by dragging them vertically.
 * getMovementFlags allows only up and down moves with no swipe. onMove swaps entries in the
 * adapter's items list and reports the move, and clearView rebinds all rows after the drop.
 * Long-press dragging is off, so a drag begins only when other code hands a view holder to an
 * ItemTouchHelper built on this callback.
 */
package com.prinono.j4h.wl0x.callback;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.prinono.j4h.wl0x.adapter.LineSplicingAdapter;

import java.util.Collections;

/**
 * Moves a dragged row up or down the list. Drags start from the row's handle only.
 */
public class ItemTouchCallback extends ItemTouchHelper.Callback {
    public Context context;
    public LineSplicingAdapter adapter;

    public ItemTouchCallback(Context context, LineSplicingAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder from, @NonNull RecyclerView.ViewHolder to) {
        int fromPosition = from.getAdapterPosition();
        int toPosition = to.getAdapterPosition();
        // Each step swaps the two neighbouring entries, so the list always matches the order on
        // screen; it must be the same list the adapter binds from.
        Collections.swap(adapter.items, fromPosition, toPosition);
        adapter.notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    /**
     * Rebinds every row once the drop ends, so the first row shows whole again.
     */
    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Posted so the full rebind runs after clearView and the helper's own cleanup of the
        // dropped row have returned, not in the middle of them.
        recyclerView.post(adapter::notifyDataSetChanged);
    }
}
