package io.realm;

import java.util.AbstractList;
import java.util.List;

/**
 * Stand-in for Realm's query results: a read-only list of the stored objects that matched, taken
 * when the query ran (it does not follow later writes).
 */
public class RealmResults<E extends RealmModel> extends AbstractList<E> {

    private final List<E> items;

    RealmResults(List<E> items) {
        this.items = items;
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    /**
     * Drops every held object from the store (they become invalid) and empties these results.
     * Must run inside a transaction. Returns whether anything was held.
     */
    public boolean deleteAllFromRealm() {
        Realm.remove(items);
        boolean hadItems = !items.isEmpty();
        items.clear();
        return hadItems;
    }
}
