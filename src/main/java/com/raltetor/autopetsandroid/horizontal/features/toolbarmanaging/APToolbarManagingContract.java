package com.raltetor.autopetsandroid.horizontal.features.toolbarmanaging;

import android.graphics.drawable.Drawable;

import com.raltetor.autopetsandroid.horizontal.base.BaseContract;

//! If we do not hope to use toolbar, do not use the stuffs of this package.
public class APToolbarManagingContract
{
    //region View

    /**
     * - This allow to change color of Toolbar.
     * - This allow to change color of StatusBar.
     * - This allow to change title of Toolbar.
     * - This may have 2 buttons. One with image, other one with title.
     */
    public interface View extends BaseContract.View
    {
        /**
         * Colors are resolved color ints, not resource ids.
         */
        void setStatusBarColor(int statusBarColor);
        void setToolbarColor(int toolbarColor);
        void setToolbarTitle(String toolbarTitle);
        /**
         * Null hides the image button.
         */
        void setToolbarPrimaryButtonImage(Drawable drawable);
        /**
         * Null hides the title button.
         */
        void setToolbarPrimaryButtonTitle(String title);
    }

    //endregion

    //region Repository

    public interface Repository extends BaseContract.Repository
    {
        int getStatusBarColor();
        int getToolbarColor();
        String getToolbarTitle();
        Drawable getToolbarPrimaryButtonImage();
        /**
         * Null means the screen shows no title button.
         */
        String getToolbarPrimaryButtonTitle();
    }

    //endregion

    //region Presenter

    public interface Presenter<V extends View, R extends Repository> extends BaseContract.Presenter<V, R>
    {
        /**
         * The base presenter ignores this tap, so subclasses that show a button must override it.
         */
        void onUserTapToolbarPrimaryButton();
        /**
         * Loads the toolbar content from the repository into the view.
         */
        void onToolbarContentChanged();
    }

    //endregion
}
