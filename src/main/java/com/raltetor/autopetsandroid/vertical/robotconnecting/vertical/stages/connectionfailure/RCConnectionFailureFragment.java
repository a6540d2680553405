/*
 * Stage shown when connecting to the robot fails, offering Try Again and Contact Support buttons.
 * Try Again goes to the hosting activity if it implements RCTryAgainTapListening. Contact Support
 * goes to the presenter, which answers by calling showContactSupportAlertDialog. Dismissing that
 * dialog is reported back to the presenter so its stored state returns to not presenting. The
 * presenter and repository come from the two factory methods that BaseFragment calls.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.connectionfailure;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltetor.autopetsandroid.vertical.robotconnecting.horizontal.RCTryAgainTapListening;
import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.RCStageFragment;
import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.connectionfailure.components.RCContactSupportAlertDialog;

public class RCConnectionFailureFragment
        extends RCStageFragment<
        RCConnectionFailureContract.View,
        RCConnectionFailureContract.Repository,
        RCConnectionFailureContract.Presenter>
        implements RCConnectionFailureContract.View {

    @BindView(com.raltetor.autopetsandroid.R.id.button_try_again)
    Button tryAgainButton;

    @BindView(com.raltetor.autopetsandroid.R.id.button_contact_support)
    Button contactSupportButton;

    private RCContactSupportAlertDialog contactSupportAlertDialog;

    // region Fragment
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // The dialog is built on attach, before onCreateView, so it exists whenever the buttons
        // can be tapped; its dismiss listener needs presenter to be set by the time the dialog
        // closes.
        contactSupportAlertDialog = new RCContactSupportAlertDialog(context);
        contactSupportAlertDialog.setDismissListener(dialogInterface -> presenter.onUserDismissContactSupportAlertDialog());
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(com.raltetor.autopetsandroid.R.layout.rc_fragment_connection_failure, container, false);
        ButterKnife.bind(this, rootView);
        // An activity that does not implement the interface simply ignores the tap.
        tryAgainButton.setOnClickListener(view -> {
            final FragmentActivity activity = getActivity();
            if (activity instanceof RCTryAgainTapListening) {
                ((RCTryAgainTapListening)activity).onUserTapTryAgainButton();
            }
        });
        // The fragment only forwards the tap; the presenter decides when the dialog is shown.
        contactSupportButton.setOnClickListener(view -> presenter.onUserTapContactSupportButton());
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dismiss listener is removed first, so closing the dialog during teardown is not
        // reported to the presenter as a user dismissal.
        if (contactSupportAlertDialog.isShowing()) {
            contactSupportAlertDialog.setDismissListener(null);
            contactSupportAlertDialog.hide();
        }
    }
    // endregion

    // region RCConnectionFailureContract.View
    @Override
    public void showContactSupportAlertDialog() {
        contactSupportAlertDialog.show();
    }
    // endregion

    // region BaseFragment
    @Override
    protected RCConnectionFailureContract.Presenter initPresenter() {
        return new RCConnectionFailurePresenter();
    }

    @Override
    protected RCConnectionFailureContract.Repository initRepository() {
        return new RCConnectionFailureRepository();
    }
    // endregion

}
