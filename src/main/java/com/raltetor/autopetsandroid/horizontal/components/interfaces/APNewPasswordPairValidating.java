/*
 * Checks a new password and its confirmation for a presenter whose repository can also supply
 * password alerts, and reports the result through a success or failure handler.
 */
package com.raltetor.autopetsandroid.horizontal.components.interfaces;

import com.raltetor.autopetsandroid.horizontal.base.BaseContract;
import com.raltetor.autopetsandroid.horizontal.controllers.APValidationController;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseSuccessErrorHandling;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APViewAlert;

public interface APNewPasswordPairValidating<V extends BaseContract.View, R extends BaseContract.Repository & APPasswordAlertProviding> extends BaseContract.Presenter<V, R> {

    /**
     * Strength is checked before matching. A weak password gets the detailed alert even when the
     * confirmation differs, and only a valid, matching pair reaches onSuccess.
     */
    default void validateNewPasswordPair(String newPassword, String confirmPassword, APResponseSuccessErrorHandling<APViewAlert> validationHandling) {

        R repo = getRepo();
        if (!APValidationController.hasValidatedNewPassword(newPassword)) {
            // With no repository there is no alert to send, so neither callback fires and the
            // caller hears nothing.
            if (repo == null) { return; }

            validationHandling.onFailure(repo.getInvalidPasswordDetailedAlert());
        }
        else if (!newPassword.equals(confirmPassword)) {
            if (repo == null) { return; }

            validationHandling.onFailure(repo.getInvalidPasswordMatchAlert());
        }
        else { validationHandling.onSuccess(); }
    }
}
