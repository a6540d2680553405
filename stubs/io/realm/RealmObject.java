package io.realm;

/**
 * Stand-in for Realm's model base class. Its own state is not a stored field: the store copies
 * only the fields its subclasses declare.
 */
public abstract class RealmObject implements RealmModel {

    /**
     * Set by the store when it drops this object, so a caller still holding a query result can
     * tell it is gone. An object the store never held stays valid.
     */
    volatile boolean removed;

    public boolean isValid() {
        return !removed;
    }
}
