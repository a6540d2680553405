/*
 * Rotates a waste gauge needle inside a given view to match a drawer progress.
 * prepareNeedleRotationAnimation builds a runnable that finds the needle image, turns the from and
 * to states into angles through getRotationDegrees, and applies a RotateAnimation about a pivot
 * taken from the image's size. The runnable runs once straight away and again on each layout
 * change of the view, so the pivot follows new sizes. The static layoutListeners map ties each
 * view to its current listener, so each call first removes the listener the previous call added.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.components;

import android.os.Build;
import android.view.View;
import android.view.View.OnLayoutChangeListener;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.raltetor.autopetsandroid.R;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public class CRMethod {
    /**
     * Holds one layout listener per view, so repeated calls replace the earlier listener instead
     * of adding another. Both are held weakly: the view keeps its own listener, and a view gone
     * with its screen drops out.
     */
    private static WeakHashMap<View, WeakReference<OnLayoutChangeListener>> layoutListeners = new WeakHashMap<>();

    /**
     * Places the needle at one fixed position: from and to are equal and animate is false, so no
     * motion is shown.
     */
    public static void prepareNeedleRotationAnimation(View view, int progress, boolean isDrawerFull) {
        prepareNeedleRotationAnimation(view, progress, progress, isDrawerFull, isDrawerFull, false);
    }

    /**
     * The view must contain the image with id image_view_waste_gauge_needle, because the runnable
     * looks it up and uses it directly.
     */
    public static void prepareNeedleRotationAnimation(View view, int fromProgress, int toProgress, boolean fromDrawerFull, boolean toDrawerFull, boolean animate) {
        // Unregister the view if layout listener already exists
        WeakReference<OnLayoutChangeListener> oldListenerReference = layoutListeners.get(view);
        // The weak reference may already be cleared, in which case there is nothing to remove.
        OnLayoutChangeListener oldListener = oldListenerReference != null ? oldListenerReference.get() : null;
        if (oldListener != null) {
            view.removeOnLayoutChangeListener(oldListener);
        }

        // Set runnable to prepare needle animation on view
        final Runnable runnable = () -> {
            ImageView imageView = (ImageView) view.findViewById(R.id.image_view_waste_gauge_needle);

            Animation animation = getWasteGaugeNeedleRotationAnimation(imageView, fromProgress, toProgress, fromDrawerFull, toDrawerFull, animate);
            // Always clear animation before reapply
            imageView.clearAnimation();
            imageView.setAnimation(animation);
        };
        // This first run can happen before layout, while sizes are still zero; the layout listener
        // added below reapplies the rotation once real sizes arrive.
        runnable.run();

        // Set runnable as new layout listener to the view
        OnLayoutChangeListener newListener = (_view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> runnable.run();
        view.addOnLayoutChangeListener(newListener);
        // Stored weakly; the view's own listener list keeps the listener alive while it stays
        // registered.
        layoutListeners.put(view, new WeakReference<>(newListener));
    }

    /**
     * Pivot and angles are computed fresh on each run, so a relayout with a new height also moves
     * the pivot.
     */
    private static Animation getWasteGaugeNeedleRotationAnimation(ImageView imageView, int fromProgress, int toProgress, boolean fromDrawerFull, boolean toDrawerFull, boolean animate) {
        float pivotX = getRotationPivotX(imageView);
        float pivotY = getRotationPivotY(imageView);
        float fromDegrees = getRotationDegrees(fromProgress, fromDrawerFull);
        float toDegrees = getRotationDegrees(toProgress, toDrawerFull);
        RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees, pivotX, pivotY);
        // Without animate no duration is set, so the rotation ends at once, and setFillAfter then
        // holds the needle at toDegrees.
        if (animate) {
            animation.setDuration(Constant.NEEDLE_ANIMATION_DURATION_FAST);
        }
        animation.setFillAfter(true);
        return animation;
    }

    private static float getRotationPivotX(ImageView imageView) {
        if (imageView == null) { return 0f; }
        // On KITKAT and older the pivot X is half the measured width, e.g. a width of 120 gives
        // 60; newer releases use the image's own pivotX.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            return imageView.getMeasuredWidth() / Constant.PIVOT_X_VIEW_DIVIDER;
        }
        return imageView.getPivotX();
    }

    private static float getRotationPivotY(ImageView imageView) {
        if (imageView == null) { return 0f; }
        // The pivot sits at 80% of the height, e.g. a height of 200 gives 160.
        return imageView.getHeight() * Constant.NEEDLE_PIVOT_Y_HEIGHT_MULTIPLIER;
    }

    /**
     * A full drawer ignores progress and yields 180 + -90 = 90 degrees.
     */
    private static float getRotationDegrees(int progress, boolean isDrawerFull) {
        if (isDrawerFull) { return Constant.NEEDLE_ROTATION_DEGREES_MAX_DRAWER_AT_FULL + Constant.NEEDLE_ROTATION_DEGREES_OFFSET; }
        // Progress is scaled by 0.01, e.g. 50 becomes 0.5.
        float scaledProgress = progress * Constant.NEEDLE_ROTATION_PROGRESS_MULTIPLIER;
        return getScaledRotationDegrees(scaledProgress);
    }

    private static float getScaledRotationDegrees(float progress) {
        // Example: 0.5 * 171 = 85.5, which is above the floor of 5, and -90 gives -4.5 degrees.
        // Progress 0 is raised to 5, giving -85, and progress 100 gives 81, which stays below the
        // full-drawer angle of 90.
        float scaledDegrees = progress * Constant.NEEDLE_ROTATION_DEGREES_MAX_DRAWER_BELOW_FULL;
        float minDegrees = Math.max(scaledDegrees, Constant.NEEDLE_ROTATION_DEGREES_DRAWER_MINIMUM);
        return Constant.NEEDLE_ROTATION_DEGREES_OFFSET + minDegrees;
    }

    private static abstract class Constant {
        static final int    NEEDLE_ANIMATION_DURATION_FAST = 1000;
        static final float  NEEDLE_PIVOT_Y_HEIGHT_MULTIPLIER = 0.8f;

        static final float  NEEDLE_ROTATION_PROGRESS_MULTIPLIER = 0.01f;
        static final float  NEEDLE_ROTATION_DEGREES_MAX_DRAWER_BELOW_FULL = 171f;
        static final float  NEEDLE_ROTATION_DEGREES_MAX_DRAWER_AT_FULL = 180f;
        static final float  NEEDLE_ROTATION_DEGREES_DRAWER_MINIMUM = 5f;
        static final float  NEEDLE_ROTATION_DEGREES_OFFSET = -90f;

        static final float  PIVOT_X_VIEW_DIVIDER = 2f;
    }
}
