package com.prinono.j4h.wl0x.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.prinono.j4h.wl0x.bean.CropItem;

import java.util.ArrayList;
import java.util.Arrays;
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
     * Pieces row by row, left to right, together covering the whole picture (where it does not
     * divide evenly, pieces differ by a pixel). Round cells are cut square and rounded by addBorder.
     */
    public List<CropItem> split(Bitmap bitmap, int rows, int columns, boolean round) {
        List<CropItem> items = new ArrayList<>();
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                int left = edge(bitmap.getWidth(), column, columns);
                int top = edge(bitmap.getHeight(), row, rows);
                int pieceWidth = edge(bitmap.getWidth(), column + 1, columns) - left;
                int pieceHeight = edge(bitmap.getHeight(), row + 1, rows) - top;
                int[] pixels = new int[pieceWidth * pieceHeight];
                bitmap.getPixels(pixels, 0, pieceWidth, left, top, pieceWidth, pieceHeight);
                CropItem item = new CropItem();
                item.bitmap = Bitmap.createBitmap(pixels, pieceWidth, pieceHeight, Bitmap.Config.ARGB_8888);
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Where cell index of count cells starts along a side of the given length.
     */
    private static int edge(int length, int index, int count) {
        return length * index / count;
    }

    /**
     * The piece at its own size inside a border of borderWidth steps of totalWidth; round clears
     * what lies outside the cell's circle and draws the border as a ring along it.
     */
    public Bitmap addBorder(Bitmap piece, int totalWidth, int borderWidth, boolean round, int color) {
        int border = Math.round(totalWidth * BORDER_STEP * borderWidth);
        int width = piece.getWidth();
        int height = piece.getHeight();
        int[] pixels = new int[width * height];
        boolean framed = border > 0 && border * 2 < Math.min(width, height);
        if (framed) {
            Arrays.fill(pixels, color);
            int innerWidth = width - 2 * border;
            int innerHeight = height - 2 * border;
            int[] inner = new int[innerWidth * innerHeight];
            Bitmap.createScaledBitmap(piece, innerWidth, innerHeight, true).getPixels(inner, 0, innerWidth, 0, 0, innerWidth, innerHeight);
            for (int y = 0; y < innerHeight; y++) {
                System.arraycopy(inner, y * innerWidth, pixels, (y + border) * width + border, innerWidth);
            }
        } else {
            piece.getPixels(pixels, 0, width, 0, 0, width, height);
        }
        if (round) {
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    float dx = x + 0.5f - width / 2f;
                    float dy = y + 0.5f - height / 2f;
                    if (inEllipse(dx, dy, width / 2f, height / 2f)) {
                        if (framed && !inEllipse(dx, dy, width / 2f - border, height / 2f - border)) pixels[y * width + x] = color;
                    } else {
                        pixels[y * width + x] = 0;
                    }
                }
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * The pieces back in their cells on one width x height picture.
     */
    public Bitmap merge(List<CropItem> items, int width, int height, int numX, int numY) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        for (int i = 0; i < items.size(); i++) {
            canvas.drawBitmap(items.get(i).bitmap, edge(width, i % numX, numX), edge(height, i / numX, numY), null);
        }
        return result;
    }

    private static boolean inEllipse(float dx, float dy, float radiusX, float radiusY) {
        return (dx / radiusX) * (dx / radiusX) + (dy / radiusY) * (dy / radiusY) <= 1;
    }
}
