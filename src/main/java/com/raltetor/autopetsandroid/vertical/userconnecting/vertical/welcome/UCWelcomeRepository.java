/*
 * Welcome repository adding nothing to BaseRepository except the contract type.
 */
package com.raltetor.autopetsandroid.vertical.userconnecting.vertical.welcome;

import com.raltetor.autopetsandroid.horizontal.base.BaseRepository;

class UCWelcomeRepository extends BaseRepository implements UCWelcomeContract.Repository
{

}
