/*
 * Repository base for remote-detail screens that keeps the robot id given at construction and
 * loads that robot from the local database, falling back to a new APRobot when none is stored. It
 * also sets the toolbar's primary button title to the edit string when the application instance
 * exists.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.remotelisting.remotedetails;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.application.APApp;
import com.raltetor.autopetsandroid.horizontal.controllers.APDatabaseController;
import com.raltetor.autopetsandroid.horizontal.features.toolbarmanaging.settingchanging.APSettingChangingRepository;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APRobot;
import com.raltetor.autopetsandroid.horizontal.utils.APMethod;

public class CRRemoteDetailingRepository extends APSettingChangingRepository implements CRRemoteDetailingContract.Repository {

    private String robotId;

    public CRRemoteDetailingRepository(Integer userId, String robotId) {
        super(userId);

        this.robotId = robotId;
    }

    @Override
    public String getToolbarPrimaryButtonTitle() {

        APApp app = APApp.getApp();
        // Without an application instance the string resource can't be read, so the parent's title
        // is kept.
        if (app == null) {
            return super.getToolbarPrimaryButtonTitle();
        } else {
            return app.getString(R.string.ap_edit_action);
        }
    }

    public String getRobotId() {
        return APMethod.get(this.robotId, "");
    }

    public APRobot getRobot() {
        return APMethod.get(APDatabaseController.loadModel(APRobot.class, this.robotId), new APRobot());
    }
}
