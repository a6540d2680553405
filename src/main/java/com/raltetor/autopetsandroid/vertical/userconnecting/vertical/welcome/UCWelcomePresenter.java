/*
 * Welcome presenter with no behaviour beyond what BasePresenter provides for this contract.
 */
package com.raltetor.autopetsandroid.vertical.userconnecting.vertical.welcome;

import com.raltetor.autopetsandroid.horizontal.base.BasePresenter;

class UCWelcomePresenter extends BasePresenter<UCWelcomeContract.View, UCWelcomeContract.Repository> implements UCWelcomeContract.Presenter
{

}
