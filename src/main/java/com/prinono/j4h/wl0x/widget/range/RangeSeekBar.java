/*
 * Adapts a plain 0-to-100 seek bar to the range listener. Each progress change sets the content
 * description to the value in indicatorFormat and reports the progress as both min and max. Drag
 * start and stop are always reported as the left thumb.
 */
package com.prinono.j4h.wl0x.widget.range;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import java.text.DecimalFormat;

/**
 * A seek bar from 0 to 100 with one thumb, reported as the range's left value; its value shows
 * as the thumb's description in the indicator format.
 */
public class RangeSeekBar extends AppCompatSeekBar {
    public DecimalFormat indicatorFormat = new DecimalFormat("0.##");
    public OnRangeChangedListener listener;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The range is fixed at 0 to 100 here, so listeners only ever receive whole numbers in
        // that range.
        setMax(100);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // With the default pattern 0.## a progress of 5 shows as 5. A pattern set later
                // through setIndicatorTextDecimalFormat applies from the next change.
                setContentDescription(indicatorFormat.format(progress));
                // The single value goes out as both ends, so a listener reading min or max gets
                // the same number.
                if (listener != null) listener.onRangeChanged(RangeSeekBar.this, progress, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) listener.onStartTrackingTouch(RangeSeekBar.this, true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) listener.onStopTrackingTouch(RangeSeekBar.this, true);
            }
        });
    }

    public void setIndicatorTextDecimalFormat(String pattern) {
        indicatorFormat = new DecimalFormat(pattern);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }
}
