/*
 * Repository for the old-password screen that adds nothing to BaseRepository; the fragment's
 * initRepository creates it with the no-argument constructor.
 */
package com.raltetor.autopetsandroid.vertical.generalpreference.preferencedetailing.accountlisting.passwordchanging.oldpasswordvalidating;

import com.raltetor.autopetsandroid.horizontal.base.BaseRepository;

public class GPOldPasswordValidatingRepository             extends BaseRepository
                                                    implements GPOldPasswordValidatingContract.Repository
{
    // Required Constructor
    public GPOldPasswordValidatingRepository()
    {
    }
}
