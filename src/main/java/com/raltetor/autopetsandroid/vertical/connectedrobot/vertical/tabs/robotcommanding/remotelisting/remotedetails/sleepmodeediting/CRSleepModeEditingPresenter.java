/*
 * Holds the screen's edit state in BehaviorSubjects for the toggle and for the start hour, minute
 * and second. onBindView subscribes the view to those subjects and then seeds them from the
 * robot's saved settings, so every later change to a subject redraws the switch and both time
 * labels. User actions only push new values into the subjects. onUserTapSaveButton compares the
 * subjects with the repository and, if anything differs, sends an enable or disable command whose
 * reply either closes the screen or shows an error.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.remotelisting.remotedetails.sleepmodeediting;

import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseSuccessErrorHandling;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APViewAlert;
import com.raltetor.autopetsandroid.horizontal.models.vertical.sleeptimes.APUserSleepTime;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.remotelisting.remotedetails.CRRemoteDetailingPresenter;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class CRSleepModeEditingPresenter
        extends CRRemoteDetailingPresenter<CRSleepModeEditingContract.View, CRSleepModeEditingContract.Repository>
        implements CRSleepModeEditingContract.Presenter {

    /**
     * Initial values matter: a BehaviorSubject replays its latest value to each new subscriber, so
     * the combineLatest streams below emit right away.
     */
    private BehaviorSubject<Boolean> isSleepModeToggleCheckedSubject = BehaviorSubject.create(false);
    private BehaviorSubject<Integer> selectedSleepModeStartHourSubject = BehaviorSubject.create(0);
    private BehaviorSubject<Integer> selectedSleepModeStartMinuteSubject = BehaviorSubject.create(0);
    /**
     * Nothing in this class pushes a new second, so it stays 0 and every start time built here has
     * zero seconds.
     */
    private BehaviorSubject<Integer> selectedSleepModeStartSecondSubject = BehaviorSubject.create(0);

    @Override public void onBindView() {
        super.onBindView();

        CRSleepModeEditingContract.View view = getView();
        CRSleepModeEditingContract.Repository repo = getRepo();

        if (view == null || repo == null) return;

        // The subscription immediately replays the current value (false on the first bind) to the
        // switch; the next line then shows the robot's saved state.
        isSleepModeToggleCheckedSubject.subscribe(view::setSleepModeToggleChecked);
        view.setSleepModeToggleChecked(repo.getRobotSleepModeEnabled());

        // combineLatest emits whenever any of the three values changes, so setting the hour and
        // then the minute redraws twice, the first time with the new hour and the old minute.
        Observable.combineLatest(
                selectedSleepModeStartHourSubject.asObservable(),
                selectedSleepModeStartMinuteSubject.asObservable(),
                selectedSleepModeStartSecondSubject.asObservable(),
                APUserSleepTime::new)
                .subscribe((startTime) -> {
                    view.setStartTimePeriodValue(startTime.toFormattedHeadText());
                    view.setStartTimePeriodValueSuffix(startTime.toFormattedTailText());
                });

        Observable.combineLatest(
                selectedSleepModeStartHourSubject.asObservable(),
                selectedSleepModeStartMinuteSubject.asObservable(),
                selectedSleepModeStartSecondSubject.asObservable(),
                (hour, minute, second) -> {
                    // The stop time is derived and never stored: it is the start time forwarded by
                    // GAP_HOUR_START_TO_STOP, so the default 22:00 start is shown with a stop 8
                    // hours later.
                    return new APUserSleepTime(hour, minute, second).forwardingHourBy(Constant.GAP_HOUR_START_TO_STOP);
                })
                .subscribe((stopTime) -> {
                    view.setStopTimePeriodValue(stopTime.toFormattedHeadText());
                    view.setStopTimePeriodValueSuffix(stopTime.toFormattedTailText());
                });

        // Seeding happens after the subscriptions, so these values reach the view through them.
        isSleepModeToggleCheckedSubject.onNext(repo.getRobotSleepModeEnabled());

        if(repo.getRobotSleepModeEnabled()) {
            APUserSleepTime sleepTime = repo.getRobotSleepModeTime().toUserTime();
            selectedSleepModeStartHourSubject.onNext(sleepTime.getHour());
            selectedSleepModeStartMinuteSubject.onNext(sleepTime.getMinute());
        } else {
            // Without saved sleep mode, the start time defaults to
            // DEFAULT_HOUR_START:DEFAULT_MINUTE_START, i.e. 22:00.
            selectedSleepModeStartHourSubject.onNext(Constant.DEFAULT_HOUR_START);
            selectedSleepModeStartMinuteSubject.onNext(Constant.DEFAULT_MINUTE_START);
        }
    }

    @Override public void onStartWithAttachedView() {
        super.onStartWithAttachedView();

        // Re-emitting the current values runs them through the subscriptions again, redrawing the
        // view on restart without changing the state.
        isSleepModeToggleCheckedSubject.onNext(isSleepModeToggleCheckedSubject.getValue());
        selectedSleepModeStartHourSubject.onNext(selectedSleepModeStartHourSubject.getValue());
        selectedSleepModeStartMinuteSubject.onNext(selectedSleepModeStartMinuteSubject.getValue());
    }

    @Override public void onUserToggleSleepModeEnabled(boolean isEnabled) {
        isSleepModeToggleCheckedSubject.onNext(isEnabled);
    }

    @Override public void onUserTapToolbarPrimaryButton() {
        super.onUserTapToolbarPrimaryButton();
        // The toolbar's primary button opens the same start-time picker as tapping the time row.
        onUserTapTimePeriodLayout();
    }

    @Override public void onUserTapTimePeriodLayout() {
        CRSleepModeEditingContract.View view = getView();
        if(view == null) return;

        view.showStartTimeSelectingAlert(
                selectedSleepModeStartHourSubject.getValue(),
                selectedSleepModeStartMinuteSubject.getValue());
    }

    @Override public void onUserPickStartTime(int hour, int minute) {
        selectedSleepModeStartHourSubject.onNext(hour);
        selectedSleepModeStartMinuteSubject.onNext(minute);
        // Picking a time also turns the toggle on, so a later save sends the enable command with
        // this time.
        isSleepModeToggleCheckedSubject.onNext(true);
    }

    @Override public void onUserTapSaveButton() {
        CRSleepModeEditingContract.View view = getView();
        CRSleepModeEditingContract.Repository repo = getRepo();

        if (view == null || repo == null) return;

        // With nothing to send, the screen closes through the unchanged-setting path and makes no
        // server call.
        if (!hasSettingChanged()) {
            view.finishWithoutChangedSetting();
            return;
        }

        view.showProgressAlert();

        // The handler looks up the view only when the reply arrives, so a view detached in the
        // meantime is skipped.
        SleepModeResponseHandler handler =
                new SleepModeResponseHandler(isSleepModeToggleCheckedSubject.getValue());

        if (isSleepModeToggleCheckedSubject.getValue()) {
            repo.setSleepModeEnabled(getUserSleepModeTime(), handler);
        } else {
            repo.setSleepModeDisabled(handler);
        }
    }

    /**
     * A change means the toggle differs from the robot, or the toggle is on and the start hour or
     * minute differs. For example, robot off, toggle still off and time moved to 23:30 gives
     * false, because times are ignored while disabled.
     */
    @Override public boolean hasSettingChanged() {
        CRSleepModeEditingContract.Repository repo = getRepo();
        if(repo == null) return  false;

        boolean hasSwitchToggleChanged = isSleepModeToggleCheckedSubject.getValue() != repo.getRobotSleepModeEnabled();
        boolean hasStartHourChanged = selectedSleepModeStartHourSubject.getValue() != repo.getRobotSleepModeTime().toUserTime().getHour();
        boolean hasStartMinuteChanged = selectedSleepModeStartMinuteSubject.getValue() != repo.getRobotSleepModeTime().toUserTime().getMinute();

        return(
                hasSwitchToggleChanged ||
                isSleepModeToggleCheckedSubject.getValue() && (hasStartHourChanged || hasStartMinuteChanged));
    }

    private APUserSleepTime getUserSleepModeTime() {
        return new APUserSleepTime(
                selectedSleepModeStartHourSubject.getValue(),
                selectedSleepModeStartMinuteSubject.getValue(),
                selectedSleepModeStartSecondSubject.getValue());
    }

    /**
     * Turns the repository's reply into view actions: success hides the progress alert and closes
     * the screen as changed, while failure hides it and shows the supplied alert, leaving the
     * screen open for another try.
     */
    private class SleepModeResponseHandler implements APResponseSuccessErrorHandling<APViewAlert> {

        private boolean isEnabled = false;

        SleepModeResponseHandler(boolean isEnabled) {
            this.isEnabled = isEnabled;
        }

        @Override public void onSuccess() {

            CRSleepModeEditingContract.View view = getView();
            if(view == null) return;

            view.hideProgressAlert();
            view.finishWithChangedSetting();
        }

        @Override public void onFailure(APViewAlert error) {

            CRSleepModeEditingContract.View view = getView();
            if(view == null) return;

            view.hideProgressAlert();
            view.showGenericAlert(error);
        }
    }

    /**
     * The DEFAULT values seed the start time when the robot has no sleep mode;
     * GAP_HOUR_START_TO_STOP is the fixed number of hours between the shown start and stop.
     */
    private class Constant {
        static final int DEFAULT_HOUR_START = 22;
        static final int DEFAULT_MINUTE_START = 0;
        static final int GAP_HOUR_START_TO_STOP = 8;
    }
}
