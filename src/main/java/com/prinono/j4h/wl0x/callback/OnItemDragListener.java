/*
 * Lets a row ask its host to start dragging that row's view holder.
 */
package com.prinono.j4h.wl0x.callback;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemDragListener {
    void startDrag(RecyclerView.ViewHolder viewHolder);
}
