/*
 * Launch screen that inflates al_activity, binds its views and supplies its repository and
 * presenter to BaseActivity. When the presenter calls showUserConnectingViewWithDelay, it opens
 * UCActivity after the given delay as a fresh task.
 */
package com.raltetor.autopetsandroid.vertical.applaunching.vertical;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.base.BaseActivity;
import com.raltetor.autopetsandroid.vertical.userconnecting.vertical.UCActivity;

public class ALActivity extends BaseActivity<ALContract.View, ALContract.Repository, ALContract.Presenter> implements ALContract.View
{
    /**
     * ########################################################################
     * ############################## View Override ###########################
     * ########################################################################
     */

    @Override protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.al_activity);
        // Binding must follow setContentView so the views exist in the inflated layout.
        ButterKnife.bind(this);
    }

    /**
     * ########################################################################
     * ############################ Contract Overrides #########################
     * ########################################################################
     */

    @Override protected ALRepository initRepository() {
        return new ALRepository();
    }

    @Override protected ALPresenter initPresenter() {
        return new ALPresenter();
    }

    @Override public void showUserConnectingViewWithDelay(int milliseconds) {
        ALActivity activity = ALActivity.this;
        // A Handler created this way posts to the Looper of the calling thread and runs the block
        // after the given number of milliseconds.
        new Handler().postDelayed(() -> {
            // If the block is already on the UI thread, runOnUiThread runs it at once.
            activity.runOnUiThread(() -> {
                Intent intent = new Intent(activity, UCActivity.class);
                // CLEAR_TASK together with NEW_TASK clears the existing task, so Back from
                // UCActivity does not return to this launch screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            });
        }, milliseconds);
    }
}
