/*
 * Looks up CRWaitTimeEditingActivity's spinner and save button by id and assigns them to its
 * fields after the parent binding has run, then clears them again on unbind before the parent
 * clears its own.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.remotelisting.remotedetails.waittimeediting;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import butterknife.internal.Utils;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.features.toolbarmanaging.APToolbarManagingActivity_ViewBinding;

public class CRWaitTimeEditingActivity_ViewBinding extends APToolbarManagingActivity_ViewBinding
{
    private CRWaitTimeEditingActivity target;

    @UiThread
    public CRWaitTimeEditingActivity_ViewBinding(CRWaitTimeEditingActivity target)
    {
        // Without an explicit root view, the lookups search the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CRWaitTimeEditingActivity_ViewBinding(CRWaitTimeEditingActivity target, View source)
    {
        super(target, source);

        this.target = target;

        // Fails with an exception that names the field if the id is absent or the view has a
        // different type.
        target.waitTimeValueSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_wait_time_value, "field 'waitTimeValueSpinner'", Spinner.class);
        target.saveButton = Utils.findRequiredViewAsType(source, R.id.button_save, "field 'saveButton'", Button.class);
    }

    @Override
    public void unbind()
    {
        CRWaitTimeEditingActivity target = this.target;
        // A second unbind throws instead of clearing twice, and target is nulled first so the
        // binding counts as cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.waitTimeValueSpinner = null;
        target.saveButton = null;

        super.unbind();
    }
}
