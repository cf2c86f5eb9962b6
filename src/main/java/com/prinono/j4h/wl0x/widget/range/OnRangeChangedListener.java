/*
 * RangeSeekBar's callbacks: value changes with their source, and a thumb's drag starting and
 * stopping.
 */
package com.prinono.j4h.wl0x.widget.range;

public interface OnRangeChangedListener {
    void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser);

    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
