/*
 * Holds the nickname the user is typing and decides what a save tap does. On bind it fills the
 * field with the stored nickname. On save it finishes unchanged if nothing differs, shows the
 * repository's invalid-nickname alert if validation fails, and otherwise shows progress and asks
 * the repository to send the nickname. On success it closes with a changed result; on failure it
 * shows the returned alert.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.remotelisting.remotedetails.nicknameediting;

import com.raltetor.autopetsandroid.horizontal.controllers.APValidationController;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseSuccessErrorHandling;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APViewAlert;
import com.raltetor.autopetsandroid.horizontal.utils.APMethod;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.remotelisting.remotedetails.CRRemoteDetailingPresenter;

public class CRNicknameEditingPresenter extends CRRemoteDetailingPresenter<CRNicknameEditingContract.View, CRNicknameEditingContract.Repository> implements CRNicknameEditingContract.Presenter {

    /**
     * Starts empty and changes only through onUserEditNickname.
     */
    private String editedNickname = "";

    @Override
    public void onBindView() {
        super.onBindView();

        getView().setNicknameEditText(getRepo().getRobotNickname());
    }

    @Override
    public void onUserTapToolbarPrimaryButton() {
        super.onUserTapToolbarPrimaryButton();

        CRNicknameEditingContract.View view = getView();
        if (view == null) return;

        view.setNicknameEditTextFocused();
    }

    @Override
    public void onUserEditNickname(String nickname) {
        this.editedNickname = APMethod.get(nickname, "");
    }

    @Override
    public void onUserTapSaveButton() {

        CRNicknameEditingContract.View view = getView();
        CRNicknameEditingContract.Repository repo = getRepo();

        if (view == null || repo == null) return;

        // Compares the typed text with the stored nickname. For example, stored "Rex" and typed
        // "Rex" finishes without a change, before any validation or server call.
        if (!hasSettingChanged()) {
            view.finishWithoutChangedSetting();
            return;
        }

        if (!APValidationController.hasValidatedRobotNickname(this.editedNickname)) {
            view.showGenericAlert(repo.getRobotNicknameInvalidAlert());
            return;
        }

        view.showProgressAlert();

        // Both handler outcomes hide the progress alert shown just above, so any new outcome path
        // must also call hideProgressAlert.
        repo.putRobotNickname(editedNickname, new APResponseSuccessErrorHandling<APViewAlert>() {
            @Override
            public void onSuccess() {
                view.hideProgressAlert();
                view.finishWithChangedSetting();
            }

            @Override
            public void onFailure(APViewAlert error) {
                view.hideProgressAlert();
                view.showGenericAlert(error);
            }
        });
    }

    @Override
    public boolean hasSettingChanged() {
        CRNicknameEditingContract.Repository repo = getRepo();
        // Without a repository there is nothing to compare against, so it reports no change.
        return repo != null && (!repo.getRobotNickname().equals(editedNickname));
    }
}
