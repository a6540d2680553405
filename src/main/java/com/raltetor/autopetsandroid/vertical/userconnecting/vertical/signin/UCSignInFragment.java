/*
 * Renders the sign-in form, forwards every user action to the presenter, and lets the presenter
 * drive the form back through the UCSignInContract.View setters. The forgot-password dialog is
 * created in onAttach and gets its text watcher in onCreateView, so it relies on the fragment
 * lifecycle calling onAttach first. The dialog's own buttons and Done action are wired each time
 * it is shown. Requests to open sign-up or the robot listing are handed to the host activity when
 * it implements the matching showing interface.
 */
package com.raltetor.autopetsandroid.vertical.userconnecting.vertical.signin;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Space;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.base.BaseFragment;
import com.raltetor.autopetsandroid.horizontal.components.classes.APTextWatcher;
import com.raltetor.autopetsandroid.vertical.userconnecting.horizontal.UCConnectedRobotListingViewShowing;
import com.raltetor.autopetsandroid.vertical.userconnecting.horizontal.UCMethod;
import com.raltetor.autopetsandroid.vertical.userconnecting.horizontal.UCSignUpViewShowing;
import com.raltetor.autopetsandroid.vertical.userconnecting.vertical.signin.components.UCForgotPasswordAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class UCSignInFragment
        extends BaseFragment<UCSignInContract.View, UCSignInContract.Repository, UCSignInContract.Presenter>
        implements UCSignInContract.View
{
    //----------------------------------------------------------------------------------------------
    //region Properties
    //----------------------------------------------------------------------------------------------

    @BindView(R.id.uc_button_forgot_password_sign_in_top)
    Button forgotPasswordTopButton;

    @BindView(R.id.uc_button_forgot_password_sign_in_bottom)
    Button forgotPasswordBottomButton;

    @BindView(R.id.uc_button_show_hide_password_sign_in)
    Button showHidePasswordButton;

    @BindView(R.id.uc_edit_text_email_sign_in)
    EditText emailEditText;

    @BindView(R.id.uc_edit_text_password_sign_in)
    EditText passwordEditText;

    @BindView(R.id.uc_button_next_sign_in)
    Button nextButton;

    @BindView(R.id.uc_button_sign_up)
    Button signUpButton;

    @BindView(R.id.uc_space_litter_robot_hint_top)
    Space litterRobotHintTopSpace;

    @BindView(R.id.uc_image_view_litter_robot_hint)
    ImageView litterRobotHintImageView;

    @BindView(R.id.uc_space_litter_robot_hint_bottom)
    Space litterRobotHintBottomSpace;

    /**
     * Null until onAttach, which is why the dialog methods below check it before use.
     */
    private UCForgotPasswordAlertDialog forgotPasswordAlertDialog;

    //endregion

    //----------------------------------------------------------------------------------------------
    //region Lifecycle
    //----------------------------------------------------------------------------------------------

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.uc_fragment_sign_in, container, false);
        // Binding has to come before bindPresenterEvents, which dereferences the bound buttons; it
        // throws if the layout lacks any of the bound ids.
        ButterKnife.bind(this, root);

        // The listeners read the presenter field when tapped, not now, so they use whichever
        // presenter is assigned at tap time.
        bindPresenterEvents();

        return root;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Forgot Password Alert Dialog
        forgotPasswordAlertDialog = new UCForgotPasswordAlertDialog(context);
    }

    /**
     * Sets every listener except those on the dialog's buttons and Done action, which
     * showForgotPasswordAlertDialog sets when the dialog opens.
     */
    private void bindPresenterEvents() {
        // Show the forgot password dialog.
        List<Button> forgotPasswordButtons = new ArrayList<Button>() {{
            add(forgotPasswordTopButton);
            add(forgotPasswordBottomButton);
        }};

        // The double-brace list is an anonymous ArrayList subclass filled by its initializer; both
        // buttons trigger the same presenter call.
        for (Button button : forgotPasswordButtons) {
            button.setOnClickListener(view -> presenter.onUserTapForgotPassword());
        }

        // Shows and hides the password text field.
        showHidePasswordButton.setOnClickListener(view -> presenter.onUserTapShowHidePassword());

        // Pass the entered credentials to the presenter.
        nextButton.setOnClickListener(view -> {
            // Both fields are read when tapped; empty fields are passed on as empty strings
            // without any check here.
            String email = emailEditText.getText().toString();
            String password = passwordEditText.getText().toString();
            presenter.onUserTapNext(email, password);
        });
        // The keyboard's Done action on the password field submits the same credentials as the
        // Next button.
        passwordEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                String email = emailEditText.getText().toString();
                String password = passwordEditText.getText().toString();
                presenter.onUserTapNext(email, password);
            }
            // Returning false leaves the action unconsumed, so the default Done handling still
            // runs.
            return false;
        });

        // Show the sign up view.
        signUpButton.setOnClickListener(view -> presenter.onUserTapShowSignUpView());

        // Add a listener to the forgot password text field to pass the current text to the
        // presenter.
        forgotPasswordAlertDialog.getEmailEditText().addTextChangedListener(new APTextWatcher() {
            // Every text change in the dialog's email field is passed on, whether the user typed
            // it or setForgotPasswordAlertDialogEmail set it.
            @Override public void onUserEditText(String text) {
                presenter.onUserEditForgotPasswordEmail(text);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is null if the fragment was never attached.
        if (forgotPasswordAlertDialog == null) return;

        // Hide the alert dialog if it's visible.
        if (forgotPasswordAlertDialog.isShowing()) {
            forgotPasswordAlertDialog.hide();
        }
    }

    //endregion

    //----------------------------------------------------------------------------------------------
    //region UCSignInContract.View Implementation
    //----------------------------------------------------------------------------------------------

    @Override
    public void showSignUpView() {
        FragmentActivity activity = getActivity();
        // A detached fragment has a null activity, which fails the instanceof test, so the request
        // is dropped as it is for a host that lacks UCSignUpViewShowing.
        if (!(activity instanceof UCSignUpViewShowing)) return;
        ((UCSignUpViewShowing)activity).showSignUpView();
    }

    @Override
    public void showConnectedRobotListingView() {
        FragmentActivity activity = getActivity();
        // Same rule: without a host implementing UCConnectedRobotListingViewShowing, nothing
        // happens.
        if (!(activity instanceof UCConnectedRobotListingViewShowing)) return;
        ((UCConnectedRobotListingViewShowing)activity).showConnectedRobotListingView();
    }

    @Override
    public void showForgotPasswordAlertDialog() {
        if (forgotPasswordAlertDialog == null) return;

        // Posting to the UI thread lets the presenter call this from any thread; getActivity() is
        // dereferenced directly, so this must only be called while the fragment is attached.
        getActivity().runOnUiThread(() -> {
            forgotPasswordAlertDialog.show();
            // setOnClickListener replaces any earlier listener, so showing the dialog again does
            // not stack handlers.
            forgotPasswordAlertDialog.getHideButton().setOnClickListener(view -> {
                presenter.onUserTapHideForgotPasswordEmail();
            });
            forgotPasswordAlertDialog.getSendButton().setOnClickListener(view -> {
                String email = forgotPasswordAlertDialog.getEmailEditText().getText().toString();
                presenter.onUserTapSendForgotPasswordEmail(email);
            });
            // Done in the dialog's email field sends the same as the Send button; returning false
            // keeps the default keyboard handling.
            forgotPasswordAlertDialog.getEmailEditText().setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String email = forgotPasswordAlertDialog.getEmailEditText().getText().toString();
                    presenter.onUserTapSendForgotPasswordEmail(email);
                }
                return false;
            });
            forgotPasswordAlertDialog.getEmailEditText().requestFocus();
        });
    }

    @Override
    public void hideForgotPasswordAlertDialog() {
        if (forgotPasswordAlertDialog == null) return;
        // Same precondition as showing: the fragment must be attached, because getActivity() is
        // not null-checked.
        getActivity().runOnUiThread(() -> {
            forgotPasswordAlertDialog.hide();
        });
    }

    @Override
    public void setEmailEditTextFocused() {
        emailEditText.requestFocus();
    }

    @Override
    public void setPasswordEditTextFocused() {
        passwordEditText.requestFocus();
    }

    @Override
    public void setPasswordVisible(boolean visible) {
        // The contract speaks of visibility while UCMethod takes a hidden flag, so visible=true is
        // passed as hidden=false.
        UCMethod.setPasswordTextHidden(passwordEditText, !visible);
    }

    @Override
    public void setShowHidePasswordButtonText(String text) {
        showHidePasswordButton.setText(text);
    }

    @Override
    public void setForgotPasswordBottomButtonGone(boolean gone) {
        // GONE, unlike INVISIBLE, also frees the button's space in the layout.
        forgotPasswordBottomButton.setVisibility(gone ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setForgotPasswordTopButtonGone(boolean gone) {
        forgotPasswordTopButton.setVisibility(gone ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setLitterRobotImageViewVisible(boolean visible) {
        // The spacers follow the image so that no empty gap stays above or below it when it is
        // hidden.
        litterRobotHintTopSpace.setVisibility(visible ? View.VISIBLE : View.GONE);
        litterRobotHintImageView.setVisibility(visible ? View.VISIBLE : View.GONE);
        litterRobotHintBottomSpace.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setForgotPasswordAlertDialogEmail(String email) {
        if (forgotPasswordAlertDialog == null) return;

        // Setting the text fires the watcher added in bindPresenterEvents, so the presenter
        // receives onUserEditForgotPasswordEmail with this same value.
        forgotPasswordAlertDialog.getEmailEditText().setText(email);
        if (email != null) {
            forgotPasswordAlertDialog.getEmailEditText().setSelection(email.length());
        }
    }

    //endregion

    //----------------------------------------------------------------------------------------------
    //region Base Overrides
    //----------------------------------------------------------------------------------------------

    @Override
    protected UCSignInPresenter initPresenter() {
        // Supplies the presenter that BaseFragment connects to this view.
        return new UCSignInPresenter();
    }

    @Override
    protected UCSignInRepository initRepository() {
        return new UCSignInRepository();
    }

    //endregion
}
