/*
 * Repository for the new-password screen that adds nothing to BaseRepository; the fragment's
 * initRepository creates it.
 */
package com.raltetor.autopetsandroid.vertical.generalpreference.preferencedetailing.accountlisting.passwordchanging.newpasswordvalidating;

import com.raltetor.autopetsandroid.horizontal.base.BaseRepository;

public class GPNewPasswordValidatingRepository extends BaseRepository implements GPNewPasswordValidatingContract.Repository
{
    // Required Constructor
    public GPNewPasswordValidatingRepository()
    {
    }
}
