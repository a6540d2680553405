/*
 * Shows one robot's statuses in a ListView through a CRStatusArrayAdapter and forwards user
 * actions and tab visibility to the presenter. Android calls onAttach first, which builds the
 * refresh failure alert. onCreateView then inflates and binds the widgets. After that,
 * onViewCreated builds the adapter from the repository and wires item taps. The repository is
 * built from the presenter and the robotId field, so setRobotId has to be called before the
 * repository is first created, normally in onViewCreated. The presenter's list, message and alert
 * calls are the way data reaches the widgets.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.statuslisting;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APRobotStatus;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.CRTabbedFragment;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.statuslisting.components.CRRobotStatusesRefreshFailureAlert;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.statuslisting.components.CRStatusArrayAdapter;

import java.util.List;

/***********************************************************************************************************************
 * Purpose - Connected Robot's Status Listing View implementation
 **********************************************************************************************************************/
public class CRStatusListingFragment extends CRTabbedFragment<CRStatusListingContract.View, CRStatusListingContract.Repository, CRStatusListingContract.Presenter> implements CRStatusListingContract.View
{
    /*******************************************************************************************************************
     * Local Declarations
     ******************************************************************************************************************/
    @BindView(R.id.list_view) ListView listView;
    /**
     * Like the other bound widgets, this is null until ButterKnife binds it in onCreateView.
     */
    @BindView(R.id.text_view) TextView missingDataTextView;
    @BindView(R.id.progress_bar) ProgressBar progressBar;

    /**
     * Assigned in onViewCreated, and setUserRobotStatusList uses it without a null check, so list
     * updates depend on the view having been created.
     */
    private CRStatusArrayAdapter statusArrayAdapter;
    private CRRobotStatusesRefreshFailureAlert refreshRobotStatusesFailureAlert;

    /**
     * Read only when initRepository runs, so a later change does not reach an existing repository.
     */
    private String robotId;

    /*******************************************************************************************************************
     * LifeCycle Methods
     ******************************************************************************************************************/
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The click listener reads the presenter field when the button is pressed, not when the
        // alert is built, so accepting the alert goes to whatever presenter is current then.
        this.refreshRobotStatusesFailureAlert = new CRRobotStatusesRefreshFailureAlert(context, (dialog, which) -> presenter.onUserAcceptRobotDataRefreshFailureAlert());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // The container is passed only for layout parameters; attachToRoot is false because the
        // fragment's view is attached by the fragment framework, not here.
        View returnView = inflater.inflate(R.layout.cr_fragment_status_listing, container, false);

        // Bind Views
        ButterKnife.bind(this, returnView);

        return returnView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Instantiate the ArrayAdapter for the List View
        statusArrayAdapter = new CRStatusArrayAdapter(view.getContext(), lazyInitRepository());
        // lazyInitRepository is used here, so the repository, and with it the robot id it keeps,
        // is created at this point unless an earlier call created it.
        listView.setAdapter(statusArrayAdapter);

        // Add event callbacks
        listView.setOnItemClickListener((parent, v, position, id) -> {
            // The adapter item at the tapped position is passed through as is; the presenter drops
            // a null or invalid status.
            presenter.onUserTapConnectedRobotStatus(statusArrayAdapter.getItem(position));
        });
    }

    /*******************************************************************************************************************
     * API Implementation
     ******************************************************************************************************************/
    @Override
    protected CRStatusListingContract.Presenter initPresenter()
    {
        return new CRStatusListingPresenter();
    }

    @Override
    protected CRStatusListingContract.Repository initRepository()
    {
        // The presenter is passed as the refresh listener, so refresh results from the repository
        // reach the presenter directly.
        return new CRStatusListingRepository(lazyInitPresenter(), robotId);
    }

    /*******************************************************************************************************************
     * Visibility Callback Methods
     ******************************************************************************************************************/
    @Override
    public void onShow()
    {
        // Lazy creation lets a tab switch arrive before the presenter would otherwise exist.
        lazyInitPresenter().onShowView();
    }

    @Override
    public void onHide()
    {
        lazyInitPresenter().onHideView();
    }

    /*******************************************************************************************************************
     * Contract View Methods
     ******************************************************************************************************************/
    @Override
    public void setRobotId(String robotId)
    {
        this.robotId = robotId;
    }

    /*******************************************************************************************************************
     * Contract CRStatusListingContract.View Methods
     ******************************************************************************************************************/
    @Override
    public void setMissingDataTextViewVisible(boolean visible)
    {
        // This can be called before binding or after the view is gone; in that case the call is
        // silently dropped.
        if(missingDataTextView == null)
        {
            return;
        }

        // post queues the change on the widget's UI thread, so callers on other threads can still
        // set the visibility.
        missingDataTextView.post(() -> missingDataTextView.setVisibility(visible ? View.VISIBLE : View.GONE));
    }

    @Override
    public void setUserRobotStatusList(List<APRobotStatus> robotStatusList)
    {
        // Add all the statuses to the ArrayAdapter
        statusArrayAdapter.clear();
        // Called after clear and before addAll, so the adapter gets this call on every update,
        // even when the new list is empty.
        statusArrayAdapter.onDataFetched();
        statusArrayAdapter.addAll(robotStatusList);
        // Tells the ListView to redraw from the replaced contents.
        statusArrayAdapter.notifyDataSetChanged();
    }

    /*******************************************************************************************************************
     * Alert Methods
     ******************************************************************************************************************/
    @Override
    public void showRobotDataRefreshFailureAlert()
    {
        // This guard stops a second copy of the dialog from stacking on one that is already open.
        // It also covers calls made before onAttach has built the alert.
        if(refreshRobotStatusesFailureAlert == null || refreshRobotStatusesFailureAlert.isShowing())
        {
            return;
        }

        FragmentActivity activity = getActivity();

        // getActivity is null once the fragment is detached, so the alert is skipped there.
        if(activity == null)
        {
            return;
        }

        // The dialog is shown on the UI thread, so failure callbacks from other threads can
        // trigger it.
        activity.runOnUiThread(() -> refreshRobotStatusesFailureAlert.show());
    }

    /*******************************************************************************************************************
     * Contract APSpinningProgressBarVisibilitySetting methods
     ******************************************************************************************************************/
    @Override
    public ProgressBar getSpinningProgressBar()
    {
        // The shared spinner-visibility behaviour works on this widget, which is null before
        // binding.
        return progressBar;
    }
}
