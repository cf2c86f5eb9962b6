/*
 * Saves and removes ImageRecord rows in Realm's default instance. save fills in a random id and
 * the current time, and findAll orders by that time. Each delete matches records by id or url
 * inside its own write transaction.
 */
package com.prinono.j4h.wl0x.util;

import com.prinono.j4h.wl0x.bean.ImageRecord;

import java.util.List;
import java.util.UUID;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

/**
 * The saved-picture history.
 */
public class PictureDao {
    private static final PictureDao instance = new PictureDao();

    public static PictureDao getInstance() {
        return instance;
    }

    public void save(String url, String urls, int createType) {
        ImageRecord record = new ImageRecord();
        record.setId(UUID.randomUUID().toString());
        record.setUrl(url);
        record.setUrls(urls);
        record.setTimeStamp(System.currentTimeMillis());
        record.setCreateType(createType);
        // executeTransaction commits the insert when the lambda completes and cancels the write if
        // it throws.
        Realm.getDefaultInstance().executeTransaction(realm -> realm.insert(record));
    }

    /**
     * Newest first.
     */
    public RealmResults<ImageRecord> findAll() {
        // Realm results are live and tied to the calling thread's Realm, so they update as records
        // are saved or deleted.
        return Realm.getDefaultInstance().where(ImageRecord.class).sort("timeStamp", Sort.DESCENDING).findAll();
    }

    public void deleteById(String id) {
        delete("id", new String[]{id});
    }

    public void deleteByIds(List<String> ids) {
        delete("id", ids.toArray(new String[0]));
    }

    public void deleteByUrl(String url) {
        delete("url", new String[]{url});
    }

    public void deleteAll() {
        Realm.getDefaultInstance().executeTransaction(realm -> realm.delete(ImageRecord.class));
    }

    private void delete(String field, String[] values) {
        // Deletes every record whose field equals any of the values, so several records sharing
        // one url all go.
        Realm.getDefaultInstance().executeTransaction(realm -> realm.where(ImageRecord.class).in(field, values).findAll().deleteAllFromRealm());
    }
}
