/*
 * Abstract presenter base for remote-detail screens; it adds no behaviour and only ties the
 * setting-changing presenter to the remote-detail contract types.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.remotelisting.remotedetails;

import com.raltetor.autopetsandroid.horizontal.features.toolbarmanaging.settingchanging.APSettingChangingPresenter;

public abstract class CRRemoteDetailingPresenter<V extends CRRemoteDetailingContract.View, R extends CRRemoteDetailingContract.Repository> extends APSettingChangingPresenter<V, R> implements CRRemoteDetailingContract.Presenter<V, R> {
}
