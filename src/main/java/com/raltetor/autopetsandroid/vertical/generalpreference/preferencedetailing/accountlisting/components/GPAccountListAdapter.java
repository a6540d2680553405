/*
 * Fills an ArrayAdapter with mixed rows. The six fixed name, email and password rows come first,
 * then a robots header and one row per onboarded APRobot when the user has any. getView picks one
 * of two layouts by comparing a recycled view's tag with the tag this position needs. It then
 * binds title, subtitle, image and footer line from DataProviding. Only the password item row can
 * be clicked.
 */
package com.raltetor.autopetsandroid.vertical.generalpreference.preferencedetailing.accountlisting.components;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.components.interfaces.APUserRobotLoading;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APRobot;
import com.raltetor.autopetsandroid.horizontal.utils.APMethod;

import java.util.Arrays;
import java.util.List;

public class GPAccountListAdapter extends ArrayAdapter<Object> {
	/**
	 * Used once in the constructor for the robot list, then on every bind for titles, colors and
	 * images.
	 */
	private DataProviding dataProvider;

	public GPAccountListAdapter(@NonNull Context context, @NonNull Integer userId, DataProviding dataProvider) {
		// Resource id 0 is passed because getView inflates its own layouts and never uses
		// ArrayAdapter's default row.
		super(context, 0);
		this.dataProvider = dataProvider;
		addAll(Constant.HEAD_DATA_LIST);

		List<APRobot> onboardedRobots = dataProvider.getUserRobotOnboardedList(userId);
		// With no onboarded robots the list ends after the six fixed rows, so no empty robots
		// header is shown.
		if (onboardedRobots.isEmpty()) {
			return;
		}

		add(GPAccountFixedListData.SECTION_ROBOTS);
		addAll(onboardedRobots);
	}

	/**
	 * Only ITEM_PASSWORD returns true, so headers, the name and email items and robot rows ignore
	 * taps; a null item falls back to ArrayAdapter's default.
	 */
	@Override
	public boolean isEnabled(int position) {
		Object item = getItem(position);
		if (item == null) return super.isEnabled(position);

		if (item instanceof GPAccountFixedListData) {
			GPAccountFixedListData listedData = (GPAccountFixedListData)item;
			switch (listedData) {
				case ITEM_PASSWORD:
					// Only clicking on password item is allowed
					return true;
			}
		}

		return false;
	}

	/**
	 * convertView is reused only when its tag matches this position's layout. For example, a
	 * recycled header arriving at position 1 (ITEM_NAME) carries the section layout id, so a new
	 * item view is inflated instead.
	 */
	@NonNull
	@Override
	public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
		Object item = getItem(position);
		// A null item is not bound; APMethod.get chooses between convertView and a new blank View.
		if (item == null) return APMethod.get(convertView, new View(getContext()));

		View view = convertView;
		if (view == null || !getExpectedViewTag(position).equals(view.getTag())) {
			// At first, we don't have any views in the super class,
			// And we have to add them.
			//
			// Or the view that we can use to show the content of the list item
			// isn't correct. Specifically the views couldn't be recycled,
			// so we have to inflate.

			LayoutInflater layoutInflater = LayoutInflater.from(getContext());

			boolean shouldInflateSectionView =
					(item instanceof GPAccountFixedListData) &&
							((GPAccountFixedListData)item).isSection();

			if (shouldInflateSectionView) {
				view = getTaggedSectionView(layoutInflater, parent);
			} else {
				view = getTaggedItemView(layoutInflater, parent);
			}
		}

		// Fixed rows bind through DataProviding and robot rows from the APRobot itself; other
		// objects are returned unbound.
		boolean shouldViewContentBeBound = item instanceof GPAccountFixedListData;
		if (shouldViewContentBeBound) {
			GPAccountFixedListData listData = (GPAccountFixedListData)item;
			setListedContent(view, listData);
			return view;
		}

		if (item instanceof APRobot) {
			APRobot robot = (APRobot)item;
			setListedContent(view, robot);
			return view;
		}

		return view;
	}

	/**
	 * Passing a null subtitle hides it, which also clears a serial left on a view recycled from a
	 * robot row.
	 */
	private void setListedContent(View view, GPAccountFixedListData listData) {
		setTitle(view, dataProvider.getTitle(listData), dataProvider.getTitleColor(listData));
		setSubtitle(view, null);
		setImage(view, dataProvider.getImage(listData));

		switch (listData) {
			case ITEM_PASSWORD:
			case ITEM_NAME:
			case ITEM_EMAIL:
				// Only password and personal data items have a line at the bottom.
				setFooterLineViewVisible(view, true);
				break;
			default:
				setFooterLineViewVisible(view, false);
				break;
		}
	}

	/**
	 * All robot rows share the color and image looked up with the ITEM_ROBOT key; nickname and
	 * serial fill title and subtitle.
	 */
	private void setListedContent(View view, APRobot robot) {
		int titleColor = dataProvider.getTitleColor(GPAccountFixedListData.ITEM_ROBOT);
		Drawable image = dataProvider.getImage(GPAccountFixedListData.ITEM_ROBOT);

		setTitle(view, robot.getNickname(), titleColor);
		setSubtitle(view, robot.getSerial());
		setImage(view, image);
		setFooterLineViewVisible(view, false);
	}

	private void setTitle(View view, String title, int color) {
		View titleView = view.findViewById(R.id.text_view_title);
		// The view setters return without change when the id is missing or has another type, so
		// binding does not throw on a layout without that child.
		if (!(titleView instanceof TextView)) return;

		TextView textView = (TextView)titleView;
		textView.setText(title);
		textView.setTextColor(color);
	}

	private void setSubtitle(View view, String subtitle) {
		View subtitleView = view.findViewById(R.id.text_view_subtitle);
		if (!(subtitleView instanceof TextView)) return;

		TextView textView = (TextView)subtitleView;
		textView.setText(subtitle);

		// A null or empty subtitle uses GONE so no blank line stays under the title.
		boolean shouldVisible = subtitle != null && !subtitle.isEmpty();
		if (shouldVisible) {
			textView.setVisibility(View.VISIBLE);
		} else {
			textView.setVisibility(View.GONE);
		}
	}

	private void setImage(View view, Drawable image) {
		View imageView = view.findViewById(R.id.image_view);
		if (!(imageView instanceof ImageView)) return;

		((ImageView)imageView).setImageDrawable(image);
	}

	private void setFooterLineViewVisible(View view, boolean isVisible) {
		View footerLineView = view.findViewById(R.id.view_line_footer);
		if (footerLineView != null) {
			// INVISIBLE keeps the line's space, so rows keep the same height whether or not the
			// line is shown.
			int visibility = View.INVISIBLE; // Don't use GONE
			if (isVisible) visibility = View.VISIBLE;
			footerLineView.setVisibility(visibility);
		}
	}

	/**
	 * Inflated without attaching, because the list adds rows itself; the layout-id tag lets
	 * getView check later reuse.
	 */
	private static View getTaggedSectionView(LayoutInflater inflater, ViewGroup parent) {
		@LayoutRes int layout = R.layout.ap_listed_section_header;
		View taggedView = inflater.inflate(layout, parent, false);

		taggedView.setTag(getSectionViewTag());
		return taggedView;
	}

	private static View getTaggedItemView(LayoutInflater inflater, ViewGroup parent) {
		@LayoutRes int layout = R.layout.ap_listed_item_complex;
		View taggedView = inflater.inflate(layout, parent, false);

		taggedView.setTag(getItemViewTag());
		return taggedView;
	}

	/**
	 * Headers need the section tag; every other item, including APRobot rows and null, needs the
	 * item tag.
	 */
	private Integer getExpectedViewTag(int position) {
		Object item = getItem(position);

		if (item instanceof GPAccountFixedListData) {
			GPAccountFixedListData listData = (GPAccountFixedListData)item;
			if (listData.isSection()) {
				return getSectionViewTag();
			}
		}

		return getItemViewTag();
	}

	private static Integer getSectionViewTag() {
		return R.layout.ap_listed_section_header;
	}

	private static Integer getItemViewTag() {
		return R.layout.ap_listed_item_complex;
	}

	public abstract static class Constant {
		/**
		 * Sets the on-screen order of the first six rows, with each header directly above its
		 * item.
		 */
		static final List<GPAccountFixedListData> HEAD_DATA_LIST = Arrays.asList(
				GPAccountFixedListData.SECTION_NAME,
				GPAccountFixedListData.ITEM_NAME,
				GPAccountFixedListData.SECTION_EMAIL,
				GPAccountFixedListData.ITEM_EMAIL,
				GPAccountFixedListData.SECTION_PASSWORD,
				GPAccountFixedListData.ITEM_PASSWORD
		);
	}

	/**
	 * APUserRobotLoading contributes getUserRobotOnboardedList, which the constructor calls.
	 */
	public interface DataProviding extends APUserRobotLoading {
		int getTitleColor(GPAccountFixedListData listData);
		Drawable getImage(GPAccountFixedListData listData);
		String getTitle(GPAccountFixedListData listData);
	}
}
