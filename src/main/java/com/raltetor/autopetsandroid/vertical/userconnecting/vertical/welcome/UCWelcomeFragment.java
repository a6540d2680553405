/*
 * Shows a screen with sign-in and sign-up buttons and forwards their taps to the host activity.
 * onCreateView inflates the layout and binds both buttons through ButterKnife, so the fields are
 * set before onViewCreated attaches listeners. The presenter and repository come from the two init
 * overrides.
 */
package com.raltetor.autopetsandroid.vertical.userconnecting.vertical.welcome;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.base.BaseFragment;
import com.raltetor.autopetsandroid.vertical.userconnecting.horizontal.UCSignInUpButtonTapInformable;

public class UCWelcomeFragment
        extends BaseFragment<UCWelcomeContract.View, UCWelcomeContract.Repository, UCWelcomeContract.Presenter>
        implements UCWelcomeContract.View
{
    @BindView(R.id.uc_button_sign_in)
    Button signInButton;

    @BindView(R.id.uc_button_sign_up)
    Button signUpButton;

    @Override
    protected UCWelcomeContract.Presenter initPresenter()
    {
        return new UCWelcomePresenter();
    }

    @Override
    protected UCWelcomeContract.Repository initRepository()
    {
        return new UCWelcomeRepository();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.uc_fragment_welcome, container, false);

        // Binding has to happen here, before onViewCreated reads signInButton and signUpButton.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        FragmentActivity activity = getActivity();
        // If the host activity does not implement UCSignInUpButtonTapInformable, no listener is
        // set and both buttons do nothing when tapped.
        if (activity instanceof UCSignInUpButtonTapInformable)
        {
            signInButton.setOnClickListener(v -> ((UCSignInUpButtonTapInformable) activity).onUserTapSignInButton());
            signUpButton.setOnClickListener(v -> ((UCSignInUpButtonTapInformable) activity).onUserTapSignUpButton());
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }
}
