/*
 * Repository of the naming stage, adding nothing beyond RCStageRepository.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.naming;

import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.RCStageRepository;

public class RCNamingRepository extends RCStageRepository
        implements RCNamingContract.Repository {

}
