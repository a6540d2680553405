/*
 * Seven animation steps for the network-informing screen, each with an order, a duration and a
 * drawable. after() moves a step to the one whose order is one higher and wraps from the last step
 * to the first, so repeated calls loop forever. Durations come from the nested Duration constants,
 * which are derived from NORMAL.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.networkinforming.components;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.application.APApp;

import java.util.Arrays;
import java.util.List;

public enum RCNetworkInformingAnimationState {
    STATE_0_CLEAN            (0, Duration.NORMAL, R.drawable.cr_network_informing_state_0),
    STATE_1_TOP_WHITE_LIGHT  (1, Duration.SHORT, R.drawable.cr_network_informing_state_1),
    STATE_2_COUNTED_SECOND_1 (2, Duration.NORMAL, R.drawable.cr_network_informing_state_2),
    STATE_3_COUNTED_SECOND_2 (3, Duration.NORMAL, R.drawable.cr_network_informing_state_3),
    STATE_4_COUNTED_SECOND_3 (4, Duration.NORMAL, R.drawable.cr_network_informing_state_4),
    STATE_5_TOP_BLUE_LIGHT_HAND (5, Duration.SHORT, R.drawable.cr_network_informing_state_5),
    /**
     * The last two steps share one drawable and differ only in duration.
     */
    STATE_6_TOP_BLUE_LIGHT_SOLO (6, Duration.LONG, R.drawable.cr_network_informing_state_5);

    private final int order;
    private final long duration;
    private final int resId;

    RCNetworkInformingAnimationState(int order, int duration, int resId) {
        this.order = order;
        this.duration = duration;
        this.resId = resId;
    }

    public int getOrder() {
        return order;
    }

    public long getDuration() {
        return duration;
    }
    /**
     * True for orders 0, 2, 4 and 6. For example, STATE_3 gives 3 % 2 = 1, so it returns false.
     */
    public boolean isEven() {
        return (order % 2) == 0;
    }

    /**
     * Returns null when the application instance or its resources are unavailable.
     */
    public Drawable getRobotImageViewDrawable() {
        APApp application = APApp.getApp();
        if (application == null) {
            return null;
        }
        Resources resources = application.getResources();
        if (resources == null) {
            return null;
        }
        return resources.getDrawable(this.resId);
    }

    static final List<RCNetworkInformingAnimationState> ORDERED_LIST = Arrays.asList(
            STATE_0_CLEAN,
            STATE_1_TOP_WHITE_LIGHT,
            STATE_2_COUNTED_SECOND_1,
            STATE_3_COUNTED_SECOND_2,
            STATE_4_COUNTED_SECOND_3,
            STATE_5_TOP_BLUE_LIGHT_HAND,
            STATE_6_TOP_BLUE_LIGHT_SOLO);
    static public RCNetworkInformingAnimationState after(RCNetworkInformingAnimationState state) {
        if (state == null || ORDERED_LIST.isEmpty()) {
            return RCNetworkInformingAnimationState.STATE_0_CLEAN;
        }
        // The order is used as an index into ORDERED_LIST, so each state's order must equal its
        // position there. STATE_6 gives (6 + 1) % 7 = 0, which is STATE_0_CLEAN.
        int nextOrder = (state.getOrder() + 1) % ORDERED_LIST.size();
        return ORDERED_LIST.get(nextOrder);
    }


    //
    // Some classes just to hold some values
    //

    static public class Duration {
        /**
         * SHORT is 1000 * 0.5 = 500 and LONG is 1000 * 2 = 2000. Both are computed once when
         * Duration is initialised, so a later change to NORMAL does not update them.
         */
        public static int NORMAL = 1000;
        static int SHORT = Math.round(NORMAL * 0.5f);
        static int LONG = Math.round(NORMAL * 2f);
    }
}
