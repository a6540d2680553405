/*
 * Callback carrying the new nickname after the user edits the robot's nickname.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.horizontal;

public interface RCRobotNicknameListening {
    void onUserEditRobotNickname(String nickname);
}
