/*
 * Supplies the toolbar title for one robot by loading its stored model by id and offering its
 * nickname, with the inherited title as the fallback.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.fragmenttabbing;

import com.raltetor.autopetsandroid.horizontal.controllers.APDatabaseController;
import com.raltetor.autopetsandroid.horizontal.features.toolbarmanaging.APToolbarManagingRepository;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APRobot;
import com.raltetor.autopetsandroid.horizontal.utils.APMethod;

public class CRFragmentTabbingRepository extends APToolbarManagingRepository implements CRFragmentTabbingContract.Repository
{
    /* ---------- Members ---------- */
    private String robotId;

    /* ---------- Life Cycle ---------- */
    /* Constructor */
    public CRFragmentTabbingRepository(String robotId)
    { this.robotId = robotId; }

    /* ---------- Protocol : APToolbarManagingRepository ---------- */
    @Override public String getToolbarTitle()
    {
        APRobot robot = APDatabaseController.loadModel(APRobot.class, robotId);
        // With no stored robot for this id, the inherited title is used unchanged; otherwise the
        // nickname and that title both go to APMethod.get.
        if(robot == null) return super.getToolbarTitle();
        else return APMethod.get(robot.getNickname(), super.getToolbarTitle());
    }
}
