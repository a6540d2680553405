/*
 * Declares one getter and one setter per stored robot field, named realmGet$ or realmSet$ followed
 * by the field name. Most values are Strings, including counts, dates and on or off states, so
 * this type enforces no numeric or yes/no meaning on them.
 */
package io.realm;

public interface APRobotRealmProxyInterface {
    /**
     * userId is an Integer rather than an int, so it can hold null.
     */
    Integer realmGet$userId();

    void realmSet$userId(Integer userId);

    String realmGet$id();

    void realmSet$id(String id);

    String realmGet$litterRobotSerial();

    void realmSet$litterRobotSerial(String litterRobotSerial);

    String realmGet$setupDate();

    void realmSet$setupDate(String setupDate);

    /**
     * Counts are Strings, so they must be parsed before comparing; compared as text, "10" sorts
     * before "9".
     */
    String realmGet$cycleCount();

    void realmSet$cycleCount(String cycleCount);

    String realmGet$cycleCapacity();

    void realmSet$cycleCapacity(String cycleCapacity);

    /**
     * isOnboarded is the only primitive boolean here, so unlike the String flags it cannot be
     * null.
     */
    boolean realmGet$isOnboarded();

    void realmSet$isOnboarded(boolean isOnboarded);

    String realmGet$powerStatus();

    void realmSet$powerStatus(String powerStatus);

    String realmGet$unitStatusKey();

    void realmSet$unitStatusKey(String unitStatusKey);

    String realmGet$deviceType();

    void realmSet$deviceType(String deviceType);

    String realmGet$litterRobotNickname();

    void realmSet$litterRobotNickname(String litterRobotNickname);

    String realmGet$cycleCountAfterDrawerFull();

    void realmSet$cycleCountAfterDrawerFull(String cycleCountAfterDrawerFull);

    /**
     * Despite the is prefix this flag is a String, as are the active flags below, so its setter
     * accepts any text, including null.
     */
    String realmGet$isDFITriggered();

    void realmSet$isDFITriggered(String isDFITriggered);

    String realmGet$dfiCycleCount();

    void realmSet$dfiCycleCount(String dfiCycleCount);

    String realmGet$panelLockoutActive();

    void realmSet$panelLockoutActive(String panelLockoutActive);

    String realmGet$nightLightActive();

    void realmSet$nightLightActive(String nightLightActive);

    String realmGet$sleepModeActive();

    void realmSet$sleepModeActive(String sleepModeActive);

    String realmGet$sleepModeEndTime();

    void realmSet$sleepModeEndTime(String sleepModeEndTime);

    String realmGet$cleanCycleWaitTimeMinutes();

    void realmSet$cleanCycleWaitTimeMinutes(String cleanCycleWaitTimeMinutes);
}
