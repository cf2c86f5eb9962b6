package io.realm;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Realm, whose native core has no build for this machine: each class's objects are
 * kept as a JSON list in the app's files folder, so they outlive the process.
 */
public class Realm {
    private static final Realm instance = new Realm();
    private static final Map<Class<?>, List<Object>> tables = new HashMap<>();
    private static File folder;

    public interface Transaction {
        void execute(Realm realm);
    }

    public static synchronized void init(Context context) {
        folder = new File(context.getFilesDir(), "realm");
        folder.mkdirs();
        tables.clear();
    }

    public static Realm getDefaultInstance() {
        return instance;
    }

    /**
     * Realm rolls back a transaction whose body throws. Here nothing is undone, because each
     * insert or delete has already written its file.
     */
    public void executeTransaction(Transaction transaction) {
        synchronized (Realm.class) {
            transaction.execute(this);
        }
    }

    /**
     * Realm throws IllegalStateException when insert runs outside a write transaction. This stub
     * accepts the call anyway.
     */
    public void insert(RealmObject object) {
        synchronized (Realm.class) {
            table(object.getClass()).add(object);
            write(object.getClass());
        }
    }

    public void delete(Class<? extends RealmObject> type) {
        synchronized (Realm.class) {
            table(type).clear();
            write(type);
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> type) {
        return new RealmQuery<>(this, type);
    }

    List<Object> table(Class<?> type) {
        synchronized (Realm.class) {
            List<Object> table = tables.get(type);
            if (table == null) {
                table = new ArrayList<>();
                File file = new File(folder, type.getName() + ".json");
                if (file.exists()) {
                    try (Reader reader = new FileReader(file)) {
                        List<Object> stored = new Gson().fromJson(reader, TypeToken.getParameterized(List.class, type).getType());
                        if (stored != null) table.addAll(stored);
                    } catch (IOException e) {
                        throw new IllegalStateException(e);
                    }
                }
                tables.put(type, table);
            }
            return table;
        }
    }

    void write(Class<?> type) {
        synchronized (Realm.class) {
            try (Writer writer = new FileWriter(new File(folder, type.getName() + ".json"))) {
                new Gson().toJson(table(type), writer);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
