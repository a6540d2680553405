/*
 * Enumerates the steps of connecting a device to a robot. Each step carries a stage from 0 to 4,
 * several steps share one stage, and getPendingProgress turns the stage into a percentage.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.horizontal;

public enum RCDeviceRobotConnectionState {
    PENDING_1_STARTING_CONNECTION(0),
    PENDING_2_1_RECEIVED_NEARBY_NETWORK_IDENTIFIERS(1),
    PENDING_2_2_COLLECTING_NEARBY_NETWORK_CREDENTIALS(1),
    PENDING_2_2_AWAITING_PRIVATE_KEY(1),
    PENDING_2_2_SENDING_PRIVATE_KEY(1),
    PENDING_2_3_AWAITING_CERTIFICATE(1),
    PENDING_2_3_SENDING_CERTIFICATE(1),
    PENDING_2_3_SENDING_NEARBY_NETWORK_CREDENTIALS(1),
    PENDING_3_SENT_NEARBY_NETWORK_CREDENTIALS(2),
    PENDING_3_LOST_NEARBY_NETWORK_CREDENTIALS(2),
    PENDING_4_ACCEPTED_NEARBY_NETWORK_CREDENTIALS(3),
    PENDING_4_REJECTED_NEARBY_NETWORK_CREDENTIALS(3),
    PENDING_5_FINISHING_CONNECTION(4),
    SUCCESS(4),
    FAILURE(4);

    abstract class Constant {
        /**
         * Float constants make the division below floating point rather than integer.
         */
        static final float PENDING_COUNT = 5;
        static final float PENDING_PROGRESS_MULTIPLIER = 100;
    }

    private int value;
    RCDeviceRobotConnectionState(int value){
        this.value = value;
    }

    /**
     * Divides the stage by 4, scales by 100 and rounds, so stage 1 gives 25, stage 3 gives 75, and
     * SUCCESS and FAILURE both give 100.
     */
    public int getPendingProgress(){
        // values run from 0 to PENDING_COUNT - 1
        return Math.round(((float) value / (Constant.PENDING_COUNT - 1)) * Constant.PENDING_PROGRESS_MULTIPLIER);
    }

    public int getValue() {
        return value;
    }
}
