/*
 * Repository of the identifier-informing stage, adding nothing beyond RCStageRepository.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.identifierinforming;

import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.RCStageRepository;

public class RCIdentifierInformingRepository extends RCStageRepository
        implements RCIdentifierInformingContract.Repository {

}
