/*
 * Keeps whether the contact support dialog should be showing in a BehaviorSubject that starts
 * false. Taps set it to true and dismissals set it back to false. Every true value shows the
 * dialog on the view.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.connectionfailure;

import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.RCStagePresenter;

import rx.subjects.BehaviorSubject;

public class RCConnectionFailurePresenter
        extends RCStagePresenter<
        RCConnectionFailureContract.View,
        RCConnectionFailureContract.Repository>
        implements RCConnectionFailureContract.Presenter {

    private BehaviorSubject<Boolean> rxIsPresentingContactSupportAlertDialog = BehaviorSubject.create(false);

    @Override
    public void onBindView() {
        super.onBindView();
        // Subscribes on each bind; every true value emitted afterwards shows the dialog through
        // the attached view.
        rxIsPresentingContactSupportAlertDialog.subscribe(isPresentingContactSupportAlert -> {
            if (isPresentingContactSupportAlert) {
                getView().showContactSupportAlertDialog();
            }
        });
    }

    @Override
    public void onStartWithAttachedView() {
        super.onStartWithAttachedView();
        // Re-emits the current value on start, so a dialog that was open is shown again once the
        // view is attached.
        rxIsPresentingContactSupportAlertDialog.onNext(rxIsPresentingContactSupportAlertDialog.getValue());
    }

    @Override
    public void onUserDismissContactSupportAlertDialog() {
        rxIsPresentingContactSupportAlertDialog.onNext(false);
    }

    @Override
    public void onUserTapContactSupportButton() {
        rxIsPresentingContactSupportAlertDialog.onNext(true);
    }
}
