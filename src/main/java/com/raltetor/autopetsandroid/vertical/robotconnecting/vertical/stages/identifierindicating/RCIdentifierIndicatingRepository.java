/*
 * Repository of the identifier-indicating stage, adding nothing beyond RCStageRepository.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.identifierindicating;

import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.RCStageRepository;

public class RCIdentifierIndicatingRepository extends RCStageRepository
        implements RCIdentifierIndicatingContract.Repository {

}
