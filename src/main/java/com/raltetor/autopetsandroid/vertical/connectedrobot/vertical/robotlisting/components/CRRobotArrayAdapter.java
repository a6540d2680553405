/*
 * Builds one list row per robot, choosing an online or an offline row layout from the robot's isOn
 * flag. The layout resource id is stored as the row view's tag, so a recycled row is reused only
 * when it was inflated from the layout the current robot needs. Every row shows the robot's
 * nickname. Online rows also get a status title from the injected status converter and a needle
 * rotation animation driven by the waste gauge progress and drawer-full flag.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.robotlisting.components;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APRobot;
import com.raltetor.autopetsandroid.horizontal.utils.APConstant;
import com.raltetor.autopetsandroid.horizontal.utils.APMethod;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.components.CRMethod;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.components.CRRobotStatusConverting;

/**
 * Array adapter that dynamically returns either the online or offline listed robot views based
 * on the particular robot being presented.
 *
 */
public class CRRobotArrayAdapter extends ArrayAdapter<APRobot> {

    // Fields
    private CRRobotStatusConverting robotStatusConverter;

    // Construction
    public CRRobotArrayAdapter(Context context, CRRobotStatusConverting robotStatusConverter) {
        // getView below inflates its own layouts, so the resource argument given to the base class
        // is never used to build rows.
        super(context, APConstant.ZERO);
        this.robotStatusConverter = robotStatusConverter;
    }

    // ArrayAdapter<APRobot>
    @Override
    @NonNull public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Ensure valid robot.
        APRobot robot = getItem(position);
        // A missing item still has to yield a non-null view, so APMethod.get is called with the
        // recycled view and a new empty View.
        if (robot == null) {
            return APMethod.get(convertView, new View(getContext()));
        }

        // Ensure view can be prepared.
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Boxed as an Integer so that equals compares it with the Integer tag that setTag stored
        // on the recycled view.
        Integer expectedTag = getExpectedListedViewTag(robot);
        // A recycled row is reinflated when its layout no longer matches; for example, a row
        // tagged cr_listed_robot_online that now shows an offline robot fails equals and is
        // replaced by an offline row.
        if (convertView == null || !expectedTag.equals(convertView.getTag())) {
            convertView = robot.isOn()
                    ? getTaggedOnlineRobotListedView(inflater, parent) : getTaggedOfflineRobotListedView(inflater, parent);
        }

        // Text is bound on every call, including for reused rows, so a recycled row never keeps
        // the previous robot's nickname or status.
        setText(convertView, robot);
        // Only online rows get the needle animation.
        if (robot.isOn()) {
            CRMethod.prepareNeedleRotationAnimation(convertView, robot.getWasteGaugeProgress(), robot.isDrawerFull());
        }

        return convertView;
    }

    // Methods - Setters
    private void setText(View convertedView, APRobot robot) {
        ((TextView)convertedView.findViewById(R.id.text_view_title)).setText(robot.getNickname());

        // The status line is filled only for online robots, so offline rows get just the nickname.
        if (robot.isOn()) {
            ((TextView)convertedView.findViewById(R.id.text_view_status)).setText(robotStatusConverter.getUnitStatusTitle(robot));
        }
    }

    // Methods - Static - Getters
    private static View getTaggedOnlineRobotListedView(LayoutInflater inflater, ViewGroup parent) {
        View returnable = inflater.inflate(R.layout.cr_listed_robot_online, parent, false);
        // The tag must be this same layout id, or the tag check in getView would never reuse this
        // row.
        returnable.setTag(R.layout.cr_listed_robot_online);

        return returnable;
    }

    private static View getTaggedOfflineRobotListedView(LayoutInflater inflater, ViewGroup parent) {
        View returnable = inflater.inflate(R.layout.cr_listed_robot_offline, parent, false);
        returnable.setTag(R.layout.cr_listed_robot_offline);

        return returnable;
    }

    /**
     * Must return exactly the ids set as tags by the two inflating methods above.
     */
    private static int getExpectedListedViewTag(APRobot robot) {
        return robot.isOn()
                ? R.layout.cr_listed_robot_online : R.layout.cr_listed_robot_offline;
    }
}
