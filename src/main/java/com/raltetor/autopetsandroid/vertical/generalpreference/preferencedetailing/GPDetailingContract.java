/*
 * Declares empty view, presenter and repository interfaces for preference detail screens, each
 * extending its toolbar-managing counterpart so screen-specific contracts can build on these.
 */
package com.raltetor.autopetsandroid.vertical.generalpreference.preferencedetailing;

import com.raltetor.autopetsandroid.horizontal.features.toolbarmanaging.APToolbarManagingContract;

public interface GPDetailingContract {

    //  VIEW
    interface View extends APToolbarManagingContract.View {

    }

    //  PRESENTER
    interface Presenter<V extends View, R extends Repository> extends APToolbarManagingContract.Presenter<V, R> {

    }

    //  REPOSITORY
    interface Repository extends APToolbarManagingContract.Repository {

    }

}
