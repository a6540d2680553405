/*
 * Welcoming-stage repository that adds nothing to the shared stage repository beyond the contract
 * type.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.welcoming;

import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.RCStageRepository;

public class RCWelcomingRepository extends RCStageRepository implements RCWelcomingContract.Repository {
}
