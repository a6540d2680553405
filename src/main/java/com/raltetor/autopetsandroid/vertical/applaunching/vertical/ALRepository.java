/*
 * Empty repository for the launch screen that fills the contract's repository type.
 */
package com.raltetor.autopetsandroid.vertical.applaunching.vertical;

import com.raltetor.autopetsandroid.horizontal.base.BaseRepository;

public class ALRepository extends BaseRepository implements ALContract.Repository
{
}
