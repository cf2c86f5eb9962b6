package com.prinono.j4h.wl0x.bean;

import io.realm.RealmObject;

/**
 * One saved picture: url is its file name in the save folder; urls lists the grid pieces
 * (createType 2) as comma-separated names. createType: 0 crop, 1 line splicing, 2 grid split.
 */
public class ImageRecord extends RealmObject {
    private String id;
    private String url;
    private String urls;
    private long timeStamp;
    private int createType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrls() {
        return urls;
    }

    public void setUrls(String urls) {
        this.urls = urls;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getCreateType() {
        return createType;
    }

    public void setCreateType(int createType) {
        this.createType = createType;
    }
}
