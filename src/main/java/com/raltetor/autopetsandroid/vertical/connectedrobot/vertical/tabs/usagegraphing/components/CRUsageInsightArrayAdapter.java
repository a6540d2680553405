/*
 * Feeds a ListView with weekly usage sections, where each row is a CRInsightFixedData of type
 * HEADER, ITEM or FOOTER. getView reuses a recycled row only if its tag equals the layout id that
 * the row's type and its week's expanded state call for; otherwise it inflates a new row. It then
 * fills the row from the DataProviding callbacks. Rows of a collapsed week get empty layouts and
 * no content. A header tap rotates the chevron, and SectionHeaderTapListening hears of the tap
 * only once that rotation ends.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.usagegraphing.components;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.utils.APMethod;

/**
 * Controls the list of usage insights for a connected robot
 */
public class CRUsageInsightArrayAdapter extends ArrayAdapter<CRInsightFixedData> implements AdapterView.OnItemClickListener
{
    // Properties and Accessors
    private SectionHeaderTapListening sectionHeaderTapListener;
    /**
     * The adapter keeps no section state of its own: every layout choice, title and count comes
     * from asking this provider during getView and onItemClick.
     */
    private DataProviding dataProvider;

    // Constructor
    public CRUsageInsightArrayAdapter(Context context,
                                      SectionHeaderTapListening sectionHeaderTapListener,
                                      DataProviding dataProvider)
        {
            // Resource 0 is passed because getView always inflates its own layouts and never uses
            // the base class's single layout.
            super(context, 0);
            this.sectionHeaderTapListener = sectionHeaderTapListener;
            this.dataProvider = dataProvider;
        }

    ///region -- Interface ArrayAdapter

    @NonNull @Override public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent)
        {
            // Get necessary data
            LayoutInflater inflater = LayoutInflater.from(getContext());
            CRInsightFixedData data = getItem(position);
                // A missing item gets no content; the row falls back to whatever APMethod.get
                // returns for the recycled view and a new blank View.
                if (data == null) { return APMethod.get(convertView, new View(getContext())); }
            // Expanded state is looked up by the row's week, so the header, items and footer of
            // one week all get the same answer.
            boolean isSectionExpanded = dataProvider.isSectionExpanded(data.getWeek());

            // Get view
            View returnView;
            // Tags hold the layout id a view was inflated from. For example, an expanded item view
            // (tag cr_usage_insight_item) recycled into a collapsed item row expects
            // cr_insight_empty_item_row, so the tags differ and a new empty row is inflated. A
            // blank fallback view has no tag and never matches.
            if ((convertView == null) || (!getExpectedViewTag(position, isSectionExpanded).equals(convertView.getTag())))
                {
                    // Header layout does not depend on expanded state, so only footers and items
                    // get the flag.
                    if (data.getType() == CRInsightFixedData.Type.HEADER)
                        {
                            returnView = getTaggedSectionHeaderView(inflater, parent);
                        }
                    else if (data.getType() == CRInsightFixedData.Type.FOOTER)
                        {
                            returnView = getTaggedSectionFooterView(inflater, parent, isSectionExpanded);
                        }
                    else
                        {
                            returnView = getTaggedItemView(inflater, parent, isSectionExpanded);
                        }
                }
            else
                {
                    // The tag matched, so the recycled view has the right layout and only needs
                    // its content reset.
                    returnView = convertView;
                }

            // Configure and return view
            setListedContent(returnView, data, isSectionExpanded);
            return returnView;
        }

    ///endregion

    ///region -- View Configuring

    // Configures cells listed items
    private void setListedContent(View view, CRInsightFixedData data, boolean isSectionExpanded)
        {
            // Headers are always filled. Items and footers are filled only when expanded, because
            // the empty collapsed layouts have none of the fields those setters look for.
            switch (data.getType())
                {
                    case HEADER:
                        setHeaderView(view, data);
                        break;
                    case FOOTER:
                        if (isSectionExpanded)
                            {
                                setFooterView(view, data);
                            }
                        break;
                    case ITEM:
                        if (isSectionExpanded)
                            {
                                setItemView(view, data);
                            }
                        break;
                }
        }

        // Configures header cells
        private void setHeaderView(View headerView, CRInsightFixedData insightFixedData)
            {
                TextView titleView = (TextView) headerView.findViewById(R.id.cr_usage_insight_text_view_header_title);
                ImageView iconView = (ImageView) headerView.findViewById(R.id.cr_usage_insight_image_view_header_icon);

                // A view without both fields is left untouched rather than failing on a cast or a
                // null.
                if ((titleView == null) || (iconView == null))
                    {
                        return;
                    }

                String title = dataProvider.getHeaderTitle(insightFixedData.getWeek());

                titleView.setText(title);
                // Rotation is reset on every bind: 90 degrees when expanded, 0 when contracted. A
                // reused header therefore never keeps an angle left over from another row's
                // animation.
                iconView.setRotation(dataProvider.isSectionExpanded(insightFixedData.getWeek()) 
                                     ? Constant.EXPANDED_CHEVRON 
                                     : Constant.CONTRACTED_CHEVRON);
            }

        // Configures item cells
        private void setItemView(View itemView, CRInsightFixedData insightFixedData)
            {
                TextView dateView = (TextView) itemView.findViewById(R.id.cr_usage_insight_text_view_item_date);
                TextView countView = (TextView) itemView.findViewById(R.id.cr_usage_insight_text_view_item_count);

                if ((dateView == null) || (countView == null))
                    {
                        return;
                    }

                // Item text is looked up by the row's index, not its week, and must be in
                // "date,count" form. For example, "Mon 3,5" splits into ["Mon 3", "5"] and fills
                // both views.
                String itemData = dataProvider.getHeaderItemData(insightFixedData.getIndex());
                String[] splitString = itemData.split(Constant.ITEM_TEXT_SPLIT);

                // Any other shape leaves both views unchanged. String.split drops trailing empty
                // parts, so "Mon 3," gives one part, and a second comma gives three.
                if (splitString.length == Constant.ITEM_TEXT_ARRAY_LENGTH)
                    {
                        dateView.setText(splitString[Constant.ITEM_DATE_TEXT_INDEX]);
                        countView.setText(splitString[Constant.ITEM_COUNT_TEXT_INDEX]);
                    }
            }

        // Configures footer cells
        private void setFooterView(View footerView, CRInsightFixedData insightFixedData)
            {
                TextView totalLabelView = (TextView) footerView.findViewById(R.id.cr_usage_insight_text_view_value_total);
                TextView averageLabelView = (TextView) footerView.findViewById(R.id.cr_usage_insight_text_view_value_average);

                if ((totalLabelView == null) || (averageLabelView == null))
                    {
                        return;
                    }

                // Total and average text come from the provider per week; the adapter does no
                // arithmetic itself.
                totalLabelView.setText(dataProvider.getSectionTotalCountText(insightFixedData.getWeek()));
                averageLabelView.setText(dataProvider.getSectionAverageCountText(insightFixedData.getWeek()));
            }

    // Provides cell view for a section header
    private static View getTaggedSectionHeaderView(LayoutInflater inflater, ViewGroup parent) 
        {
            // attachToRoot is false so the ListView can add the row itself; the tag set here is
            // what getView compares on reuse.
            View returnView = inflater.inflate(R.layout.cr_usage_insight_header, parent, false);
                returnView.setTag(getSectionHeaderViewTag());
            return returnView;
        }

    // Provides cell view for a section footer
    private static View getTaggedSectionFooterView(LayoutInflater inflater, ViewGroup parent, boolean isSectionExpanded) 
        {
            View returnView;

            // Footer layout follows the expanded state, and the tag is set to match the layout
            // that was chosen.
            if (isSectionExpanded)
                {
                    returnView = inflater.inflate(R.layout.cr_usage_insight_footer, parent, false);
                        returnView.setTag(getSectionFooterViewTag());
                }
            else
                {   
                    returnView = inflater.inflate(R.layout.cr_insight_empty_footer_row, parent, false);
                        returnView.setTag(getEmptyFooterTag());
                }
                    
            return returnView;
        }

    // Provides cell view for an insight item
    private static View getTaggedItemView(LayoutInflater inflater, ViewGroup parent, boolean isSectionExpanded)
        {
            View returnView;

            // Same choice as for footers: a full item layout when expanded, an empty row when
            // collapsed.
            if (isSectionExpanded)
                {
                    returnView = inflater.inflate(R.layout.cr_usage_insight_item, parent, false);
                        returnView.setTag(getItemViewTag());
                }
            else
                {
                    returnView = inflater.inflate(R.layout.cr_insight_empty_item_row, parent, false);
                        returnView.setTag(getEmptyItemTag());
                }

            return returnView;
        }

    // Tells the client what view tag is expected to be used for a cell
    private Integer getExpectedViewTag(int position, boolean isSectionExpanded)
        {
            // Must mirror the choices in the three getTagged methods exactly. If they disagree,
            // getView either inflates anew on every bind or reuses a view of the wrong layout.
            CRInsightFixedData data = getItem(position);
                // 0 is never set as a tag here, so a null item always forces getView to skip
                // reuse.
                if (data == null) { return 0; }

            switch (data.getType())
                {
                    case HEADER:
                        return getSectionHeaderViewTag();
                    case FOOTER:
                        if (isSectionExpanded)
                            {
                                return getSectionFooterViewTag();
                            }
                        else
                            {
                                return getEmptyFooterTag();
                            }
                    case ITEM:
                        if (isSectionExpanded)
                            {
                                return getItemViewTag();
                            }
                        else
                            {
                                return getEmptyItemTag();
                            }
                    default:
                        return 0;
                }
        }

        // Standardized getters for the tags used on views
        private static Integer getSectionHeaderViewTag() { return R.layout.cr_usage_insight_header; }
        /**
         * Layout resource ids double as tags, so each tag names exactly one layout.
         */
        private static Integer getSectionFooterViewTag() { return R.layout.cr_usage_insight_footer; }
        private static Integer getItemViewTag() { return R.layout.cr_usage_insight_item; }
        private static Integer getEmptyFooterTag() { return R.layout.cr_insight_empty_footer_row; }
        private static Integer getEmptyItemTag() { return R.layout.cr_insight_empty_item_row; }

    ///endregion

    ///region -- Listener

    // Communicates list item tap events to listeners
    @Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
        {
            // Verify correct view tapped
            if (view.getId() != R.id.cr_usage_insight_relative_layout_header)
                {
                    return;
                }

            // Get necessary data
            CRInsightFixedData listItem = getItem(i);
                // Position lookups can come back null; the tap is then dropped with no animation
                // and no callback.
                if (listItem == null) { return; }
            ImageView headerIcon = (ImageView) view.findViewById(R.id.cr_usage_insight_image_view_header_icon);
                // Without a chevron there is nothing to animate, so the tap is reported at once.
                if (headerIcon == null) { sectionHeaderTapListener.onUserTapSectionHeader(listItem.getWeek()); return; }
            // Targets the opposite of the current state: an expanded week animates back to 0, a
            // collapsed one to 90. The provider has not changed yet at this point.
            float finalRotation = dataProvider.isSectionExpanded(listItem.getWeek()) ? Constant.CONTRACTED_CHEVRON : Constant.EXPANDED_CHEVRON;

            // Perform animation
            Animator iconAnimation = getHeaderIconAnimator(listItem, headerIcon, finalRotation);
                    // The listener is told of the tap from the animator's end callback, about 50
                    // ms later, not here.
                    iconAnimation.start();
        }

        // Creates an animator for the chevron upon tapping the header
        private Animator getHeaderIconAnimator(CRInsightFixedData listItem, ImageView headerIcon, float finalRotation)
            {
                // The "rotation" property drives ImageView.setRotation, in degrees, from the
                // current angle to finalRotation.
                Animator animator = ObjectAnimator.ofFloat(headerIcon, Constant.ROTATION, finalRotation);
                    animator.setDuration(Constant.CHEVRON_ANIMATION_TIME);
                    animator.setInterpolator(new AccelerateDecelerateInterpolator());
                    animator.addListener(new Animator.AnimatorListener()
                        {@Override public void onAnimationStart(Animator animator) {}
                         // Android also calls onAnimationEnd after a cancel, so the tap is still
                         // reported if the rotation is cut short.
                         @Override public void onAnimationEnd(Animator animator) 
                                                     { sectionHeaderTapListener.onUserTapSectionHeader(listItem.getWeek()); }
                         @Override public void onAnimationCancel(Animator animator) {}
                         @Override public void onAnimationRepeat(Animator animator) {}});
                return animator;
            }

    ///endregion

    ///region -- Provider
    public interface DataProviding
        {
            // Section Header Data
            boolean isSectionExpanded(CRInsightWeekData week);
            String getHeaderTitle(CRInsightWeekData week);
            /**
             * Takes the row's index instead of a week, and must return text that splits on
             * ITEM_TEXT_SPLIT into exactly ITEM_TEXT_ARRAY_LENGTH parts.
             */
            String getHeaderItemData(int index);

            // Section Footer Data
            String getSectionTotalCountText(CRInsightWeekData week);
            String getSectionAverageCountText(CRInsightWeekData week);
        }
    ///endregion

    ///region -- Listener
    public interface SectionHeaderTapListening { void onUserTapSectionHeader(CRInsightWeekData week); }
    ///endregion

    ///region -- Constant
    public static class Constant
        {
            /**
             * Chevron angles in degrees, used both when binding headers and as animation targets.
             */
            static final float CONTRACTED_CHEVRON = 0;
            static final float EXPANDED_CHEVRON = 90;
            /**
             * Milliseconds for the chevron rotation.
             */
            static final int CHEVRON_ANIMATION_TIME = 50;
            static final String ROTATION = "rotation";

            /**
             * Passed to String.split, which reads it as a regular expression; a comma has no
             * special meaning there.
             */
            public static String ITEM_TEXT_SPLIT = ",";
            static int ITEM_DATE_TEXT_INDEX = 0;
            static int ITEM_COUNT_TEXT_INDEX = 1;
            /**
             * An item string must split into exactly this many parts, or setItemView leaves the
             * row's text alone.
             */
            static int ITEM_TEXT_ARRAY_LENGTH = 2;
        }
    ///endregion
}
