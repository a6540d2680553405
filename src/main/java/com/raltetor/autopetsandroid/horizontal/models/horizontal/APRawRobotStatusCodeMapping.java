/*
 * Implemented by types that can report a raw robot status code string.
 */
package com.raltetor.autopetsandroid.horizontal.models.horizontal;

public interface APRawRobotStatusCodeMapping {
    String getRawStatusCode();
}
