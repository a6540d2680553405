/*
 * Checks string fields, each method returning false for null input. Email and robot identifiers
 * must match a regex over the whole string, new passwords need six or more characters, and the
 * other fields only need to be non-empty.
 */
package com.raltetor.autopetsandroid.horizontal.controllers;

import java.util.regex.Pattern;

public class APValidationController {

    private abstract class Regex {
        static final String EMAIL = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,64}";
        /**
         * An optional LR3C prefix, one or more digits, then an optional trailing K: 42 and LR3C42K
         * match, LR3C alone does not.
         */
        static final String ROBOT_IDENTIFIER = "(LR3C)?\\d+K?";
    }

    private abstract class Constant {
        static final int MIN_PASSWORD_LENGTH = 6;
    }

    public static Boolean hasValidatedEmail(String emailAddress) {
        if (emailAddress == null) {
            return false;
        }

        return Pattern.matches(Regex.EMAIL, emailAddress);
    }

    public static Boolean hasValidatedOldPassword(String oldPassword) {
        if (oldPassword == null || oldPassword.equals("")) {
            return false;
        }
        return true;
    }

    public static Boolean hasValidatedNewPassword(String newPassword) {
        // Only length counts here, e.g. abcde fails and abcdef passes.
        if (newPassword == null || newPassword.length() < Constant.MIN_PASSWORD_LENGTH) {
            return false;
        }
        return true;
    }

    public static Boolean hasValidatedFullName(String fullName) {
        if (fullName == null || fullName.equals("")) {
            return false;
        }
        return true;
    }

    public static Boolean hasValidatedRobotIdentifier(String robotIdentifier) {
        return robotIdentifier != null && Pattern.matches(Regex.ROBOT_IDENTIFIER, robotIdentifier);
    }

    public static Boolean hasValidatedRobotNickname(String robotNickname) {
        return !(robotNickname == null || robotNickname.equals(""));
    }
}
