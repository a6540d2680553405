/*
 * Shows the single old-password field and forwards every edit in it to the hosting activity
 * through onUserEditOldPassword. onCreateView inflates the layout and binds the field, then
 * onViewCreated attaches the watcher, so the field is set before it is used. The init methods give
 * the base fragment its presenter and repository.
 */
package com.raltetor.autopetsandroid.vertical.generalpreference.preferencedetailing.accountlisting.passwordchanging.oldpasswordvalidating;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.base.BaseFragment;
import com.raltetor.autopetsandroid.horizontal.components.classes.APTextWatcher;
import com.raltetor.autopetsandroid.vertical.generalpreference.preferencedetailing.accountlisting.passwordchanging.components.GPPasswordTextListening;

public class GPOldPasswordValidatingFragment           extends BaseFragment<GPOldPasswordValidatingContract.View, GPOldPasswordValidatingContract.Repository, GPOldPasswordValidatingContract.Presenter>
                                                implements GPOldPasswordValidatingContract.View
{
    /**
     * Stays null until ButterKnife.bind runs in onCreateView.
     */
    @BindView(R.id.edit_text_password) EditText oldPasswordEditText;

    @Nullable @Override
    public android.view.View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        android.view.View view = inflater.inflate(R.layout.gp_fragment_old_password_validating, container, false);
        // Binding must come before onViewCreated, which adds a listener to the field.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(android.view.View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Setup oldPasswordEditText TextWatcher
        oldPasswordEditText.addTextChangedListener(new APTextWatcher()
        {
            @Override
            public void onUserEditText(String text)
            {
                // Looked up on each edit. A detached fragment returns null here, and a host
                // without the listener fails the instanceof check; in both cases the text is
                // dropped.
                FragmentActivity activity = getActivity();
                if(activity instanceof GPPasswordTextListening)
                {
                    ((GPPasswordTextListening) activity).onUserEditOldPassword(text);
                }
            }
        });
    }

    /**
     * Factory override that gives the base fragment a new presenter instance each time it is
     * called.
     */
    @Override
    protected GPOldPasswordValidatingContract.Presenter initPresenter()
    {
        return new GPOldPasswordValidatingPresenter();
    }

    @Override
    protected GPOldPasswordValidatingContract.Repository initRepository()
    {
        return new GPOldPasswordValidatingRepository();
    }
}
