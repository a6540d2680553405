/*
 * Hosts the user-connecting screens in one activity whose fragments all go into the container
 * R.id.layout_fragment_uc. UCPresenter, supplied through initPresenter, picks the first screen in
 * onPresenterCreated: the robot listing for an authenticated user, the welcome fragment otherwise.
 * Taps reported by fragments are relayed to the presenter, which calls back into the show...View
 * methods here. Sign-in and sign-up each pop the top back-stack entry before their fragment is
 * set. Leaving for the robot listing starts a fresh task and clears this one.
 */
package com.raltetor.autopetsandroid.vertical.userconnecting.vertical;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.base.BaseActivity;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.robotlisting.CRRobotListingActivity;
import com.raltetor.autopetsandroid.vertical.userconnecting.vertical.signin.UCSignInFragment;
import com.raltetor.autopetsandroid.vertical.userconnecting.vertical.signup.UCSignUpFragment;
import com.raltetor.autopetsandroid.vertical.userconnecting.vertical.welcome.UCWelcomeFragment;

public class UCActivity
        extends BaseActivity<UCContract.View, UCContract.Repository, UCContract.Presenter>
        implements UCContract.View {

    //----------------------------------------------------------------------------------------------
    //region Lifecycle
    //----------------------------------------------------------------------------------------------

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_activity);
        ButterKnife.bind(this);
    }

    //endregion

    //----------------------------------------------------------------------------------------------
    //region UCContract.View Implementation
    //----------------------------------------------------------------------------------------------

    @Override
    public void showWelcomeView() {
        setFragment(R.id.layout_fragment_uc, new UCWelcomeFragment(), 0, false);
    }

    @Override
    public void showSignInView() {
        final UCSignInFragment fragment = new UCSignInFragment();
        // popBackStack is asynchronous, so the top back-stack entry is removed when the fragment
        // manager next runs its pending transactions, not before this line returns.
        getSupportFragmentManager().popBackStack();
        setFragment(R.id.layout_fragment_uc, fragment);
    }

    @Override
    public void showSignUpView() {
        final UCSignUpFragment fragment = new UCSignUpFragment();
        getSupportFragmentManager().popBackStack();
        setFragment(R.id.layout_fragment_uc, fragment);
    }

    @Override
    public void showConnectedRobotListingView() {
        Intent intent = new Intent(this, CRRobotListingActivity.class);
        // NEW_TASK combined with CLEAR_TASK finishes every activity in the current task, so
        // pressing back from the listing cannot return to this activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // runOnUiThread lets callers on any thread use this method; on the UI thread the start
        // happens immediately.
        runOnUiThread(() -> startActivity(intent));
    }

    //endregion

    //----------------------------------------------------------------------------------------------
    //region UCContract.Presenter Delegation
    //----------------------------------------------------------------------------------------------

    @Override
    public void onUserTapSignInButton() {
        // The activity only relays the tap; the presenter answers by calling showSignInView or
        // showSignUpView on this same activity.
        presenter.onUserTapSignInButton();
    }

    @Override
    public void onUserTapSignUpButton() {
        presenter.onUserTapSignUpButton();
    }

    //endregion

    //----------------------------------------------------------------------------------------------
    //region Base Overrides
    //----------------------------------------------------------------------------------------------

    @Override protected UCRepository initRepository() {
        return new UCRepository();
    }

    @Override protected UCPresenter initPresenter() {
        return new UCPresenter();
    }

    //endregion
}
