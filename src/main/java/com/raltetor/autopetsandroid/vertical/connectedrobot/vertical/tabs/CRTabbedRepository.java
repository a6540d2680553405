package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs;

import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.CRDataRefreshingRepository;

/**
 * Base repository implementation related to tabbed views.
 *
 */
public abstract class CRTabbedRepository extends CRDataRefreshingRepository implements CRTabbedContract.Repository {
}
