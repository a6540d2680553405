package com.raltetor.autopetsandroid.vertical.generalpreference.preferencedetailing.notificationlisting;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.features.toolbarmanaging.APToolbarManagingActivity_ViewBinding;

public class GPNotificationListingActivity_ViewBinding extends APToolbarManagingActivity_ViewBinding {

    // region --- VARIABLE & INNER CLASS ---

    private GPNotificationListingActivity target;

    // endregion

    // region --- CONSTRUCTOR & LIFECYCLE METHOD ---

    /**
     * @param target The target activity of the binding.
     */
    @UiThread
    public GPNotificationListingActivity_ViewBinding(GPNotificationListingActivity target) {
        // The window's decor view is the search root, so ids are looked up across the whole
        // window.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * @param target The target activity of the binding.
     * @param source The view source.
     */
    @UiThread
    public GPNotificationListingActivity_ViewBinding(GPNotificationListingActivity target, View source) {
        super(target, source);

        this.target = target;

        // UI
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'",
                ListView.class);
        target.saveButton = Utils.findRequiredViewAsType(source, R.id.button_save, "field 'saveButton'",
                Button.class);
    }

    /**
     * Release binding associations.
     */
    @Override
    public void unbind() {
        GPNotificationListingActivity target = this.target;
        // A second unbind fails fast, because target is cleared just below on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // UI
        target.listView = null;
        target.saveButton = null;

        // This class's fields are cleared before the superclass releases its own bindings.
        super.unbind();
    }

    // endregion

}
