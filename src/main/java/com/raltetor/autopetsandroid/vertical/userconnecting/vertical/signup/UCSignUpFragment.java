/*
 * Shows the sign-up screen. It binds the layout widgets, forwards taps, keyboard Done actions and
 * text edits to the presenter, and applies the presenter's setter calls to the widgets. The user
 * can't swipe the ViewPager, so pages change only through setViewPage. Navigation to the sign-in
 * or robot-listing screen goes to the host activity when it implements the matching interface. The
 * presenter and repository it works with come from initPresenter and initRepository.
 */
package com.raltetor.autopetsandroid.vertical.userconnecting.vertical.signup;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.base.BaseFragment;
import com.raltetor.autopetsandroid.horizontal.components.classes.APTextWatcher;
import com.raltetor.autopetsandroid.vertical.userconnecting.horizontal.UCConnectedRobotListingViewShowing;
import com.raltetor.autopetsandroid.vertical.userconnecting.horizontal.UCMethod;
import com.raltetor.autopetsandroid.vertical.userconnecting.horizontal.UCSignInViewShowing;
import com.raltetor.autopetsandroid.vertical.userconnecting.vertical.signup.components.UCSignUpPagerAdapter;

/**
 * A {@link BaseFragment} that has an {@link UCSignUpContract.View} and an {@link UCSignUpContract.Presenter} to respond
 * to {@link View} updates.
 *
 */

public class UCSignUpFragment
        extends BaseFragment<
        UCSignUpContract.View,
        UCSignUpContract.Repository,
        UCSignUpContract.Presenter>
        implements UCSignUpContract.View {


    // UI

    @BindView(R.id.uc_space_litter_robot_hint_top)
    Space litterRobotImageViewTopSpace;

    @BindView(R.id.uc_image_view_litter_robot_hint)
    ImageView litterRobotImageView;

    @BindView(R.id.uc_space_litter_robot_hint_bottom)
    Space litterRobotImageViewBottomSpace;


    @BindView(R.id.uc_view_pager)
    ViewPager viewPager;

    @BindView(R.id.uc_edit_text_name)
    EditText nameEditText;

    @BindView(R.id.uc_edit_text_email)
    EditText emailEditText;

    @BindView(R.id.uc_edit_text_password_top)
    EditText topPasswordEditText;

    @BindView(R.id.uc_button_show_hide_password_top)
    Button topShowHidePasswordButton;

    @BindView(R.id.uc_edit_text_password_bottom)
    EditText bottomPasswordEditText;

    @BindView(R.id.uc_button_show_hide_password_bottom)
    Button bottomShowHidePasswordButton;


    @BindView(R.id.uc_button_next_sign_up)
    Button nextButton;

    @BindView(R.id.uc_button_sign_in)
    Button signInButton;


    // Lifecycle

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.uc_fragment_sign_up, container, false);
        // ButterKnife fills the @BindView fields from this layout; onViewCreated, which runs
        // afterwards, relies on them being set.
        ButterKnife.bind(this, view);
        return view;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // ViewPager
        viewPager.setAdapter(new UCSignUpPagerAdapter(view));

        // Sign Up Button
        nextButton.setOnClickListener(v -> presenter.onUserTapNextButton());

        // Sign In Button
        signInButton.setOnClickListener(v -> presenter.onUserTapShowSignInView());

        // Show/Hide Password Buttons
        topShowHidePasswordButton.setOnClickListener(v -> presenter.onUserTapTopShowHidePasswordButton());
        // Each password field has its own visibility button and its own presenter method, so the
        // two fields can be shown or hidden separately.
        bottomShowHidePasswordButton.setOnClickListener(v -> presenter.onUserTapBottomShowHidePasswordButton());

        // Ime Inputs
        TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the Done action submits; other IME actions do nothing here. Returning false
                // keeps the default handling of the action, such as hiding the keyboard on Done.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    presenter.onUserTapNextButton();
                }
                return false;
            }
        };
        // The listener is shared by the name, email and bottom password fields. The top password
        // field has none, so Done there does not submit.
        nameEditText.setOnEditorActionListener(onEditorActionListener);
        emailEditText.setOnEditorActionListener(onEditorActionListener);
        bottomPasswordEditText.setOnEditorActionListener(onEditorActionListener);

        // Text Changes
        nameEditText.addTextChangedListener(new APTextWatcher() {
            // Each field's watcher forwards that field's text to its own presenter method, so the
            // presenter holds the latest input of all four fields.
            @Override
            public void onUserEditText(String updateText) {
                presenter.onUserEditFullName(updateText);
            }
        });
        emailEditText.addTextChangedListener(new APTextWatcher() {
            @Override
            public void onUserEditText(String updateText) {
                presenter.onUserEditEmail(updateText);
            }
        });
        topPasswordEditText.addTextChangedListener(new APTextWatcher() {
            @Override
            public void onUserEditText(String updateText) {
                presenter.onUserEditTopPassword(updateText);
            }
        });
        bottomPasswordEditText.addTextChangedListener(new APTextWatcher() {
            @Override
            public void onUserEditText(String updateText) {
                presenter.onUserEditBottomPassword(updateText);
            }
        });

        // Disable swiping on the ViewPager.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes every touch, so the pager can't be swiped and pages
                // change only through setViewPage.
                return true;
            }
        });
    }


    // Presentation

    @Override
    public void showSignInView() {
        FragmentActivity activity = getActivity();
        // If the host activity does not implement the interface, the call does nothing.
        if (activity instanceof UCSignInViewShowing) {
            ((UCSignInViewShowing) activity).showSignInView();
        }
    }

    @Override
    public void showConnectedRobotListingView() {
        FragmentActivity activity = getActivity();
        if (activity instanceof UCConnectedRobotListingViewShowing) {
            ((UCConnectedRobotListingViewShowing) activity).showConnectedRobotListingView();
        }
    }


    // Setters

    @Override
    public void setViewPage(int page) {
        viewPager.setCurrentItem(page);
    }


    @Override
    public void setFullNameText(String fullName) {
        nameEditText.setText(fullName);
        // setSelection(length) puts the cursor after the last character so typing continues at the
        // end. It is skipped for null, which has no length, while setText(null) leaves the field
        // empty.
        if (fullName != null) {
            nameEditText.setSelection(fullName.length());
        }
    }

    @Override
    public void setEmailText(String email) {
        emailEditText.setText(email);
        if (email != null) {
            emailEditText.setSelection(email.length());
        }
    }

    @Override
    public void setTopPasswordText(String password) {
        topPasswordEditText.setText(password);
        if (password != null) {
            topPasswordEditText.setSelection(password.length());
        }
    }

    @Override
    public void setBottomPasswordText(String password) {
        bottomPasswordEditText.setText(password);
        if (password != null) {
            bottomPasswordEditText.setSelection(password.length());
        }
    }

    @Override
    public void setNextButtonText(String nextButtonText) {
        nextButton.setText(nextButtonText);
    }


    @Override
    public void setTopShowHidePasswordButtonText(String buttonText) {
        topShowHidePasswordButton.setText(buttonText);
    }

    @Override
    public void setBottomShowHidePasswordButtonText(String buttonText) {
        bottomShowHidePasswordButton.setText(buttonText);
    }

    @Override
    public void setTopPasswordTextHidden(boolean hidden) {
        UCMethod.setPasswordTextHidden(topPasswordEditText, hidden);
    }

    @Override
    public void setBottomPasswordTextHidden(boolean hidden) {
        UCMethod.setPasswordTextHidden(bottomPasswordEditText, hidden);
    }

    @Override
    public void setLitterRobotImageViewVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the image and both spacers give up their layout space
        // when hidden.
        litterRobotImageViewTopSpace.setVisibility(visible ? View.VISIBLE : View.GONE);
        litterRobotImageView.setVisibility(visible ? View.VISIBLE : View.GONE);
        litterRobotImageViewBottomSpace.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    // Getters

    @Override
    public String getFullNameText() {
        // The text is read from the widget on each call and returned as a String; an empty field
        // gives an empty string.
        return nameEditText.getText().toString();
    }

    @Override
    public String getEmailText() {
        return emailEditText.getText().toString();
    }

    @Override
    public String getTopPasswordText() {
        return topPasswordEditText.getText().toString();
    }

    @Override
    public String getBottomPasswordText() {
        return bottomPasswordEditText.getText().toString();
    }


    // Init

    @Override
    protected UCSignUpPresenter initPresenter() {
        // The base fragment uses the result as its presenter; its type parameters tie the
        // presenter to this view and the sign-up repository.
        return new UCSignUpPresenter();
    }

    @Override
    protected UCSignUpRepository initRepository() {
        return new UCSignUpRepository();
    }

}
