/*
 * Feeds a fixed, ordered list of notification rows into a list view, where each row is a section
 * header, a section footer or a toggle item. getView picks one of three layouts per row and reuses
 * a recycled view only when its tag matches the layout the row needs. It then fills the title,
 * alpha, footer line and toggle state from the DataProviding callback. Section rows can't be
 * clicked and get no toggle. Toggle changes on item rows go back out through ToggleListening with
 * the row's enum value.
 */
package com.raltetor.autopetsandroid.vertical.generalpreference.preferencedetailing.notificationlisting.components;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.components.enums.APToggleState;
import com.raltetor.autopetsandroid.horizontal.components.interfaces.APToggleStateSetting;
import com.raltetor.autopetsandroid.horizontal.utils.APMethod;

import java.util.Arrays;
import java.util.List;

public class GPNotificationArrayAdapter extends ArrayAdapter<GPNotificationFixedData> implements APToggleStateSetting {

    /**
     * Supplies every per-row display value each time a row is bound, so rows show the provider's
     * state as of the last getView call.
     */
    private DataProviding      dataProvider;
    private ToggleListening    toggleListener;

    /**
     * Passes 0 as the resource id because getView inflates its own layouts; the fixed rows are
     * added once here, in LIST_DATA order.
     */
    public GPNotificationArrayAdapter(Context context, ToggleListening toggleListener, DataProviding dataProvider) {
        super(context, 0);
        this.toggleListener = toggleListener;
        this.dataProvider = dataProvider;
        addAll(Constant.LIST_DATA);
    }


    //
    // List View Methods
    //

    @Override
    public @NonNull View getView(int position, @Nullable View itemView, @NonNull ViewGroup parent) {

        // A null item skips binding and returns what APMethod.get gives for the recycled view and
        // a blank new View.
        GPNotificationFixedData itemData = getItem(position);
        if (itemData == null) {
            return APMethod.get(itemView, new View(getContext()));
        }

        //region Prepare View
        //

        if (!getExpectedViewTag(position).equals(itemView != null ? itemView.getTag() : null)) {
            // Reached when there is no recycled view or its tag (a layout id) differs from the one
            // this row needs, so a header view is never rebound as an item row.
            LayoutInflater inflater = LayoutInflater.from(getContext());
            if (itemData.isSectionHeader()) {
                itemView = getTaggedSectionHeaderView(inflater, parent);
            } else if (itemData.isSectionFooter()) {
                itemView = getTaggedSectionFooterView(inflater, parent);
            } else {
                itemView = getTaggedItemView(inflater, parent);
            }
        }

        //
        //endregion

        //region Assign Content & Assign
        //

        setListedContent(itemView, itemData);

        //
        //endregion

        return itemView;
    }

    @Override
    public boolean isEnabled(int position) {

        // Rows without an item fall back to the base rule; otherwise only non-section rows can be
        // clicked or selected.
        GPNotificationFixedData itemData = getItem(position);
        if (itemData == null) {
            return super.isEnabled(position);
        }

        return !itemData.isSection();
    }


    //
    // List Item Content
    //

    private void setListedContent(View itemView, GPNotificationFixedData itemData) {

        setTitle(itemView, dataProvider.getTitle(itemData));

        itemView.setAlpha(dataProvider.getViewAlpha(itemData));


        // The footer line shows only under the ALL footer and under OPERATION_DRAWER_FULL, the
        // last operation row; every other row hides it, which also resets recycled views that
        // showed it before.
        switch (itemData) {
            case SECTION_FOOTER_ALL:
            case OPERATION_DRAWER_FULL:
                setFooterLineViewVisible(itemView, true);
                break;

            default:
                setFooterLineViewVisible(itemView, false);
                break;
        }

        // Item rows get their state, a new listener bound to this row's value and the enabled
        // flag; section layouts have no toggle to set.
        if (!itemData.isSection()) {
            setToggleState(itemView, dataProvider.getToggleState(itemData), getToggleListener(itemData), dataProvider.isToggleEnabled(itemData));
        }
    }

    private void setTitle(View itemView, String title) {

        View titleView = itemView.findViewById(R.id.text_view_title);
        if (titleView instanceof TextView) {
            ((TextView) titleView).setText(title);
        }
    }

    private void setFooterLineViewVisible(View itemView, boolean visible) {

        View footerLineView = itemView.findViewById(R.id.view_line_footer);
        if (footerLineView != null) {
            // INVISIBLE rather than GONE keeps the line's space in the layout whether it shows or
            // not.
            footerLineView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }


    //
    // Listening
    //

    private CompoundButton.OnCheckedChangeListener getToggleListener(GPNotificationFixedData itemData) {

        if (itemData.isSection()) {
            return null;
        }
        // The lambda captures itemData, so a recycled view rebound to another row reports that new
        // row.
        return (buttonView, isChecked) -> toggleListener.onUserToggle(itemData, isChecked);
    }


    //
    // Support
    //

    private static View getTaggedSectionHeaderView(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.ap_listed_section_header, parent, false);
        itemView.setTag(getSectionHeaderViewTag());
        return itemView;
    }

    private static View getTaggedSectionFooterView(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.ap_listed_section_footer, parent, false);
        itemView.setTag(getSectionFooterViewTag());
        return itemView;
    }

    private static View getTaggedItemView(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.ap_listed_item_simple_toggling, parent, false);
        itemView.setTag(getItemViewTag());
        return itemView;
    }

    /**
     * Maps a row to the layout id its view must carry; a missing item maps to 0, which matches
     * none of the tags set here.
     */
    private Integer getExpectedViewTag(int position) {

        GPNotificationFixedData itemData = getItem(position);
        if (itemData == null) {
            return 0;
        } else if (itemData.isSectionHeader()) {
            return getSectionHeaderViewTag();
        } else if (itemData.isSectionFooter()) {
            return getSectionFooterViewTag();
        } else {
            return getItemViewTag();
        }
    }

    private static Integer getSectionHeaderViewTag() {
        return R.layout.ap_listed_section_header;
    }

    private static Integer getSectionFooterViewTag() {
        return R.layout.ap_listed_section_footer;
    }

    private static Integer getItemViewTag() {
        return R.layout.ap_listed_item_simple_toggling;
    }


    //
    // Interfaces
    //

    public interface DataProviding {

        /**
         * Title must be non-null; toggle state may be null and is passed as is to setToggleState.
         */
        @NonNull String getTitle(GPNotificationFixedData itemData);
        @Nullable APToggleState getToggleState(GPNotificationFixedData itemData);
        boolean isToggleEnabled(GPNotificationFixedData itemData);
        float getViewAlpha(GPNotificationFixedData itemData);

    }

    /**
     * Called with the row's enum value and the new checked state whenever the row's toggle
     * changes.
     */
    public interface ToggleListening {

        void onUserToggle(GPNotificationFixedData itemData, boolean on);

    }


    //region Private - Constant
    //

    private static class Constant {

        /**
         * Row order here is the on-screen order: ALL with its footer, then the operation group
         * under its header, then the error group framed by a header and a footer.
         */
        public static final List<GPNotificationFixedData> LIST_DATA = Arrays.asList(
                GPNotificationFixedData.ALL,

                GPNotificationFixedData.SECTION_FOOTER_ALL,

                GPNotificationFixedData.SECTION_HEADER_OPERATION,

                GPNotificationFixedData.OPERATION_CLEAN_CYCLE_COMPLETED,
                GPNotificationFixedData.OPERATION_CLEAN_CYCLE_INTERRUPTED,
                GPNotificationFixedData.OPERATION_DRAWER_FULL,

                GPNotificationFixedData.SECTION_HEADER_ERROR,

                GPNotificationFixedData.ERROR_CAT_SENSOR_FAULT,
                GPNotificationFixedData.ERROR_PINCH_DETECT_FAULT,
                GPNotificationFixedData.ERROR_OVER_TORQUE_FAULT,
                GPNotificationFixedData.ERROR_POSITION_FAULT,
                GPNotificationFixedData.ERROR_BONNET_REMOVED,

                GPNotificationFixedData.SECTION_FOOTER_ERROR
        );
    }

    //
    //endregion

}
