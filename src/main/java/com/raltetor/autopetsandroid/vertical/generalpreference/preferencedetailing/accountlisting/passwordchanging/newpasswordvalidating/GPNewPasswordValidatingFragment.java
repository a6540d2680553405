/*
 * Shows the two new-password fields and forwards every edit in them to the hosting activity.
 * onCreateView inflates the layout and binds the fields, then onViewCreated attaches one watcher
 * to each field, so binding has to happen first. The top field's text goes to
 * onUserEditNewTopPassword and the bottom field's text to onUserEditNewBottomPassword. The two
 * init methods give the base fragment its presenter and repository.
 */
package com.raltetor.autopetsandroid.vertical.generalpreference.preferencedetailing.accountlisting.passwordchanging.newpasswordvalidating;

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

public class GPNewPasswordValidatingFragment extends BaseFragment<GPNewPasswordValidatingContract.View, GPNewPasswordValidatingContract.Repository, GPNewPasswordValidatingContract.Presenter>
                                             implements GPNewPasswordValidatingContract.View
{
    /**
     * Both fields are null until ButterKnife.bind runs in onCreateView.
     */
    @BindView(R.id.edit_text_password_top) EditText topPasswordEditText;
    @BindView(R.id.edit_text_password_bottom) EditText bottomPasswordEditText;

    @Nullable @Override
    public android.view.View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        android.view.View view =  inflater.inflate(R.layout.gp_fragment_new_password_validating, container, false);
        // Fills both EditText fields from the inflated view. onViewCreated dereferences them, so
        // it would fail if this were skipped.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(android.view.View view, @Nullable Bundle savedInstanceState)
    {
        // The base class runs its own setup before the listeners are attached.
        super.onViewCreated(view, savedInstanceState);
        // Setup topPasswordEditText TextWatcher
        topPasswordEditText.addTextChangedListener(new APTextWatcher()
        {
            @Override
            public void onUserEditText(String text)
            {
                // The activity is looked up on each edit, not cached. If the fragment is detached,
                // getActivity returns null and instanceof is false. The edit is then dropped
                // silently, as it is for a host that does not implement the listener.
                FragmentActivity activity = getActivity();
                if(activity instanceof GPPasswordTextListening)
                {
                    ((GPPasswordTextListening) activity).onUserEditNewTopPassword(text);
                }
            }
        });
        // Setup bottomPasswordEditText TextWatcher
        bottomPasswordEditText.addTextChangedListener(new APTextWatcher()
        {
            @Override
            public void onUserEditText(String text)
            {
                // Same lookup as for the top field, but this one reports the bottom field's text
                // to the bottom-password callback.
                FragmentActivity activity = getActivity();
                if(activity instanceof GPPasswordTextListening)
                {
                    ((GPPasswordTextListening) activity).onUserEditNewBottomPassword(text);
                }
            }
        });
    }

    /**
     * Factory override that gives the base fragment a new presenter instance each time it is
     * called.
     */
    @Override
    protected GPNewPasswordValidatingContract.Presenter initPresenter()
    {
        return new GPNewPasswordValidatingPresenter();
    }

    /**
     * Factory override that gives the base fragment a new repository instance each time it is
     * called.
     */
    @Override
    protected GPNewPasswordValidatingContract.Repository initRepository()
    {
        return new GPNewPasswordValidatingRepository();
    }
}
