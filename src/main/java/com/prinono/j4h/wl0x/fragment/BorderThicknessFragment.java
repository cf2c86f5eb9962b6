/*
 * Hosts the seek bar for the grid-split border width. A user drag broadcasts the raw progress
 * value, and the host can move the bar without broadcasting through setThickness.
 */
package com.prinono.j4h.wl0x.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.SeekBar;

import com.prinono.j4h.wl0x.R;
import com.prinono.j4h.wl0x.base.BaseFragment;

/**
 * Grid split tab: the border width, broadcast as BORDER_RATIO with
 * graphic_screenshot_cut_border_thickness.
 */
public class BorderThicknessFragment extends BaseFragment {
    /**
     * Assigned only in initViews, so calling setThickness before initViews dereferences a null
     * field.
     */
    public SeekBar seekBar;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_border_thickness;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        seekBar = requireView().findViewById(R.id.sb_thickness);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // setProgress also fires onProgressChanged, with fromUser false, so this check
                // keeps setThickness from echoing a broadcast. During a drag, each intermediate
                // progress value sends its own broadcast.
                if (fromUser) {
                    requireContext().sendBroadcast(new Intent("graphic_screenshot_cut_border_thickness").putExtra("BORDER_RATIO", progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    /**
     * Moves the control without broadcasting.
     */
    public void setThickness(int thickness) {
        seekBar.setProgress(thickness);
    }
}
