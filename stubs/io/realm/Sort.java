package io.realm;

/**
 * Stand-in for Realm's sort order, read by RealmQuery.findAllSorted.
 */
public enum Sort {
    ASCENDING,
    DESCENDING
}
