/*
 * Declares the three roles of the user-connecting screen: the View the activity implements, the
 * Presenter that receives sign-in and sign-up taps, and the Repository that UCRepository
 * implements. The View reuses the shared showing interfaces that the sign-in contract also uses,
 * and adds showWelcomeView.
 */
package com.raltetor.autopetsandroid.vertical.userconnecting.vertical;

import com.raltetor.autopetsandroid.horizontal.base.BaseContract;
import com.raltetor.autopetsandroid.horizontal.components.interfaces.APUserLoading;
import com.raltetor.autopetsandroid.vertical.userconnecting.horizontal.UCConnectedRobotListingViewShowing;
import com.raltetor.autopetsandroid.vertical.userconnecting.horizontal.UCSignInUpButtonTapInformable;
import com.raltetor.autopetsandroid.vertical.userconnecting.horizontal.UCSignInViewShowing;
import com.raltetor.autopetsandroid.vertical.userconnecting.horizontal.UCSignUpViewShowing;

/**
 * Abstract and without members of its own, the class only groups the nested interfaces, which are
 * package-private and so can be implemented only from this package.
 */
public abstract class UCContract {

    interface View extends
            BaseContract.View,
            UCSignInUpButtonTapInformable,
            UCConnectedRobotListingViewShowing,
            UCSignInViewShowing,
            UCSignUpViewShowing
    {
        void showWelcomeView();
    }

    interface Presenter extends
            BaseContract.Presenter<View, Repository>,
            UCSignInUpButtonTapInformable
    {}

    interface Repository extends
            BaseContract.Repository,
            APUserLoading
    {}
}
