package io.realm;

/**
 * Stand-in for Realm's model marker: every class the store keeps implements it (the app's
 * BaseContract.Model extends it, and RealmObject implements it). It has no members.
 */
public interface RealmModel {
}
