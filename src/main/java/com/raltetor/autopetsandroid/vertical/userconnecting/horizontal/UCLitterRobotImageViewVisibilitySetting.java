package com.raltetor.autopetsandroid.vertical.userconnecting.horizontal;

/**
 * Implemented by screens that can show or hide the litter robot image.
 */
public interface UCLitterRobotImageViewVisibilitySetting {
    /**
     * Sets whether the litter robot image view is visible.
     * @param shouldBeVisible the visibility of the view
     */
    public void setLitterRobotImageViewVisible(boolean shouldBeVisible);
}
