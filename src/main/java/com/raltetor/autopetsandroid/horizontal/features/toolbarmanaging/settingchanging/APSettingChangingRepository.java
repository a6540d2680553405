/*
 * Repository for setting-editing screens that keeps the user id passed in at construction and
 * inherits the default toolbar content.
 */
package com.raltetor.autopetsandroid.horizontal.features.toolbarmanaging.settingchanging;

import com.raltetor.autopetsandroid.horizontal.features.toolbarmanaging.APToolbarManagingRepository;
import com.raltetor.autopetsandroid.horizontal.utils.APMethod;

public class APSettingChangingRepository extends APToolbarManagingRepository implements APSettingChangingContract.Repository
{
    //region Fields

    private Integer userId;

    //endregion

    //region Init

    public APSettingChangingRepository(Integer userId)
    {
        this.userId = userId;
    }

    //endregion

    //region Getter & Setter

    public Integer getUserId() {return APMethod.get(userId, 0);}

    //endregion
}
