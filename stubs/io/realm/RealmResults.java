package io.realm;

import com.google.gson.Gson;

import java.util.AbstractList;
import java.util.List;

/**
 * Stand-in for Realm's query results (see Realm): the rows found, as JSON or deleted together.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final Realm realm;
    private final Class<E> type;
    private final List<E> rows;

    RealmResults(Realm realm, Class<E> type, List<E> rows) {
        this.realm = realm;
        this.type = type;
        this.rows = rows;
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }

    public String asJSON() {
        return new Gson().toJson(rows);
    }

    /**
     * No open write transaction is needed here, unlike Realm, which throws IllegalStateException
     * when none is open.
     */
    public void deleteAllFromRealm() {
        synchronized (Realm.class) {
            realm.table(type).removeIf(row -> rows.stream().anyMatch(found -> found == row));
            realm.write(type);
        }
    }
}
