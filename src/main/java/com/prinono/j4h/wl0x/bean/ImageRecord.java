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

    public void realmSet$id(String id) {
        this.id = id;
    }

    public String realmGet$url() {
        return url;
    }

    public void realmSet$url(String url) {
        this.url = url;
    }

    public String realmGet$urls() {
        return urls;
    }

    public void realmSet$urls(String urls) {
        this.urls = urls;
    }

    public void realmSet$timeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int realmGet$createType() {
        return createType;
    }

    public void realmSet$createType(int createType) {
        this.createType = createType;
    }
}
