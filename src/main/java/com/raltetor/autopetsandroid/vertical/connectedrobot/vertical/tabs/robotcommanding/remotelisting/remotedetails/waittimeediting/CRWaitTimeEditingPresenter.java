/*
 * Holds the wait time being edited and decides whether saving needs a server call. A
 * BehaviorSubject keeps the picked minute. onBindView subscribes the view to it and seeds it with
 * the robot's stored value, spinner picks push new minutes, and the save tap compares the latest
 * minute with the repository before posting. Results come back through WaitTimeChangeHandler,
 * which closes the progress alert and either finishes the screen or shows the error.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.remotelisting.remotedetails.waittimeediting;

import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseSuccessErrorHandling;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APViewAlert;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APWaitTime;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.remotelisting.remotedetails.CRRemoteDetailingPresenter;

import rx.subjects.BehaviorSubject;

public class CRWaitTimeEditingPresenter extends CRRemoteDetailingPresenter<CRWaitTimeEditingContract.View, CRWaitTimeEditingContract.Repository>
        implements CRWaitTimeEditingContract.Presenter
{

    /**
     * Starts at 0 so that getValue has a value even before onBindView seeds the robot's minute.
     */
    private BehaviorSubject<Integer> waitTimeMinuteSubject = BehaviorSubject.create(0);

    // Lifecycle
    // =============================================================================================

    @Override
    public void onBindView()
    {
        super.onBindView();

        CRWaitTimeEditingContract.View view = getView();
        CRWaitTimeEditingContract.Repository repo = getRepo();
        if (view == null || repo == null)
        {
            return;
        }

        /// Subscribe wait time value changed
        waitTimeMinuteSubject.subscribe(minute -> view.setWaitTimeSpinnerValue(APWaitTime.withMinute(minute)));

        // Initialize with the robot's current wait time
        waitTimeMinuteSubject.onNext(repo.getRobotWaitTimeMinute());
    }

    // Toolbar Delegate Section
    // =============================================================================================

    @Override
    public void onUserTapToolbarPrimaryButton()
    {
        super.onUserTapToolbarPrimaryButton();

        CRWaitTimeEditingContract.View view = getView();
        if (view == null)
        {
            return;
        }

        view.showWaitTimeSpinner();
    }

    // Wait Time Spinner Delegate section
    // =============================================================================================

    @Override
    public void onUserPickWaitTime(APWaitTime value)
    {
        waitTimeMinuteSubject.onNext(value.getMinute());
    }


    // Saving Delegate
    // =============================================================================================

    @Override
    public boolean hasSettingChanged()
    {
        CRWaitTimeEditingContract.Repository repo = getRepo();
        // The Integer is unboxed for the comparison. For example, picking 30 against a stored 30
        // gives false, picking 45 against 30 gives true, and a null repository gives false.
        return repo != null && (waitTimeMinuteSubject.getValue() != repo.getRobotWaitTimeMinute());
    }

    @Override
    public void onUserTapSaveButton()
    {
        CRWaitTimeEditingContract.View view = getView();
        CRWaitTimeEditingContract.Repository repo = getRepo();
        if (view == null || repo == null)
        {
            return;
        }


        // An unchanged value closes the screen without a server call; only a real change shows the
        // progress alert and posts the new minute.
        if (!hasSettingChanged())
        {
            view.finishWithoutChangedSetting();
        }
        else
        {
            view.showProgressAlert();
            repo.setRobotWaitTime(APWaitTime.withMinute(waitTimeMinuteSubject.getValue()), new WaitTimeChangeHandler());
        }
    }

    /**
     * Being an inner class, it calls getView() when the response arrives, so if the view has been
     * detached by then the result is dropped.
     */
    class WaitTimeChangeHandler implements APResponseSuccessErrorHandling<APViewAlert>
    {
        @Override
        public void onSuccess()
        {
            CRWaitTimeEditingContract.View view = getView();
            if (view == null)
            {
                return;
            }
            view.hideProgressAlert();
            view.finishWithChangedSetting();
        }

        @Override
        public void onFailure(APViewAlert error)
        {
            CRWaitTimeEditingContract.View view = getView();
            if (view == null)
            {
                return;
            }
            view.hideProgressAlert();
            view.showGenericAlert(error);
        }
    }

}
