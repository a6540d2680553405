/*
 * Contracts for the nickname editor: the view shows and focuses the nickname field, the presenter
 * receives each edit, and the repository reads the stored nickname and sends a new one, reporting
 * the result through a success/failure handler that carries an APViewAlert.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.remotelisting.remotedetails.nicknameediting;

import com.raltetor.autopetsandroid.horizontal.components.interfaces.APRobotNicknameInvalidAlertProviding;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseSuccessErrorHandling;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APViewAlert;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.remotelisting.remotedetails.CRRemoteDetailingContract;

public interface CRNicknameEditingContract {

    interface View extends CRRemoteDetailingContract.View {

        void setNicknameEditText(String nickname);
        void setNicknameEditTextFocused();
    }

    interface Presenter extends CRRemoteDetailingContract.Presenter<View, Repository> {

        void onUserEditNickname(String nickname);
    }

    /**
     * Also supplies the alert shown when a nickname fails validation.
     */
    interface Repository extends CRRemoteDetailingContract.Repository, APRobotNicknameInvalidAlertProviding {

        String getRobotNickname();
        void putRobotNickname(String nickname, APResponseSuccessErrorHandling<APViewAlert> handler);
    }
}
