/*
 * Holds the ordered stage fragments shown by the onboarding pager. The list starts as eight head
 * stages, from welcoming to connection pending. A connection-state change either appends a success
 * or failure stage, or resets the list to the head stages. Every change that alters the list
 * notifies the pager; the Position constants are indexes into that list.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.components;

import android.support.v4.app.FragmentManager;

import com.raltetor.autopetsandroid.horizontal.base.BaseFragmentPagerAdapter;
import com.raltetor.autopetsandroid.vertical.robotconnecting.horizontal.RCDeviceRobotConnectionState;
import com.raltetor.autopetsandroid.vertical.robotconnecting.horizontal.RCDeviceRobotConnectionStateSetting;
import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.RCStageFragment;
import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.connectionfailure.RCConnectionFailureFragment;
import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.connectionpending.RCConnectionPendingFragment;
import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.connectionsuccess.RCConnectionSuccessFragment;
import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.deviceinforming.RCDeviceInformingFragment;
import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.identifierindicating.RCIdentifierIndicatingFragment;
import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.identifierinforming.RCIdentifierInformingFragment;
import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.naming.RCNamingFragment;
import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.networkinforming.RCNetworkInformingFragment;
import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.warning.RCWarningFragment;
import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.welcoming.RCWelcomingFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RCFragmentPagerAdapter extends BaseFragmentPagerAdapter implements RCDeviceRobotConnectionStateSetting {

    /**
     * Indexes 0 to 7 follow the order of headFragmentList. CONNECTION_COMPLETE is index 8, where a
     * success or failure stage lands when it is appended to the eight head stages.
     */
    public abstract class Position {
        public static final int WELCOMING = 0;
        public static final int WARNING = 1;
        public static final int NETWORK_INFORMING = 2;
        public static final int IDENTIFIER_INFORMING = 3;
        public static final int IDENTIFIER_INDICATING = 4;
        public static final int NAMING = 5;
        public static final int DEVICE_INFORMING = 6;
        public static final int CONNECTION_PENDING = 7;
        public static final int CONNECTION_COMPLETE = 8;
    }

    /* Fragments (The stages (views) of onboarding to be displayed based on the user's progress.) */

    /* Fragment list (Order matters!!!) */
    private List<RCStageFragment> fragmentList = new ArrayList<>();

    /* Head stages, from WELCOMING up to CONNECTION_PENDING */
    private List<RCStageFragment> headFragmentList = Arrays.asList(
            new RCWelcomingFragment(),
            new RCWarningFragment(),
            new RCNetworkInformingFragment(),
            new RCIdentifierInformingFragment(),
            new RCIdentifierIndicatingFragment(),
            new RCNamingFragment(),
            new RCDeviceInformingFragment(),
            new RCConnectionPendingFragment()
    );

    public RCFragmentPagerAdapter(FragmentManager fm) {
        super(fm);

        // A pending state falls to the default branch of updateFragmentList, which fills the empty
        // list with the head stages.
        updateFragmentList(RCDeviceRobotConnectionState.PENDING_1_STARTING_CONNECTION);
    }

    @Override
    public void setDeviceRobotConnectionState(RCDeviceRobotConnectionState deviceRobotConnectionState) {
        updateFragmentList(deviceRobotConnectionState);
    }

    @Override
    public List<RCStageFragment> getFragmentList() {
        // Returns the live list, so callers see later changes made in place.
        return fragmentList;
    }

    private void updateFragmentList(RCDeviceRobotConnectionState deviceRobotConnectionState) {

        switch(deviceRobotConnectionState) {
            // Appends to whatever the list holds without clearing it. From the head stages this
            // puts the new stage at index 8; each further SUCCESS or FAILURE before a reset
            // appends one more, so failure then success gives ten entries.
            case SUCCESS:
                fragmentList.add(new RCConnectionSuccessFragment());
                break;
            case FAILURE:
                fragmentList.add(new RCConnectionFailureFragment());
                break;
            default:
                // List equality compares element by element, and the head list holds the same
                // instances each time, so an unchanged head list returns early without notifying
                // the pager.
                if (fragmentList.equals(headFragmentList)) return;

                // Clears the list and refills it with the same head fragment instances, dropping
                // any appended success or failure stage.
                fragmentList.clear();
                fragmentList.addAll(headFragmentList);

                break;
        }

        // Tells the pager to re-read the list after an append or a reset, so its page count
        // matches the list.
        notifyDataSetChanged();
    }

}
