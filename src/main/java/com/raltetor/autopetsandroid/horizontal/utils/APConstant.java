/*
 * Shared constants: step values of -1 and 1, a zero used to reset counters, and the empty string
 * that APMethod.get treats as absent.
 */
package com.raltetor.autopetsandroid.horizontal.utils;

public abstract class APConstant
{
    /**
     * ########################################################################
     * ############################ Class Constants ############################
     * ########################################################################
     */

    public static final int DECREMENTER = -1;
    public static final int INCREMENTER = 1;
    public static int ZERO = 0;
    /**
     * APMethod.get compares string values against this constant.
     */
    public static final String STRING_EMPTY = "";
}
