/*
 * Measures with the width spec in both directions, so the cell's height always equals its width.
 * After inflation it keeps the child with the badge id in a public field.
 */
package com.prinono.j4h.wl0x.widget.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.prinono.j4h.wl0x.R;

/**
 * A picker cell as tall as it is wide, with its selection badge.
 */
public class SquareRelativeLayout extends RelativeLayout {
    public NumberBadgeView badge;

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        badge = findViewById(R.id.badge);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec as the height spec makes the layout size its height exactly as it
        // sizes its width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
