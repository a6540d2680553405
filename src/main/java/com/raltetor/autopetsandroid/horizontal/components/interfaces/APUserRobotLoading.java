/*
 * Loads one robot for a user, or the user's onboarded robots in display order, from the database.
 */
package com.raltetor.autopetsandroid.horizontal.components.interfaces;

import android.support.annotation.Nullable;

import com.raltetor.autopetsandroid.horizontal.controllers.APDatabaseController;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APRobot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public interface APUserRobotLoading {

    @Nullable
    default APRobot getUserRobot(Integer userId, String robotId) {
        // Null is returned for a missing id, an unknown robot, or a robot whose user id does not
        // match.
        if (userId == null || robotId == null) { return null; }

        APRobot robot = APDatabaseController.loadModel(APRobot.class, robotId);
        if (robot == null) { return null; }

        // Check the case where the robot belongs to another user
        return robot.getUserId() == userId ? robot : null;
    }

    default List<APRobot> getUserRobotOnboardedList(Integer userId) {
        // A null user gives a new empty list rather than null.
        if (userId == null) { return new ArrayList<>(); }

        // Load and sort the robot list
        List<APRobot> robotList = APDatabaseController.loadModelList(APDatabaseController.getQuery(APRobot.class).equalTo(APRobot.QueryField.USER_ID, userId).equalTo(APRobot.QueryField.IS_ONBOARDED, true));
        // The sort puts robots that are on first, then orders each group by nickname. For example,
        // A off, B on and C on give B, C, A. The loaded list is sorted in place and returned.
        Collections.sort(robotList, (APRobot robot0, APRobot robot1) -> {
            int nicknameCompare = robot0.getNickname().compareTo(robot1.getNickname());
            if (robot0.isOn() && robot1.isOn()) { return nicknameCompare; }
            else if (robot0.isOn()) { return -1; }
            else if (robot1.isOn()) { return 1; }
            else { return nicknameCompare; }
        });

        return robotList;
    }

}
