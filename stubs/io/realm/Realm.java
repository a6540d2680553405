package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Realm's database. Realm's native library does not load on a JVM, so this keeps the
 * rows in memory, one list per model class, for as long as the process runs; init starts an empty
 * store, as a fresh process would find one.
 *
 * The store keeps its own copies: inserting copies the model's fields (those its classes declare
 * below RealmObject, leaving out static, transient and final ones), so later changes to the
 * caller's object change nothing stored; copyFromRealm hands out detached copies the same way.
 * Query results hold the stored objects themselves. A model held in a field, or in a RealmList,
 * is copied along with its owner rather than kept as a row of its own.
 *
 * Every call may come from any thread: each read and each write runs under one lock. A
 * transaction only marks the calling thread as allowed to write; there is no rollback, and other
 * threads see each write as soon as it is made. Closing releases nothing, as there is only the
 * one shared instance. Left out: configurations, listeners, async queries and migrations, none of
 * which the app calls.
 */
public final class Realm {

    /**
     * Guards rows and every stored object's fields.
     */
    static final Object LOCK = new Object();

    private static final Realm INSTANCE = new Realm();

    private static Map<Class<?>, List<RealmModel>> rows;

    private static final ThreadLocal<Boolean> WRITING = new ThreadLocal<>();

    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    private Realm() {
    }

    /**
     * Called once by the Application at start, before any other call.
     */
    public static void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        synchronized (LOCK) {
            rows = new HashMap<>();
        }
    }

    /**
     * All instances share the one store, so the same instance serves every thread.
     */
    public static Realm getDefaultInstance() {
        synchronized (LOCK) {
            if (rows == null) {
                throw new IllegalStateException("Call Realm.init(Context) before using Realm.");
            }
        }
        return INSTANCE;
    }

    public void close() {
    }

    public void beginTransaction() {
        if (Boolean.TRUE.equals(WRITING.get())) {
            throw new IllegalStateException("The Realm is already in a write transaction on this thread.");
        }
        WRITING.set(true);
    }

    public void commitTransaction() {
        checkInTransaction();
        WRITING.remove();
    }

    /**
     * An object whose class has a @PrimaryKey field replaces the stored object with the same key
     * value (that stored object takes the new field values, so results already handed out show
     * them); any other object is added as a new row.
     */
    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        checkInTransaction();
        synchronized (LOCK) {
            for (RealmModel object : objects) {
                if (object == null) {
                    throw new IllegalArgumentException("Null objects cannot be inserted into Realm.");
                }
                List<RealmModel> classRows = rowsOf(object.getClass());
                Field key = primaryKey(object.getClass());
                RealmModel stored = null;
                for (int i = 0; key != null && stored == null && i < classRows.size(); i++) {
                    if (Objects.equals(read(key, classRows.get(i)), read(key, object))) {
                        stored = classRows.get(i);
                    }
                }
                if (stored != null) {
                    copyFields(object, stored);
                } else {
                    classRows.add(copy(object));
                }
            }
        }
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkInTransaction();
        synchronized (LOCK) {
            remove(new ArrayList<>(rowsOf(clazz)));
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        List<E> copies = new ArrayList<>();
        for (E realmObject : realmObjects) {
            copies.add(copyFromRealm(realmObject));
        }
        return copies;
    }

    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        if (realmObject == null || (realmObject instanceof RealmObject && ((RealmObject) realmObject).removed)) {
            throw new IllegalArgumentException("Only valid objects can be copied from Realm.");
        }
        synchronized (LOCK) {
            return copy(realmObject);
        }
    }

    // Store helpers, shared with RealmQuery and RealmResults. Callers hold LOCK.

    static List<RealmModel> rowsOf(Class<?> clazz) {
        if (rows == null) {
            throw new IllegalStateException("Call Realm.init(Context) before using Realm.");
        }
        return rows.computeIfAbsent(clazz, c -> new ArrayList<>());
    }

    /**
     * Drops each object from its class's rows, matched by identity, and marks it invalid.
     */
    static void remove(Collection<?> objects) {
        checkInTransaction();
        synchronized (LOCK) {
            for (Object object : objects) {
                List<RealmModel> classRows = rowsOf(object.getClass());
                for (int i = 0; i < classRows.size(); i++) {
                    if (classRows.get(i) == object) {
                        classRows.remove(i);
                        if (object instanceof RealmObject) {
                            ((RealmObject) object).removed = true;
                        }
                        break;
                    }
                }
            }
        }
    }

    static void checkInTransaction() {
        if (!Boolean.TRUE.equals(WRITING.get())) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    /**
     * The stored fields of a model class, its own first and then its superclasses' up to
     * RealmObject.
     */
    static List<Field> fields(Class<?> clazz) {
        return FIELDS.computeIfAbsent(clazz, c -> {
            List<Field> fields = new ArrayList<>();
            for (Class<?> k = c; k != null && k != RealmObject.class && k != Object.class; k = k.getSuperclass()) {
                for (Field field : k.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (!field.isSynthetic() && (modifiers & (Modifier.STATIC | Modifier.TRANSIENT | Modifier.FINAL)) == 0) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            return fields;
        });
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + clazz.getSimpleName() + ".");
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T> T copy(T source) {
        try {
            Constructor<?> constructor = source.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            T target = (T) constructor.newInstance();
            copyFields(source, target);
            return target;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(source.getClass().getName() + " needs a no-argument constructor.", e);
        }
    }

    private static void copyFields(Object source, Object target) {
        for (Field field : fields(source.getClass())) {
            try {
                field.set(target, copyValue(field.get(source)));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Models and lists are copied deeply; Date is mutable, so it is copied too. Strings and boxed
     * values are immutable and shared.
     */
    private static Object copyValue(Object value) {
        if (value instanceof RealmModel) {
            return copy(value);
        }
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object element : (RealmList<?>) value) {
                list.add(copyValue(element));
            }
            return list;
        }
        if (value instanceof Date) {
            return ((Date) value).clone();
        }
        if (value instanceof byte[]) {
            return ((byte[]) value).clone();
        }
        return value;
    }
}
