package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

/**
 * Stand-in for Realm's query: a chain of equalTo conditions on one model class, all of which must
 * hold. Fields are found by name among the model's stored fields (see Realm.fields); a name that
 * is not there, or a value of the wrong type, throws IllegalArgumentException as the chain is
 * built. The conditions run against the store when a find method is called.
 */
public class RealmQuery<E extends RealmModel> {

    private static final List<Class<?>> INTEGRAL_TYPES = Arrays.<Class<?>>asList(
        byte.class, short.class, int.class, long.class, Byte.class, Short.class, Integer.class, Long.class);

    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return addCondition(fieldName, value);
    }

    /**
     * Matches any integer field (int, long, Integer, ...) holding the same number.
     */
    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return addCondition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return addCondition(fieldName, value);
    }

    /**
     * The first match in insertion order, or null.
     */
    public E findFirst() {
        List<E> matches = findMatches();
        return matches.isEmpty() ? null : matches.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(findMatches());
    }

    /**
     * Sorted by the named field's value, null first when ascending (last when descending); rows
     * with equal values keep their insertion order.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        Field sortField = Realm.field(clazz, fieldName);
        if (!sortField.getType().isPrimitive() && !Comparable.class.isAssignableFrom(sortField.getType())) {
            throw new IllegalArgumentException("Field '" + fieldName + "' cannot be sorted.");
        }
        Comparator<Comparable> byValue = Comparator.nullsFirst(Comparator.naturalOrder());
        Comparator<E> order = (a, b) -> byValue.compare(
            (Comparable) Realm.read(sortField, a), (Comparable) Realm.read(sortField, b));
        List<E> matches;
        synchronized (Realm.LOCK) {
            matches = findMatches();
            matches.sort(sortOrder == Sort.DESCENDING ? order.reversed() : order);
        }
        return new RealmResults<>(matches);
    }

    private RealmQuery<E> addCondition(String fieldName, Object value) {
        Field field = Realm.field(clazz, fieldName);
        Class<?> type = field.getType();
        boolean fits = value == null ? !type.isPrimitive()
            : value instanceof String ? type == String.class
            : value instanceof Boolean ? type == boolean.class || type == Boolean.class
            : INTEGRAL_TYPES.contains(type);
        if (!fits) {
            throw new IllegalArgumentException("Field '" + fieldName + "' is not of the type of " + value + ".");
        }
        fields.add(field);
        values.add(value);
        return this;
    }

    @SuppressWarnings("unchecked")
    private List<E> findMatches() {
        List<E> matches = new ArrayList<>();
        synchronized (Realm.LOCK) {
            for (RealmModel row : Realm.rowsOf(clazz)) {
                if (matches(row)) {
                    matches.add((E) row);
                }
            }
        }
        return matches;
    }

    private boolean matches(RealmModel row) {
        for (int i = 0; i < fields.size(); i++) {
            Object stored = Realm.read(fields.get(i), row);
            Object wanted = values.get(i);
            boolean same = stored instanceof Number && wanted instanceof Number
                ? ((Number) stored).longValue() == ((Number) wanted).longValue()
                : Objects.equals(stored, wanted);
            if (!same) {
                return false;
            }
        }
        return true;
    }
}
