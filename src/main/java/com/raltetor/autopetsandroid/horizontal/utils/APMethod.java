/*
 * Static helpers for picking a default value, testing parity, and running a Runnable with a sleep
 * before or after it, either on the caller's thread or on a new thread.
 */
package com.raltetor.autopetsandroid.horizontal.utils;

public class APMethod
{
    public static <T> T get(T value, T defaultValue) {
        // The empty string counts as missing only when both arguments are Strings. get("", "x")
        // returns "x", but get("", null) returns "".
        if (value instanceof String && defaultValue instanceof String) {
            if (value.equals(APConstant.STRING_EMPTY)) {
                return defaultValue;
            }
        }

        return value == null ? defaultValue : value;
    }

    public static boolean isEven(int number) {
        // Java's % keeps the sign, so -3 % 2 is -1 and counts as odd, while -4 % 2 is 0 and counts
        // as even.
        return number % 2 == 0;
    }

    public static void delayBeforeTask(Runnable task, int delayInMiliseconds, boolean immediate) {
        delay(true, task, delayInMiliseconds, immediate);
    }

    public static void delayAfterTask(Runnable task, int delayInMiliseconds, boolean immediate) {
        delay(false, task, delayInMiliseconds, immediate);
    }

    /**
     * Reruns the thread's task on the caller's thread until the thread is interrupted.
     */
    public static void loop(Thread thread) {
        while (!thread.isInterrupted())
        {
            thread.run();
        }
    }

    private static void delay(final boolean isBeforeTask, final Runnable task, final int delayInMiliseconds, boolean immediate) {

        Runnable taskWithDelay = () -> {

            try {

                if (isBeforeTask) {
                    Thread.sleep(delayInMiliseconds);
                }

                task.run();

                if (!isBeforeTask) {
                    Thread.sleep(delayInMiliseconds);
                }

            } catch (InterruptedException e) {
                // An interrupt during the leading sleep skips the task. During the trailing sleep
                // the task has already run.
                e.printStackTrace();
            }
        };

        // When immediate is true the caller blocks for the delay plus the task. Otherwise a new
        // thread runs both, and this method returns at once.
        if (immediate) {
            taskWithDelay.run();
        } else {
            new Thread(taskWithDelay).start();
        }
    }
}
