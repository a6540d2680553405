/*
 * Runs the sign-in screen. It checks the typed email and password, sends sign-in and
 * forgot-password requests through the repository, and keeps the screen's state in three
 * BehaviorSubjects: the pending alert, password visibility and whether the forgot-password dialog
 * is open. Taps and server responses only push values into these subjects. The subscribers set up
 * in onBindView turn each value into view calls, and onStartWithAttachedView replays the current
 * values after the view comes back. Hiding a generic alert clears it and may reopen or close the
 * forgot-password dialog.
 */
package com.raltetor.autopetsandroid.vertical.userconnecting.vertical.signin;

import com.raltetor.autopetsandroid.horizontal.base.BasePresenter;
import com.raltetor.autopetsandroid.horizontal.controllers.APValidationController;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APActionViewAlert;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseValueHandler;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APViewAlert;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APUser;

import rx.subjects.BehaviorSubject;

/**
 * Interacts with the {@link UCSignInContract.Repository} in response to input from the {@link UCSignInContract.View}.
 *
 */

public class UCSignInPresenter
        extends BasePresenter<UCSignInContract.View, UCSignInContract.Repository>
        implements UCSignInContract.Presenter {


    // Subjects (need occurrence-retention)
    private BehaviorSubject<APViewAlert> alert = BehaviorSubject.create();
    /**
     * Starts false, so getValue never returns null and onUserTapShowHidePassword can negate it
     * directly.
     */
    private BehaviorSubject<Boolean> isShowingPassword = BehaviorSubject.create(false);
    private BehaviorSubject<Boolean> isShowingForgotPasswordAlertDialog = BehaviorSubject.create(false);

    // Local Data
    private APViewAlert forgotPasswordEmailAlert;
    private APViewAlert signInEmailAlert;
    private APViewAlert signInPasswordAlert;
    /**
     * Holds the last email typed into the forgot-password dialog. It is written into the dialog
     * each time the dialog opens and set to null when it closes.
     */
    private String forgotPasswordEmailText;


    // Lifecycle

    @Override
    public void onPresenterCreated() {
        super.onPresenterCreated();

        UCSignInContract.Repository repo = getRepo();
        if (repo == null) {
            return;
        }

        // The two email alerts are separate objects with the same text. onUserHideGenericAlert
        // compares by identity, so sharing one instance would make a sign-in email error reopen
        // the forgot-password dialog.
        forgotPasswordEmailAlert = new APViewAlert(repo.getInvalidEmailText());
        signInEmailAlert = new APViewAlert(repo.getInvalidEmailText());
        signInPasswordAlert = repo.getInvalidPasswordAlert();
    }

    @Override
    public void onStartWithAttachedView() {
        // After the base start, each subject's current value is emitted again. The re-attached
        // view then gets back the dialog state, the password visibility and any alert not yet
        // dismissed; a null alert is ignored by its subscriber.
        super.onStartWithAttachedView();

        // Trigger existing occurrences.
        isShowingPassword.onNext(isShowingPassword.getValue());
        isShowingForgotPasswordAlertDialog.onNext(isShowingForgotPasswordAlertDialog.getValue());
        alert.onNext(alert.getValue());
    }


    // Setup

    @Override
    public void onBindView() {
        super.onBindView();

        final UCSignInPresenter presenter = this;

        isShowingForgotPasswordAlertDialog.asObservable().subscribe(b -> {
            if (b) {
                // Reopening fills the dialog with the saved text, so an email rejected by
                // validation comes back for correction.
                presenter.getView().setForgotPasswordAlertDialogEmail(presenter.forgotPasswordEmailText);
                presenter.getView().showForgotPasswordAlertDialog();
            } else {
                presenter.getView().hideForgotPasswordAlertDialog();
                presenter.forgotPasswordEmailText = null;
            }
        });

        // Null means no alert is pending: onUserHideGenericAlert clears the subject to null, and
        // nothing is shown for it. Without a view the alert stays in the subject for the next
        // start.
        alert.asObservable().subscribe(alert -> {
            UCSignInContract.View view = presenter.getView();
            if (alert == null || view == null) {
                return;
            }
            view.showGenericAlert(alert);
        });

        // Make sure is showing/hiding password based on user taps.
        isShowingPassword.asObservable().subscribe(b -> {
            presenter.getView().setPasswordVisible(b);
            if (b) {
                // The button offers the opposite action: while the password is visible it offers
                // to hide it, and the reverse.
                presenter.getView().setShowHidePasswordButtonText(presenter.getRepo().getHidePasswordButtonText());
            } else {
                presenter.getView().setShowHidePasswordButtonText(presenter.getRepo().getShowPasswordButtonText());
            }
        });

    }


    // Keyboard Listening

    @Override
    public void onShowKeyboard() {
        // With the keyboard up, the robot image is hidden and the top forgot-password button
        // replaces the bottom one; onHideKeyboard does the reverse.
        getView().setLitterRobotImageViewVisible(false);
        getView().setForgotPasswordTopButtonGone(false);
        getView().setForgotPasswordBottomButtonGone(true);
    }

    @Override
    public void onHideKeyboard() {
        getView().setLitterRobotImageViewVisible(true);
        getView().setForgotPasswordTopButtonGone(true);
        getView().setForgotPasswordBottomButtonGone(false);
    }


    // User Taps

    @Override
    public void onUserTapForgotPassword() {
        isShowingForgotPasswordAlertDialog.onNext(true);
    }

    @Override
    public void onUserTapNext(String email, String password) {

        UCSignInContract.View view = getView();
        final UCSignInContract.Repository repo = getRepo();

        // Without both a view and a repository the tap is ignored: no validation, no alert and no
        // request.
        if (view == null || repo == null) {
            return;
        }

        // Email Validation
        if (!APValidationController.hasValidatedEmail(email)) {
            // The checks run in order and stop at the first failure, so a bad email is reported
            // even when the password is also bad. Focus moves to the field at fault.
            alert.onNext(signInEmailAlert);
            view.setEmailEditTextFocused();
            return;
        }

        // Password Validation
        if (!APValidationController.hasValidatedOldPassword(password)) {
            alert.onNext(signInPasswordAlert);
            view.setPasswordEditTextFocused();
            return;
        }

        view.showProgressAlert();
        repo.postSignIn(email, password, new APResponseValueHandler<APUser, APViewAlert>() {
            @Override
            public void onAny() {
                super.onAny();
                // The view is read again because it may have detached while the request was
                // running; in that case nothing is shown.
                UCSignInContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.hideProgressAlert();
            }

            @Override
            public void onSuccess(APUser user) {
                super.onSuccess(user);
                UCSignInContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.showConnectedRobotListingView();
            }

            @Override
            public void onFailure(APViewAlert viewAlert) {
                super.onFailure(viewAlert);
                // The failure alert is pushed even with no view attached, so it is shown on the
                // next start.
                alert.onNext(viewAlert);
            }
        });
    }

    @Override
    public void onUserTapShowSignUpView() {
        getView().showSignUpView();
    }

    @Override
    public void onUserTapShowHidePassword() {
        // Example: the value starts false, the first tap emits true, and the subscriber makes the
        // password visible and sets the hide-password text.
        Boolean b = isShowingPassword.getValue();
        b = !b;
        isShowingPassword.onNext(b);
    }

    @Override
    public void onUserTapSendForgotPasswordEmail(String email) {
        UCSignInContract.View view = getView();
        final UCSignInContract.Repository repo = getRepo();

        if (view == null || repo == null) {
            return;
        }

        // forgotPasswordEmailAlert is recognised by onUserHideGenericAlert, which then reopens the
        // dialog with the typed text.
        if (!APValidationController.hasValidatedEmail(email)) {
            alert.onNext(forgotPasswordEmailAlert);
            return;
        }

        view.showProgressAlert();
        repo.postForgotPassword(email, new APResponseValueHandler<APActionViewAlert, APViewAlert>() {
            @Override
            public void onAny() {
                super.onAny();
                UCSignInContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.hideProgressAlert();
            }

            @Override
            public void onSuccess(APActionViewAlert viewAlert) {
                super.onSuccess(viewAlert);
                // Success arrives as an APActionViewAlert; once the user dismisses it,
                // onUserHideGenericAlert closes the dialog.
                alert.onNext(viewAlert);
            }

            @Override
            public void onFailure(APViewAlert viewAlert) {
                super.onFailure(viewAlert);
                alert.onNext(viewAlert);
            }
        });
    }

    @Override
    public void onUserTapHideForgotPasswordEmail() {
        isShowingForgotPasswordAlertDialog.onNext(false);
    }


    // User Inputs

    @Override
    public void onUserEditForgotPasswordEmail(String forgotPasswordEmailText) {
        this.forgotPasswordEmailText = forgotPasswordEmailText;
    }


    // User Presses Generic Alert

    @Override
    public void onUserHideGenericAlert() {
        super.onUserHideGenericAlert();

        // The alert is read before clearing so it can be matched below. Clearing it to null stops
        // it from being shown again on the next start.
        APViewAlert processingAlert = alert.getValue();
        alert.onNext(null);

        // Open forgot password dialog on error
        if (processingAlert == forgotPasswordEmailAlert) {
            isShowingForgotPasswordAlertDialog.onNext(true);
        }
        // Close forgot password dialog on success
        if (processingAlert instanceof APActionViewAlert) {
            isShowingForgotPasswordAlertDialog.onNext(false);
        }
    }

}
