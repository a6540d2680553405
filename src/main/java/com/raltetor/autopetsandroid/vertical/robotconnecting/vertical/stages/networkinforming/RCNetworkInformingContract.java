/*
 * Declares the view, presenter and repository contracts of the network-informing stage: the view
 * and the presenter both receive page-view events, and the view can switch its animation on or
 * off.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.networkinforming;

import com.raltetor.autopetsandroid.vertical.robotconnecting.horizontal.RCUserViewPageListening;
import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.RCStageContract;

public interface RCNetworkInformingContract {
	interface View extends RCStageContract.View, RCUserViewPageListening {
		void setAnimating(boolean isAnimating);
	}
	
	interface Presenter extends RCStageContract.Presenter<RCNetworkInformingContract.View, RCNetworkInformingContract.Repository>,
			RCUserViewPageListening {
	}
	
	interface Repository extends RCStageContract.Repository {
	}
}
