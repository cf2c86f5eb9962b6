package com.prinono.j4h.wl0x.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.prinono.j4h.wl0x.bean.CropItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid split: cuts a picture into rows x columns, borders each piece and joins them again.
 */
public class BitmapSplitter {
    /**
     * A border width step is this share of the whole picture's width.
     */
    public static final float BORDER_STEP = 1f / 200;
    private static final BitmapSplitter instance = new BitmapSplitter();

    public static BitmapSplitter getInstance() {
        return instance;
    }

    /**
     * Pieces row by row, left to right. Round cells are cut square and rounded by addBorder.
     */
    public List<CropItem> split(Bitmap bitmap, int rows, int columns, boolean round) {
        List<CropItem> items = new ArrayList<>();
        int pieceWidth = bitmap.getWidth() / columns;
        int pieceHeight = bitmap.getHeight() / rows;
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                int[] pixels = new int[pieceWidth * pieceHeight];
                bitmap.getPixels(pixels, 0, pieceWidth, column * pieceWidth, row * pieceHeight, pieceWidth, pieceHeight);
                CropItem item = new CropItem();
                item.bitmap = Bitmap.createBitmap(pixels, pieceWidth, pieceHeight, Bitmap.Config.ARGB_8888);
                items.add(item);
            }
        }
        return items;
    }

    /**
     * The piece at its own size inside a border of borderWidth steps of totalWidth; round clips
     * the piece to a circle.
     */
    public Bitmap addBorder(Bitmap piece, int totalWidth, int borderWidth, boolean round, int color) {
        int border = Math.round(totalWidth * BORDER_STEP * borderWidth);
        int width = piece.getWidth();
        int height = piece.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        if (round) {
            Path circle = new Path();
            circle.addOval(new RectF(0, 0, width, height), Path.Direction.CW);
            canvas.clipPath(circle);
        }
        if (border <= 0 || border * 2 >= Math.min(width, height)) {
            canvas.drawBitmap(piece, 0, 0, null);
            return result;
        }
        canvas.drawColor(color);
        Bitmap inner = Bitmap.createScaledBitmap(piece, width - 2 * border, height - 2 * border, true);
        canvas.drawBitmap(inner, border, border, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /**
     * The pieces back in their cells on one width x height picture.
     */
    public Bitmap merge(List<CropItem> items, int width, int height, int numX, int numY) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        int pieceWidth = width / numX;
        int pieceHeight = height / numY;
        for (int i = 0; i < items.size(); i++) {
            canvas.drawBitmap(items.get(i).bitmap, (i % numX) * pieceWidth, (i / numX) * pieceHeight, null);
        }
        return result;
    }
}
