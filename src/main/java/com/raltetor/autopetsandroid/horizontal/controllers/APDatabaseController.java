/*
 * Wraps the Realm default database for BaseContract.Model types: reads return detached copies,
 * writes run inside their own transaction, and lookups by key go through a query on the id field.
 * getQuery hands out a query bound to a thread-local Realm reference that stays open, while the
 * load, save and delete helpers open a second reference for their copy or transaction and close it
 * before returning. Realm objects are confined to their thread, so a query must be run on the
 * thread that built it.
 */
package com.raltetor.autopetsandroid.horizontal.controllers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.raltetor.autopetsandroid.horizontal.base.BaseContract;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.Collections;
import java.util.List;

public abstract class APDatabaseController {

    private abstract class Key {
        static final String ID = "id";
    }

    /**
     * Runs the query, then copies the live results into plain objects through a separate reference
     * that is closed right after, so the list stays usable once that reference closes; the query's
     * own reference stays open. An empty result gives an empty list.
     */
    public static <M extends BaseContract.Model> List<M> loadModelList(RealmQuery<M> query) {
        List<M> managedModelList = loadManagedModelList(query);
        Realm realm = getRealmDB();
        List<M> copiedModelList = realm.copyFromRealm(managedModelList);
        realm.close();
        return copiedModelList;
    }

    @NonNull
    public static <M extends BaseContract.Model> List<M> loadModelList(Class<M> type) {
        return loadModelList(getQuery(type));
    }

    /**
     * Matches the key against the id field and copies only the first hit; no hit gives null, and
     * the extra reference is still closed.
     */
    @Nullable
    public static <M extends BaseContract.Model, K> M loadModel(Class<M> type, K key) {
        RealmQuery<M> query = getQuery(type, key);
        M managedModel = query.findFirst();
        Realm realm = getRealmDB();
        M copiedModel = managedModel != null ? realm.copyFromRealm(managedModel) : null;
        realm.close();
        return copiedModel;
    }

    public static <M extends BaseContract.Model> void save(M model) {
        if (model == null) {
            return;
        }
        save(Collections.singletonList(model));
    }

    /**
     * insertOrUpdate overwrites rows whose primary key already exists and inserts the rest, all in
     * one transaction; a null list writes nothing, and save(M) routes a single model here as a
     * one-element list.
     */
    public static <M extends BaseContract.Model> void save(List<M> models) {
        if (models == null) {
            return;
        }
        Realm realm = getRealmDB();
        realm.beginTransaction();
        realm.insertOrUpdate(models);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Removes every stored object of the given class in one transaction.
     */
    public static <M extends BaseContract.Model> void delete(Class<M> type) {
        Realm realm = getRealmDB();
        realm.beginTransaction();
        realm.delete(type);
        realm.commitTransaction();
        realm.close();
    }

    public static <M extends BaseContract.Model, K> void delete(Class<M> type, K key) {
        delete(getQuery(type, key));
    }

    public static <M extends BaseContract.Model> RealmQuery<M> getQuery(Class<M> type) {
        return getRealmDB().where(type);
    }

    /**
     * The query and the transaction use the same thread's default Realm, so the matches found here
     * are deleted inside that open transaction and committed together.
     */
    public static <M extends BaseContract.Model> void delete(RealmQuery<M> query) {
        Realm realm = getRealmDB();
        realm.beginTransaction();
        query.findAll().deleteAllFromRealm();
        realm.commitTransaction();
        realm.close();
    }

    /**
     * String and Integer keys are compared with the id field, e.g. key 7 gives
     * where(type).equalTo("id", 7); any other key type, such as a Long, leaves the query null.
     */
    private static <M extends BaseContract.Model, K> RealmQuery<M> getQuery(Class<M> type, K key) {
        RealmQuery<M> query = null;
        if (key instanceof String) {
            query = getQuery(type).equalTo(Key.ID, (String) key);
        } else if (key instanceof Integer) {
            query = getQuery(type).equalTo(Key.ID, (Integer) key);
        }
        return query;
    }

    private static <M extends BaseContract.Model> List<M> getModelList(RealmQuery<M> query) {
        return getRealmDB().copyFromRealm(loadModelList(query));
    }

    /**
     * Each call opens a reference tied to the calling thread: the helpers close theirs once done,
     * while the one under getQuery stays with the query it hands out. Realm must already be set up.
     */
    private static Realm getRealmDB() {
        return Realm.getDefaultInstance();
    }

    private static <M extends BaseContract.Model> List<M> loadManagedModelList(RealmQuery<M> query) {
        return query.findAll();
    }
}
