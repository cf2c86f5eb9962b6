/*
 * Data for one home banner page, filled by setters and read field by field when the banner view is
 * built.
 */
package com.prinono.j4h.wl0x.bean;

/**
 * One home banner page. type: 1 line splicing, 2 content screenshots, 3 grid split.
 */
public class BannerItem {
    public int type;
    /**
     * Drawable resource id used as the page background.
     */
    public int backgroundRes;
    /**
     * Image resource id for the main banner picture.
     */
    public int imageRes;
    /**
     * Image resource id for the picture holding the banner's text art.
     */
    public int textImageRes;
    public int textColor;
    public String title;
    public String desc;
    /**
     * Label for the start button, drawn in textColor.
     */
    public String startText;

    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public void setTextImageRes(int textImageRes) {
        this.textImageRes = textImageRes;
    }

    /**
     * A colour resource id.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setStartText(String startText) {
        this.startText = startText;
    }
}
