/*
 * Base fragment for robot-connecting stages that answers the scrollability question for presenters
 * by inspecting a ScrollView with id scroll_view in its view. The layout must hold such a
 * ScrollView with its content as first child. Otherwise, and before the view exists, the answer is
 * false.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ScrollView;

import com.raltetor.autopetsandroid.horizontal.base.BaseFragment;

public abstract class RCStageFragment<
        V extends RCStageContract.View,
        R extends RCStageContract.Repository,
        P extends RCStageContract.Presenter<V, R>
        > extends BaseFragment<V, R, P> implements RCStageContract.View {

    @Override
    public boolean isContentScrollable() {
        final ScrollView scrollView = getScrollView();
        if (scrollView == null) {
            return false;
        }

        // A ScrollView holds at most one direct child, so that child's height is the whole content
        // height.
        final View innerContentView = (scrollView.getChildCount() > 0)
                ? scrollView.getChildAt(0)
                : null;

        if (innerContentView == null) {
            return false;
        }

        final int scrollViewVerticalPadding = scrollView.getPaddingTop() + scrollView.getPaddingBottom();
        // Example: a 500 px ScrollView with 16 px top and bottom padding and 480 px of content
        // compares 500 < 512, so the content is scrollable.
        return scrollView.getHeight() < innerContentView.getHeight() + scrollViewVerticalPadding;
    }

    @Nullable
    private ScrollView getScrollView() {
        final View rootView = getView();
        if (rootView == null) {
            return null;
        }

        // Fully qualified: the type parameter R shadows the resource class here.
        final View scrollViewCandidate = rootView.findViewById(com.raltetor.autopetsandroid.R.id.scroll_view);
        // instanceof is false for null, so this also covers a layout without the scroll_view id.
        if (!(scrollViewCandidate instanceof ScrollView)) {
            return null;
        }

        return (ScrollView)scrollViewCandidate;
    }
}
