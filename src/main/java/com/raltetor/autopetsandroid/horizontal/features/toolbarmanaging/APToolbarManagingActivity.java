/*
 * Abstract base activity that draws the toolbar from values the presenter pushes in: status bar
 * colour, toolbar background colour, title text, and a primary button shown either as an image or
 * as a text button. ButterKnife fills the four widget fields from the layout before any setter
 * runs. The presenter calls the setters, usually through
 * APToolbarManagingPresenter.onToolbarContentChanged. Tapping a visible primary button calls back
 * into the presenter's onUserTapToolbarPrimaryButton. Passing null to either primary-button setter
 * hides that button, so a screen can show the image button, the text button, both or neither.
 */
package com.raltetor.autopetsandroid.horizontal.features.toolbarmanaging;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.raltetor.autopetsandroid.horizontal.base.BaseActivity;
import com.raltetor.autopetsandroid.horizontal.controllers.APAnalyticsController;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.remotelisting.remotedetails.sleepmodeediting.CRSleepModeEditingPresenter;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.remotelisting.remotedetails.waittimeediting.CRWaitTimeEditingPresenter;

public abstract class APToolbarManagingActivity<V extends APToolbarManagingContract.View, R extends APToolbarManagingContract.Repository, P extends APToolbarManagingContract.Presenter<V, R>> extends BaseActivity<V, R, P> implements APToolbarManagingContract.View
{
    //region Widgets

    @BindView(com.raltetor.autopetsandroid.R.id.ap_toolbar)
    Toolbar toolbar;
    @BindView(com.raltetor.autopetsandroid.R.id.text_view_toolbar_title)
    TextView toolbarTextView;
    @BindView(com.raltetor.autopetsandroid.R.id.button_image_toolbar_primary)
    ImageButton primaryToolbarImageButton;
    @BindView(com.raltetor.autopetsandroid.R.id.button_title_toolbar_primary)
    Button primaryToolbarTitleButton;

    //endregion

    //region View

    @Override
    public void setStatusBarColor(int statusBarColor)
    {
        // Window.setStatusBarColor exists only from API 21, so on older devices this call does
        // nothing and the system status bar colour stays.
        if (Build.VERSION.SDK_INT >= 21)
        {
            getWindow().setStatusBarColor(statusBarColor);
        }
    }

    @Override
    public void setToolbarColor(int toolbarColor)
    {
        toolbar.setBackgroundColor(toolbarColor);
    }

    @Override
    public void setToolbarTitle(String toolbarTitle)
    {
        // runOnUiThread lets presenters call this from any thread; on the UI thread it runs at
        // once, otherwise it is posted to the main looper.
        runOnUiThread(() -> toolbarTextView.setText(toolbarTitle));
    }

    @Override
    public void setToolbarPrimaryButtonImage(Drawable drawable)
    {
        runOnUiThread(() ->
        {
            // Null means this screen has no image button; GONE also removes its space from the
            // toolbar layout.
            if (drawable == null)
            {
                primaryToolbarImageButton.setVisibility(View.GONE);
                return;
            }
            primaryToolbarImageButton.setImageDrawable(drawable);
            primaryToolbarImageButton.setVisibility(View.VISIBLE);
            // The listener is set again each time an image is given, replacing any earlier one, so
            // it always calls the current presenter.
            primaryToolbarImageButton.setOnClickListener((v) -> presenter.onUserTapToolbarPrimaryButton());
        });
    }

    @Override
    public void setToolbarPrimaryButtonTitle(String title)
    {
        runOnUiThread(() ->
        {
            if (title == null)
            {
                primaryToolbarTitleButton.setVisibility(View.GONE);
                return;
            }
            primaryToolbarTitleButton.setText(title);
            primaryToolbarTitleButton.setVisibility(View.VISIBLE);
            // Before the tap reaches the presenter, the presenter's concrete class decides which
            // analytics event is logged; other presenters log nothing here.
            primaryToolbarTitleButton.setOnClickListener((v) ->
            {
                //region Analytics: edit taps on the sleep mode and wait time screens
                if (presenter instanceof CRSleepModeEditingPresenter)
                {
                    APAnalyticsController.trackSleepModeEditButton();
                }
                else if (presenter instanceof CRWaitTimeEditingPresenter)
                {
                    APAnalyticsController.trackWaitTimePencilEditTouched();
                }
                //endregion

                presenter.onUserTapToolbarPrimaryButton();
            });
        });
    }

    //endregion
}
