/*
 * Shows the naming stage, where the user types a robot nickname. Every text change sends the whole
 * current text to the hosting activity. The keyboard's done action asks the activity to go to the
 * next step. Each only takes effect when the activity implements the matching interface. Focus on
 * the field is dropped after a handled done action and on pause.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.naming;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.components.interfaces.APNextButtonTapListening;
import com.raltetor.autopetsandroid.vertical.robotconnecting.horizontal.RCRobotNicknameListening;
import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.RCStageFragment;

public class RCNamingFragment extends RCStageFragment<RCNamingContract.View,
        RCNamingContract.Repository,
        RCNamingContract.Presenter> implements RCNamingContract.View {

    /**
     * Bound in onCreateView; the listeners below and onPause rely on it being set.
     */
    @BindView(R.id.edit_text_provided_name) EditText providedNameEditText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.rc_fragment_naming, container, false);
        ButterKnife.bind(this, view);

        // When the user makes changes to the edit text, it communicates with the activity
        providedNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            // Fires on every edit with the full new text, not just the change. Typing R, e, x
            // sends "R", "Re", then "Rex", and deleting the x then sends "Re".
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                FragmentActivity activity = getActivity();
                // A null or non-listening activity is skipped, so edits are then not reported
                // anywhere.
                if (activity instanceof RCRobotNicknameListening) {
                    ((RCRobotNicknameListening) activity)
                            .onUserEditRobotNickname(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) { }
        });

        providedNameEditText.setOnEditorActionListener((textView, actionId, event) -> {
            // Other editor actions fall through to the return below untouched.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                FragmentActivity activity = getActivity();
                if (activity instanceof APNextButtonTapListening) {
                    ((APNextButtonTapListening) activity).onUserTapNextButton();
                    // Focus is cleared only when the activity received the tap.
                    providedNameEditText.clearFocus();
                }
            }
            // Returning false leaves the action unconsumed, so the editor's default handling of it
            // still runs.
            return false;
        });

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dropping focus on pause means the field is not left focused when the stage comes back.
        providedNameEditText.clearFocus();
    }

    @Override
    protected RCNamingContract.Presenter initPresenter() {
        // A new presenter is built on each call.
        return new RCNamingPresenter();
    }

    @Override
    protected RCNamingContract.Repository initRepository() {
        return new RCNamingRepository();
    }
}
