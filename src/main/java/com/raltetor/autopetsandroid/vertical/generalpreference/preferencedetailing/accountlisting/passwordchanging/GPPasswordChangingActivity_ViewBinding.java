/*
 * Assigns GPPasswordChangingActivity's viewPager and nextButton from R.id.view_pager and
 * R.id.button_next, and nulls them on unbind. Both steps also chain to
 * APToolbarManagingActivity_ViewBinding.
 */
package com.raltetor.autopetsandroid.vertical.generalpreference.preferencedetailing.accountlisting.passwordchanging;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.internal.Utils;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.features.toolbarmanaging.APToolbarManagingActivity_ViewBinding;

public class GPPasswordChangingActivity_ViewBinding extends APToolbarManagingActivity_ViewBinding {
	private GPPasswordChangingActivity target;

	@UiThread
	public GPPasswordChangingActivity_ViewBinding(GPPasswordChangingActivity target) {
		// Searches from the window's decor view, which covers the whole activity layout.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public GPPasswordChangingActivity_ViewBinding(GPPasswordChangingActivity target, View source) {
		super(target, source);
		this.target = target;

		// findRequiredViewAsType fails with the quoted field name when the view is missing or has
		// another type.
		target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
		target.nextButton = Utils.findRequiredViewAsType(source, R.id.button_next, "field 'nextButton'", Button.class);
	}

	@Override
	public void unbind() {
		GPPasswordChangingActivity target = this.target;
		// target is nulled on the first call, so a second unbind throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.viewPager = null;
		target.nextButton = null;

		super.unbind();
	}
}
