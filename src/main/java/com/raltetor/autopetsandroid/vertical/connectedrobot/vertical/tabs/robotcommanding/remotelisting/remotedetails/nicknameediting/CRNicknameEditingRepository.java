/*
 * Nickname-editing repository that reads the nickname of the robot loaded by the parent class and
 * sends changes through APServerController. A save first checks that the robot is stored locally,
 * then patches the nickname for the user and robot ids. A returned robot is saved to the local
 * database before the presenter's handler hears of success, and errors become either a network
 * alert or a generic alert.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.remotelisting.remotedetails.nicknameediting;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.application.APApp;
import com.raltetor.autopetsandroid.horizontal.controllers.APDatabaseController;
import com.raltetor.autopetsandroid.horizontal.controllers.APServerController;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseError;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseSuccessErrorHandling;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseValueHandler;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APViewAlert;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APRobot;
import com.raltetor.autopetsandroid.horizontal.utils.APMethod;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.remotelisting.remotedetails.CRRemoteDetailingRepository;

public class CRNicknameEditingRepository extends CRRemoteDetailingRepository implements CRNicknameEditingContract.Repository {

    /**
     * Package-private constructor, so it can be called only from this package.
     */
    CRNicknameEditingRepository(Integer userId, String robotId) {
        super(userId, robotId);
    }

    @Override
    public String getToolbarTitle() {

        APApp app = APApp.getApp();
        if (app == null) {
            return super.getToolbarTitle();
        } else {
            return app.getString(R.string.cr_editing_toolbar_title_nickname);
        }
    }

    @Override
    public String getRobotNickname() {
        return APMethod.get(getRobot().getNickname(), "");
    }

    @Override
    public void putRobotNickname(String nickname, APResponseSuccessErrorHandling<APViewAlert> handler) {

        // Fails at once with the generic alert when the robot isn't in the local database, so no
        // request is sent.
        if (APDatabaseController.loadModel(APRobot.class, getRobotId()) == null) {
            handler.onFailure(getUnknownViewAlert());
            return;
        }

        APServerController.patchUserRobotNicknameChange(getUserId(), getRobotId(), nickname, new APResponseValueHandler<APRobot, APResponseError>() {

            @Override
            public void onSuccess(APRobot response) {
                super.onSuccess(response);

                // The robot is saved before the handler fires, so the local copy read by
                // getRobotNickname already holds the new nickname when the presenter finishes the
                // screen.
                APDatabaseController.save(response);
                handler.onSuccess();
            }

            @Override
            public void onFailure(APResponseError error) {
                super.onFailure(error);

                // Error code 1 marks a network failure
                switch (error.getCode()) {
                    case APResponseError.CODE_NETWORK: {
                        handler.onFailure(getNetworkViewAlert());
                        break;
                    }
                    default: {
                        handler.onFailure(getUnknownViewAlert());
                        break;
                    }
                }
            }
        });
    }
}
