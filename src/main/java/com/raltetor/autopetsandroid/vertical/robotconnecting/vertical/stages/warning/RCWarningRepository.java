/*
 * Warning-stage repository that adds nothing to the shared stage repository beyond the contract
 * type.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.warning;

import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.RCStageRepository;

public class RCWarningRepository extends RCStageRepository implements RCWarningContract.Repository {
}
