package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.statuslisting;

import com.raltetor.autopetsandroid.horizontal.models.vertical.APRobotStatus;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.CRTabbedPresenter;

import java.util.List;

/***********************************************************************************************************************
 * Purpose - Connected Robot's Status Listing Presentation Logic
 **********************************************************************************************************************/
public class CRStatusListingPresenter extends CRTabbedPresenter<CRStatusListingContract.View, CRStatusListingContract.Repository> implements CRStatusListingContract.Presenter
{
    /*******************************************************************************************************************
     * Local Declarations
     ******************************************************************************************************************/
    private boolean hasRefreshedRobotStatusList = false;

    /*******************************************************************************************************************
     * LifeCycle
     ******************************************************************************************************************/
    @Override
    public void onStartWithAttachedView()
    {
        // Until the first successful refresh, the spinner is shown and the missing-data text stays
        // hidden. This keeps an empty local list from being reported as missing data while the
        // first fetch is still running.
        super.onStartWithAttachedView();

        // Getting view and repository at start to get around possibility of them not being set correctly due to the asynchronous tab loading logic
        CRStatusListingContract.View v = getView();
        CRStatusListingContract.Repository repo = getRepo();

        if(v == null || repo == null)
        {
            return;
        }

        // Get data from Repository
        List<APRobotStatus> statusList = repo.getUserRobotStatusList();

        // Update UI
        v.setSpinningProgressBarVisible(!hasRefreshedRobotStatusList);

        // After a refresh, the locally stored list is shown again on every start, so the tab stays
        // filled after being hidden and shown.
        if(hasRefreshedRobotStatusList)
        {
            v.setUserRobotStatusList(statusList);
            // An empty list, for example a robot with no stored statuses, shows the missing-data
            // text instead.
            v.setMissingDataTextViewVisible(statusList.isEmpty());
        }
        else
        {
            v.setMissingDataTextViewVisible(false);
        }
    }

    /*******************************************************************************************************************
     * Contract CRStatusListingContract.Presenter Methods
     ******************************************************************************************************************/
    @Override
    public void onUserTapConnectedRobotStatus(APRobotStatus robotStatus)
    {
        // Parameter validation
        if(robotStatus == null || !robotStatus.isValid())
        {
            return;
        }

        // Getting view and repository at start to get around possibility of them not being set correctly due to the asynchronous tab loading logic
        CRStatusListingContract.View v = getView();
        CRStatusListingContract.Repository repo = getRepo();

        if(v == null || repo == null)
        {
            return;
        }

        // Track analytics
        repo.trackUserTapConnectedRobotStatus(robotStatus);

        // Show Robot Status Alert
        v.showRobotStatusAlert(repo.getUnitStatusTitle(robotStatus), repo.getUnitStatusSubtitle(robotStatus), repo.getUnitStatusMainDrawable(robotStatus), repo.getUnitStatusContentView(robotStatus));
    }

    /*******************************************************************************************************************
     * Contract CRRobotDataRefreshListening Methods
     ******************************************************************************************************************/
    @Override
    public void onRefreshRobotDataSuccess()
    {
        super.onRefreshRobotDataSuccess();

        // The flag is set before the view check. A refresh that finishes while the view is
        // detached still makes the next start show the list.
        hasRefreshedRobotStatusList = true;

        // Getting view and repository at start to get around possibility of them not being set correctly due to the asynchronous tab loading logic
        CRStatusListingContract.View v = getView();
        CRStatusListingContract.Repository repo = getRepo();

        if(v == null || repo == null)
        {
            return;
        }

        // Stop spinner
        v.setSpinningProgressBarVisible(false);

        // Get status list and notify view
        List<APRobotStatus> statusList = repo.getUserRobotStatusList();

        // The list is reread from local storage, which the repository's success handler has just
        // replaced.
        v.setUserRobotStatusList(statusList);
        v.setMissingDataTextViewVisible(statusList.isEmpty());
    }
}
