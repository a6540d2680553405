/*
 * Screen for editing a robot's nickname. It binds the text field and save button, sends each text
 * change and save tap to CRNicknameEditingPresenter, and shows whatever the presenter sets. The
 * presenter and repository come from the two factory methods, and the repository is built with the
 * user id and robot id from the parent activity.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.remotelisting.remotedetails.nicknameediting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.components.classes.APTextWatcher;
import com.raltetor.autopetsandroid.horizontal.controllers.APAnalyticsController;
import com.raltetor.autopetsandroid.horizontal.utils.APMethod;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.remotelisting.remotedetails.CRRemoteDetailingActivity;

public class CRNicknameEditingActivity extends CRRemoteDetailingActivity<CRNicknameEditingContract.View, CRNicknameEditingContract.Repository, CRNicknameEditingContract.Presenter> implements CRNicknameEditingContract.View {

    @BindView(R.id.edit_text_nickname) EditText nicknameEditText;
    @BindView(R.id.button_save) Button saveButton;
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cr_activity_nickname_editing);
        // Binding must follow setContentView so the views exist, and must come before the listener
        // setup below, which uses the bound fields.
        ButterKnife.bind(this);

        nicknameEditText.addTextChangedListener(new APTextWatcher() {
            @Override
            public void onUserEditText(String newText) {
                // Passing each edit keeps the presenter's copy in step with the field, and the
                // save check compares that copy against the stored nickname.
                presenter.onUserEditNickname(newText);
            }
        });

        saveButton.setOnClickListener((view) -> {
            APAnalyticsController.trackNicknameSaveButton();
            presenter.onUserTapSaveButton();
        });
    }

    @Override
    public void setNicknameEditText(String nickname) {

        String text = APMethod.get(nickname, "");
        nicknameEditText.setText(text);
        // Puts the cursor after the last character; for example, after setting "Rex" the selection
        // index is 3.
        nicknameEditText.setSelection(text.length());
    }

    @Override
    public void setNicknameEditTextFocused() {

        // Wrapped in runOnUiThread so the focus and keyboard calls run on the UI thread, whichever
        // thread calls this method.
        runOnUiThread(() -> {
            nicknameEditText.requestFocus();
            getInputMethodManager().showSoftInput(nicknameEditText, InputMethodManager.SHOW_IMPLICIT);
        });
    }

    @Override
    protected CRNicknameEditingContract.Presenter initPresenter() {
        return new CRNicknameEditingPresenter();
    }

    @Override
    protected CRNicknameEditingContract.Repository initRepository() {
        return new CRNicknameEditingRepository(getAuthenticatedUserId(), getRobotId());
    }
}
