package com.prinono.j4h.wl0x.bean;

/**
 * A grid of numX columns and numY rows, round or square cells.
 */
public class GridStyle {
    public int numX;
    public int numY;
    public boolean isRound;
    public int imageRes;
    public int selectedImageRes;

    public GridStyle(int numX, int numY, boolean isRound, int imageRes, int selectedImageRes) {
        this.numX = numX;
        this.numY = numY;
        this.isRound = isRound;
        this.imageRes = imageRes;
        this.selectedImageRes = selectedImageRes;
    }
}
