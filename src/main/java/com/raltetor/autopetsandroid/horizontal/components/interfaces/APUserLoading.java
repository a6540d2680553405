/*
 * Loads a stored user by id from the database.
 */
package com.raltetor.autopetsandroid.horizontal.components.interfaces;

import android.support.annotation.Nullable;

import com.raltetor.autopetsandroid.horizontal.controllers.APDatabaseController;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APUser;

public interface APUserLoading {

    @Nullable
    default APUser getUser(Integer userId) {
        if (userId == null) { return null; }

        APUser user = APDatabaseController.loadModel(APUser.class, userId);
        // Null is returned for a null id, a missing record, or a record whose id differs from the
        // one requested.
        if (user == null) { return null; }

        // Confirm the loaded user has the requested id
        return userId.equals(user.getId()) ? user : null;
    }
}
