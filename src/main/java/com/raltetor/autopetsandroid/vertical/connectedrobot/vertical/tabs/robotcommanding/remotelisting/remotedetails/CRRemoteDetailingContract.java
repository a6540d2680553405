/*
 * Declares the view, presenter and repository contracts for the remote-detail screens; each one
 * only extends its setting-changing counterpart, so screens like nickname editing can refine them.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.remotelisting.remotedetails;

import com.raltetor.autopetsandroid.horizontal.features.toolbarmanaging.settingchanging.APSettingChangingContract;

public interface CRRemoteDetailingContract {

    interface View extends APSettingChangingContract.View {}

    interface Presenter<V extends View, R extends Repository> extends APSettingChangingContract.Presenter<V, R> {}

    interface Repository extends APSettingChangingContract.Repository {}
}
