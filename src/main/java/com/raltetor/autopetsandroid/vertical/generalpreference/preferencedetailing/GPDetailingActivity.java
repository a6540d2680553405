/*
 * Generic base for preference detail screens that ties view, repository and presenter types to the
 * detailing contract on top of the toolbar-managing activity, adding no members.
 */
package com.raltetor.autopetsandroid.vertical.generalpreference.preferencedetailing;

import com.raltetor.autopetsandroid.horizontal.features.toolbarmanaging.APToolbarManagingActivity;

public abstract class GPDetailingActivity<
    V extends GPDetailingContract.View,
    R extends GPDetailingContract.Repository,
    P extends GPDetailingContract.Presenter<V, R>>
    extends APToolbarManagingActivity<V, R, P> {

}
