/*
 * Abstract base activity for the remote-detail screens. It gives subclasses the signed-in user id
 * and the robot id from the launching intent, and the nickname editor passes both into its
 * repository.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.remotelisting.remotedetails;

import com.raltetor.autopetsandroid.horizontal.controllers.APAuthenticationController;
import com.raltetor.autopetsandroid.horizontal.features.toolbarmanaging.settingchanging.APSettingChangingActivity;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.components.CRConstant;

public abstract class CRRemoteDetailingActivity<V extends CRRemoteDetailingContract.View, R extends CRRemoteDetailingContract.Repository, P extends CRRemoteDetailingContract.Presenter<V, R>> extends APSettingChangingActivity<V, R, P> implements CRRemoteDetailingContract.View {

    public Integer getAuthenticatedUserId() {
        return APAuthenticationController.getAuthenticatedUserId();
    }

    public String getRobotId() {
        // Android returns null here when the intent has no robot-id extra. The repository passes
        // the value through APMethod.get with an empty-string fallback.
        return getIntent().getStringExtra(CRConstant.KEY_ROBOT_ID);
    }
}
