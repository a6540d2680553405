/*
 * Abstract base that joins BaseRepository with the refreshing repository contract, so its
 * subclasses fit CRDataRefreshingPresenter's R type.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical;

import com.raltetor.autopetsandroid.horizontal.base.BaseRepository;

public abstract class CRDataRefreshingRepository extends BaseRepository implements CRDataRefreshingContract.Repository
{
}
