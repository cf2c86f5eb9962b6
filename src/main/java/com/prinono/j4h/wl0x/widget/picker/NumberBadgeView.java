package com.prinono.j4h.wl0x.widget.picker;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A picker cell's badge: an empty ring while unselected, the selection number once selected.
 */
public class NumberBadgeView extends AppCompatTextView {

    public NumberBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * true shows the empty ring, false the number on the selected background.
     */
    public void showIndicator(boolean empty) {
        setSelected(!empty);
    }
}
