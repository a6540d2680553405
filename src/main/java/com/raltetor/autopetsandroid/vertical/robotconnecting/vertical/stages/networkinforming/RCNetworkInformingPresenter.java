/*
 * Drives the stage's animation from page and lifecycle events: viewing the page or resuming starts
 * the loop from its first state, and stopping switches it off. Each event is ignored while no view
 * is attached.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.networkinforming;

import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.RCStagePresenter;

public class RCNetworkInformingPresenter
		extends RCStagePresenter<RCNetworkInformingContract.View, RCNetworkInformingContract.Repository>
		implements RCNetworkInformingContract.Presenter {
	
	@Override
	public void onUserViewPage() {
		RCNetworkInformingContract.View view = getView();
		if (view == null) {
			return;
		}
		view.setAnimating(true);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		RCNetworkInformingContract.View view = getView();
		if (view == null) {
			return;
		}
		view.setAnimating(true);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		RCNetworkInformingContract.View view = getView();
		if (view == null) {
			return;
		}
		view.setAnimating(false);
	}
	
}
