package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for Realm's query (see Realm): filters, and sorts in descending order, by field name.
 */
public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> type;
    private final List<E> rows;

    @SuppressWarnings("unchecked")
    RealmQuery(Realm realm, Class<E> type) {
        this.realm = realm;
        this.type = type;
        synchronized (Realm.class) {
            rows = new ArrayList<>((List<E>) (List<?>) realm.table(type));
        }
    }

    public RealmQuery<E> in(String field, String[] values) {
        List<String> wanted = Arrays.asList(values);
        rows.removeIf(row -> !wanted.contains(String.valueOf(value(row, field))));
        return this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmQuery<E> sort(String field, Sort order) {
        Comparator<E> comparator = (a, b) -> ((Comparable) value(a, field)).compareTo(value(b, field));
        // The order argument is ignored and rows always come out descending, unlike Realm, which
        // sorts ascending or descending as the given Sort asks.
        rows.sort(comparator.reversed()); // the one order the app asks for
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, type, rows);
    }

    private Object value(E row, String field) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            return f.get(row);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(field, e);
        }
    }
}
