/*
 * Hosts the password-change flow: a ViewPager of step pages and a Next button, with the decisions
 * made by GPPasswordChangingPresenter. Next taps, acceptance of the success alert and password
 * edits arriving through the GPPasswordTextListening methods are passed to the presenter. The
 * presenter drives the screen back through the pager position, the button title, the success alert
 * and finishWithChangedPassword. The repository is built for the authenticated user id.
 */
package com.raltetor.autopetsandroid.vertical.generalpreference.preferencedetailing.accountlisting.passwordchanging;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.controllers.APAuthenticationController;
import com.raltetor.autopetsandroid.vertical.generalpreference.preferencedetailing.GPDetailingActivity;
import com.raltetor.autopetsandroid.vertical.generalpreference.preferencedetailing.accountlisting.passwordchanging.components.GPChangePasswordFragmentPagerAdapter;
import com.raltetor.autopetsandroid.vertical.generalpreference.preferencedetailing.accountlisting.passwordchanging.components.GPChangePasswordSuccessAlert;

public class GPPasswordChangingActivity extends
		GPDetailingActivity<GPPasswordChangingContract.View, GPPasswordChangingContract.Repository, GPPasswordChangingContract.Presenter>
		implements GPPasswordChangingContract.View {
	@BindView(R.id.view_pager) ViewPager viewPager;
	@BindView(R.id.button_next) Button nextButton;

	private GPChangePasswordSuccessAlert changePasswordSuccessAlert;
	private GPChangePasswordFragmentPagerAdapter fragmentPagerAdapter;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gp_activity_password_changing);
		// bind must follow setContentView, because the @BindView fields are looked up in the
		// inflated layout.
		ButterKnife.bind(this);

		// Initialize pager adapter and success alert
		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentPagerAdapter = new GPChangePasswordFragmentPagerAdapter(fragmentManager);

		// Accepting the alert reaches the presenter, which closes the screen through
		// finishWithChangedPassword.
		changePasswordSuccessAlert = new GPChangePasswordSuccessAlert(this, (dialog, which) -> {
			presenter.onUserAcceptPasswordChangeSuccessAlert();
		});

		// Setup view
		viewPager.setAdapter(fragmentPagerAdapter);
		nextButton.setOnClickListener((view) -> presenter.onUserTapNextButton());
	}

	@Override
	public void showPasswordChangeSuccessAlert() {
		// Returns early if the alert is already visible, so a repeated success does not show it
		// twice.
		if (changePasswordSuccessAlert.isShowing()) {
			return;
		}

		// View changes go through runOnUiThread so they run on the main thread from whichever
		// thread the presenter calls.
		runOnUiThread(() -> {
			changePasswordSuccessAlert.show();
		});
	}

	@Override
	public void setNextButtonTitle(String title) {
		runOnUiThread(() -> nextButton.setText(title));
	}

	@Override
	public void setFragmentPagerPosition(int position) {
		runOnUiThread(() -> viewPager.setCurrentItem(position, true));
	}

	@Override
	public void onUserEditOldPassword(String newText) {
		presenter.onUserEditOldPassword(newText);
	}

	@Override
	public void onUserEditNewTopPassword(String newText) {
		presenter.onUserEditNewTopPassword(newText);
	}

	@Override
	public void onUserEditNewBottomPassword(String newText) {
		presenter.onUserEditNewBottomPassword(newText);
	}

	@Override
	public void finishWithChangedPassword() {
		// RESULT_OK is set before finish so the calling screen learns that the password changed.
		Intent intent = new Intent();
		setResult(Activity.RESULT_OK, intent);
		runOnUiThread(this::finish);
	}

	@Override
	protected GPPasswordChangingContract.Presenter initPresenter() {
		return new GPPasswordChangingPresenter();
	}

	@Override
	protected GPPasswordChangingContract.Repository initRepository() {
		// The user id read here is used later for the email lookup and for the password update.
		Integer userId = APAuthenticationController.getAuthenticatedUserId();
		return new GPPasswordChangingRepository(userId);
	}
}
