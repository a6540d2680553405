/*
 * Generic presenter base for preference detail screens; it adds nothing to the toolbar-managing
 * presenter beyond narrowing its view and repository types.
 */
package com.raltetor.autopetsandroid.vertical.generalpreference.preferencedetailing;

import com.raltetor.autopetsandroid.horizontal.features.toolbarmanaging.APToolbarManagingPresenter;

public abstract class GPDetailingPresenter<
    V extends GPDetailingContract.View,
    R extends GPDetailingContract.Repository>
    extends APToolbarManagingPresenter<V, R> {

}
