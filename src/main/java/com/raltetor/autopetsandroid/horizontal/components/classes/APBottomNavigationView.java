/*
 * Bottom navigation bar that, right after construction, stops the shifting effect and makes every
 * item show its label. The constructor calls setShiftModeDisabled, which takes the menu view from
 * the first child. It then clears the private shifting flag through reflection or, when that field
 * does not exist, sets the labeled mode on the menu view. Finally it gives each item view the
 * labeled mode and re-applies its checked state. Any exception on this path is reported to
 * APAnalyticsController and logged, so a failure leaves the default behavior instead of breaking
 * the constructor.
 */
package com.raltetor.autopetsandroid.horizontal.components.classes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.raltetor.autopetsandroid.horizontal.controllers.APAnalyticsController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static android.support.design.bottomnavigation.LabelVisibilityMode.LABEL_VISIBILITY_LABELED;

/**
 * A bottom navigation view with shifting mode disabled and labels shown on every item.
 */
public class APBottomNavigationView extends BottomNavigationView {

    //------------------------------------------------------------------------------//
    // MARK: Constants
    //------------------------------------------------------------------------------//

    private static class Constant {
        private static String TAG = APBottomNavigationView.class.getName();
        /**
         * Name of the private boolean field written by reflection; it must match a field declared
         * on the menu view's exact runtime class.
         */
        private static String NAME_FIELD_SHIFTING_MODE = "mShiftingMode";
        /**
         * A child count at or below this, that is zero, counts as having no children.
         */
        private static int COUNT_VIEW_CHILDREN_MIN = 0;
        private static int INDEX_CHILD = 0;
    };

    //------------------------------------------------------------------------------//
    // MARK: Constructor
    //------------------------------------------------------------------------------//

    public APBottomNavigationView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // Runs after super so the menu view and items the superclass constructor creates are
        // already children to be found.
        setShiftModeDisabled();
    }

    //------------------------------------------------------------------------------//
    // MARK: Implementations
    //------------------------------------------------------------------------------//

    /**
     * Disabling shifting mode and showing the label of every menu item.
     */
    @SuppressLint("RestrictedApi")
    private void setShiftModeDisabled() {
        try {

            BottomNavigationMenuView menuView = getMenuView();

            // Without a menu view nothing is changed; the error is logged and the bar keeps its
            // default mode.
            if (menuView == null) {
                Log.e(Constant.TAG, "Menu view is null");
                return;
            }


            setShiftingModeFieldPropertyGroup(menuView);


            List<BottomNavigationItemView> itemViewList = getItemViewList(menuView);

            for (BottomNavigationItemView itemView : itemViewList) {
                itemView.setLabelVisibilityMode(LABEL_VISIBILITY_LABELED);
                // Setting the checked state again makes each item lay out its label for the mode
                // just set; an item with no item data throws here and lands in the catch below.
                itemView.setChecked(itemView.getItemData().isChecked());
            }


        } catch (Exception ex) {
            // Every failure is reported first; an IllegalAccessException from the reflective write
            // gets its own log message, and any other exception gets a generic one.
            APAnalyticsController.trackException(ex);

            if (ex instanceof IllegalAccessException) {
                Log.e(Constant.TAG, "Reflection failed");
            } else {
                Log.e(Constant.TAG, "Shift mode disabling not working");
            }
        }
    }

    //------------------------------------------------------------------------------//
    // MARK: Helper Methods
    //------------------------------------------------------------------------------//

    private BottomNavigationMenuView getMenuView() {

        if (getChildCount() <= Constant.COUNT_VIEW_CHILDREN_MIN) {
            Log.e(Constant.TAG, "Parent has no children");
            return null;
        }

        // Only the first child is checked; if it is not a BottomNavigationMenuView, including when
        // it is null, null is returned.
        View foundedMenuView = getChildAt( Constant.INDEX_CHILD );
        if (foundedMenuView == null || !(foundedMenuView instanceof BottomNavigationMenuView)) {
            Log.e(Constant.TAG, "No menu view found");
            return null;
        }

        return (BottomNavigationMenuView) foundedMenuView;
    }

    /**
     * Setting up shifting mode field property to inactive using reflection.
     */
    @SuppressLint("RestrictedApi")
    private static void setShiftingModeFieldPropertyGroup(
        @Nullable BottomNavigationMenuView menuView
    ) throws IllegalAccessException {

        if (menuView == null) {
            return;
        }

        Class<?> menuViewClass = menuView.getClass();
        // Looks only at fields declared by the exact runtime class, not its superclasses. Design
        // libraries with label visibility modes have no such field: there the labeled mode is what
        // turns shifting off, and it stays when the menu view updates its items.
        Field shiftModeField;
        try {
            shiftModeField = menuViewClass.getDeclaredField(Constant.NAME_FIELD_SHIFTING_MODE);
        } catch (NoSuchFieldException ex) {
            menuView.setLabelVisibilityMode(LABEL_VISIBILITY_LABELED);
            return;
        }

        if (shiftModeField == null) {
            return;
        }

        // The field is made accessible only for the write and closed again afterwards; a field
        // that is not boolean makes setBoolean throw, which the caller's catch handles.
        shiftModeField.setAccessible(true);
        shiftModeField.setBoolean(menuView, false);
        shiftModeField.setAccessible(false);
    }

    /**
     * Getting the item views of the menu.
     */
    private static List<BottomNavigationItemView> getItemViewList(
        @Nullable BottomNavigationMenuView menuView
    ) {

        // An empty list, never null, is returned when there is no menu view, so the caller's loop
        // simply does nothing.
        List<BottomNavigationItemView> foundingItemViewList = new ArrayList<>();

        if (menuView == null) {
            return foundingItemViewList;
        }

        // An empty menu is only logged; the loop below then runs zero times.
        if (menuView.getChildCount() <= Constant.COUNT_VIEW_CHILDREN_MIN) {
            Log.e(Constant.TAG, "Menu has no children");
        }

        for (int childPosition = 0; childPosition < menuView.getChildCount(); childPosition++) {
            View childView = menuView.getChildAt(childPosition);

            // Children of other types are skipped rather than cast.
            if (!(childView instanceof BottomNavigationItemView)) {
                continue;
            }

            foundingItemViewList.add(
                (BottomNavigationItemView) childView
            );
        }

        return foundingItemViewList;
    }

}
