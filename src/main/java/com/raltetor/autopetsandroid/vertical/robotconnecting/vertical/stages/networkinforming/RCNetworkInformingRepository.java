/*
 * Adds no data or behavior of its own beyond its stage repository base class.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.networkinforming;

import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.RCStageRepository;

public class RCNetworkInformingRepository extends RCStageRepository implements RCNetworkInformingContract.Repository {
	
	public RCNetworkInformingRepository() {
	}
	
}
