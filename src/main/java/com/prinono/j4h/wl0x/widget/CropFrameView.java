/*
 * Draws a grid of numX by numY ovals or rectangles over the largest centred area of the set
 * width-to-height ratio inside the padding. The setters only store values and update() asks for a
 * redraw, so a caller changes settings and then calls update. The stroke grows with the area's
 * width, as that width times BitmapSplitter.BORDER_STEP times borderWidth, and is never thinner
 * than one pixel.
 */
package com.prinono.j4h.wl0x.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.prinono.j4h.wl0x.util.BitmapSplitter;

/**
 * Draws the split grid over the crop area: numX x numY cells, round or square, with the border's
 * colour and width (in BitmapSplitter steps of the area's width).
 */
public class CropFrameView extends View {
    /**
     * Width over height of the crop area; 1 gives a square area.
     */
    public float ratio = 1;
    public int numX = 3;
    public int numY = 3;
    public int borderColor = -1;
    /**
     * Border thickness in steps; 0 still draws, because onDraw raises the stroke to one pixel.
     */
    public int borderWidth;
    public boolean round;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setGrid(int numX, int numY) {
        this.numX = numX;
        this.numY = numY;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setRound(boolean round) {
        this.round = round;
    }

    public void update() {
        invalidate();
    }

    /**
     * The largest centred area of the ratio inside the padding.
     */
    public RectF getCropArea() {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Example: in a view 300 wide and 200 tall with no padding and ratio 1, 300/200 = 1.5 > 1,
        // so the width becomes 200 and the area is 200x200 from left 50, top 0.
        if (width / height > ratio) width = height * ratio;
        else height = width / ratio;
        // Centring uses the full view size rather than the padded box, so uneven padding places
        // the area in the middle of the view, not of the padding.
        float left = (getWidth() - width) / 2;
        float top = (getHeight() - height) / 2;
        return new RectF(left, top, left + width, top + height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF area = getCropArea();
        // Cells split the area evenly as floats, so the grid closes exactly on the area's right
        // and bottom edges.
        float cellWidth = area.width() / numX;
        float cellHeight = area.height() / numY;
        paint.setColor(borderColor);
        // Math.max keeps a border of 0 steps visible as a one-pixel line.
        paint.setStrokeWidth(Math.max(1, area.width() * BitmapSplitter.BORDER_STEP * borderWidth));
        for (int row = 0; row < numY; row++) {
            for (int column = 0; column < numX; column++) {
                RectF cell = new RectF(area.left + column * cellWidth, area.top + row * cellHeight,
                        area.left + (column + 1) * cellWidth, area.top + (row + 1) * cellHeight);
                if (round) canvas.drawOval(cell, paint);
                else canvas.drawRect(cell, paint);
            }
        }
    }
}
