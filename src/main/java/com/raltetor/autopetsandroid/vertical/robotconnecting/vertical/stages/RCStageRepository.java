/*
 * Common base for stage repositories; adds nothing to BaseRepository beyond the stage contract.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages;

import com.raltetor.autopetsandroid.horizontal.base.BaseRepository;

public abstract class RCStageRepository extends BaseRepository implements RCStageContract.Repository {

}
