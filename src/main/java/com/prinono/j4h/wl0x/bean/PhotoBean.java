package com.prinono.j4h.wl0x.bean;

/**
 * A picture from the media store and the album (bucket) it belongs to.
 */
public class PhotoBean {
    public String path;
    public String bucket;

    public PhotoBean(String path, String bucket) {
        this.path = path;
        this.bucket = bucket;
    }

    public String getPath() {
        return path;
    }
}
