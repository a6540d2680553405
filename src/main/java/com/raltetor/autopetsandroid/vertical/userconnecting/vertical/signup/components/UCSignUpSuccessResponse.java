/*
 * Pairs an APUser with an APActionViewAlert so both travel as one value; the constructor sets both
 * and no method changes them afterwards.
 */
package com.raltetor.autopetsandroid.vertical.userconnecting.vertical.signup.components;

import com.raltetor.autopetsandroid.horizontal.models.horizontal.APActionViewAlert;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APUser;

public class UCSignUpSuccessResponse
{
    private APUser user;
    private APActionViewAlert alert;

    public UCSignUpSuccessResponse(APUser user, APActionViewAlert alert)
    {
        this.user = user;
        this.alert = alert;
    }

    public APActionViewAlert getAlert()
    {
        return alert;
    }

    public APUser getUser()
    {
        return user;
    }

}
