/*
 * Runs a two-step password change. On the first step the old password is checked locally, then by
 * signing in with the user's email, and only a successful sign-in moves to the new-password step.
 * On the second step the two new entries are validated before the update is sent. The current step
 * lives in a BehaviorSubject that the bound view follows for pager position and button title. A
 * progress alert covers each request.
 */
package com.raltetor.autopetsandroid.vertical.generalpreference.preferencedetailing.accountlisting.passwordchanging;

import com.raltetor.autopetsandroid.horizontal.controllers.APValidationController;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseSuccessErrorHandling;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseValueHandler;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APViewAlert;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APUser;
import com.raltetor.autopetsandroid.horizontal.utils.APMethod;
import com.raltetor.autopetsandroid.vertical.generalpreference.preferencedetailing.GPDetailingPresenter;
import com.raltetor.autopetsandroid.vertical.generalpreference.preferencedetailing.accountlisting.passwordchanging.components.GPChangePasswordFragmentPagerAdapter;

import rx.subjects.BehaviorSubject;

public class GPPasswordChangingPresenter
		extends GPDetailingPresenter<GPPasswordChangingContract.View, GPPasswordChangingContract.Repository>
		implements GPPasswordChangingContract.Presenter {
	/**
	 * Replaced on every edit, so Next always uses the latest typed text.
	 */
	private String oldPassword = "";
	private String newTopPassword = "";
	private String newBottomPassword = "";

	/**
	 * BehaviorSubject replays its latest value to a new subscriber, so binding syncs pager and
	 * title at once; getValue gives Next the current step.
	 */
	private BehaviorSubject<Integer> viewPagerPositionSubject = BehaviorSubject.create(GPChangePasswordFragmentPagerAdapter.Position.OLD_PASSWORD_VALIDATING);

	@Override
	public void onBindView() {
		super.onBindView();

		// Only propagate the position change if both a view and a repo exist
		viewPagerPositionSubject
				.subscribe((position) -> {
					GPPasswordChangingContract.View view = getView();
					GPPasswordChangingContract.Repository repo = getRepo();
					if (view == null || repo == null) return;

					view.setFragmentPagerPosition(position);
					view.setNextButtonTitle(getNextButtonTitleAtPosition(position));
				});
	}

	@Override
	public void onUserTapNextButton() {
		Integer position = viewPagerPositionSubject.getValue();

		// The subject starts with a value, so position is never null here; any other step makes
		// Next do nothing.
		switch (position) {
			case GPChangePasswordFragmentPagerAdapter.Position.OLD_PASSWORD_VALIDATING:
				validateOldPasswordBeforeAdvancing();
				return;
			case GPChangePasswordFragmentPagerAdapter.Position.NEW_PASSWORD_VALIDATING:
				validateNewPasswordBeforeAdvancing();
				return;
			default:
				return;
		}
	}

	@Override
	public void onUserEditOldPassword(String newText) {
		oldPassword = APMethod.get(newText, "");
	}

	@Override
	public void onUserEditNewTopPassword(String newText) {
		newTopPassword = APMethod.get(newText, "");
	}

	@Override
	public void onUserEditNewBottomPassword(String newText) {
		newBottomPassword = APMethod.get(newText, "");
	}

	@Override
	public void onUserAcceptPasswordChangeSuccessAlert() {
		GPPasswordChangingContract.View view = getView();
		if (view == null) return;
		view.finishWithChangedPassword();
	}

	private void validateOldPasswordBeforeAdvancing() {
		GPPasswordChangingContract.View view = getView();
		GPPasswordChangingContract.Repository repo = getRepo();
		if (view == null || repo == null) return;

		// If APValidationController rejects the old password, the invalid-password alert is shown
		// and no request is sent.
		boolean shouldCheckNetwork = APValidationController.hasValidatedOldPassword(oldPassword);
		if (!shouldCheckNetwork) {
			view.showGenericAlert(repo.getInvalidPasswordAlert());
			return;
		}

		String userEmail = repo.getAuthenticatedUserEmail();
		view.showProgressAlert();
		// PostSignInResponseHandler.onAny hides this progress alert again.
		repo.postSignIn(userEmail, oldPassword, new PostSignInResponseHandler());
	}

	private void validateNewPasswordBeforeAdvancing() {
		GPPasswordChangingContract.View view = getView();
		GPPasswordChangingContract.Repository repo = getRepo();
		if (view == null || repo == null) return;

		// On a valid pair newTopPassword is sent as the new password; on failure only the alert is
		// shown.
		validateNewPasswordPair(newTopPassword, newBottomPassword, new APResponseSuccessErrorHandling<APViewAlert>() {
			@Override
			public void onSuccess() {
				view.showProgressAlert();
				repo.setUserPassword(newTopPassword, new SetUserPasswordResponseHandler());
			}

			@Override
			public void onFailure(APViewAlert data) {
				view.showGenericAlert(data);
			}
		});
	}

	/**
	 * The new-password step uses the reset-password text and other steps the generic next text;
	 * without a repository the label is empty.
	 */
	private String getNextButtonTitleAtPosition(int position) {
		GPPasswordChangingContract.Repository repo = getRepo();
		if (repo == null) return "";
		switch (position) {
			case GPChangePasswordFragmentPagerAdapter.Position.NEW_PASSWORD_VALIDATING:
				return repo.getResetPasswordText();
			default:
				return repo.getNextText();
		}
	}

	/**
	 * Hides the progress alert, then shows either the success alert, whose acceptance finishes the
	 * screen, or the repository's alert.
	 */
	private class SetUserPasswordResponseHandler implements APResponseSuccessErrorHandling<APViewAlert> {
		@Override
		public void onSuccess() {
			GPPasswordChangingContract.View view = getView();
			if (view == null) return;
			view.hideProgressAlert();
			view.showPasswordChangeSuccessAlert();
		}

		@Override
		public void onFailure(APViewAlert data) {
			GPPasswordChangingContract.View view = getView();
			if (view == null) return;
			view.hideProgressAlert();
			view.showGenericAlert(data);
		}
	}

	private class PostSignInResponseHandler extends APResponseValueHandler<APUser, APViewAlert> {
		@Override
		public void onSuccess(APUser data) {
			super.onSuccess(data);
			// Emitting the next step moves the pager through the subscriber set up in onBindView.
			viewPagerPositionSubject.onNext(GPChangePasswordFragmentPagerAdapter.Position.NEW_PASSWORD_VALIDATING);
		}

		@Override
		public void onFailure(APViewAlert data) {
			super.onFailure(data);
			GPPasswordChangingContract.View view = getView();
			if (view == null) return;
			view.showGenericAlert(data);
		}

		@Override
		public void onAny() {
			super.onAny();
			GPPasswordChangingContract.View view = getView();
			if (view == null) return;
			view.hideProgressAlert();
		}
	}
}
