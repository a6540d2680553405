/*
 * Repository base for preference detail screens that keeps the id of the user whose details are
 * shown, fixed at construction.
 */
package com.raltetor.autopetsandroid.vertical.generalpreference.preferencedetailing;

import com.raltetor.autopetsandroid.horizontal.features.toolbarmanaging.APToolbarManagingRepository;
import com.raltetor.autopetsandroid.horizontal.utils.APMethod;

public abstract class GPDetailingRepository extends APToolbarManagingRepository {

    //  VARIABLE
    private Integer userId;

    //  CONSTRUCTOR
    public GPDetailingRepository(Integer userId) {
        this.userId = userId;
    }

    //  PUBLIC
    public Integer getUserId() {
        // 0 is given to APMethod.get alongside the stored id, which as an Integer can be null.
        return APMethod.get(this.userId, 0);
    }

}
