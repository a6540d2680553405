/*
 * Maps each pending connection state to the title and subtitle strings the user sees, and supplies
 * the text of the invalid-credentials alert, for the connection-pending presenter. Every string is
 * read from Android string resources through the application instance at call time, so nothing is
 * cached here. States without an entry fall to the default branch and yield an empty string rather
 * than null.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.connectionpending;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.application.APApp;
import com.raltetor.autopetsandroid.vertical.robotconnecting.horizontal.RCDeviceRobotConnectionState;
import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.RCStageRepository;

public class RCConnectionPendingRepository
        extends RCStageRepository
        implements RCConnectionPendingContract.Repository {

    //***************************************************************************************
    //region Init
    //***************************************************************************************
    //endregion
    //***************************************************************************************
    //region Abstract Repository Getters
    //***************************************************************************************
    //endregion
    //***************************************************************************************
    //region RepositoryContract
    //***************************************************************************************

    @Override
    public String getTitleAtState(RCDeviceRobotConnectionState state) {
        // Covers the starting, network-identifier, credential, private-key, certificate and
        // finishing states, and each case returns its own resource string.
        APApp app = APApp.getApp();
        switch (state) {
            case PENDING_1_STARTING_CONNECTION:
                return app.getString(R.string.rc_connection_pending_1_starting_connection_title);
            case PENDING_2_1_RECEIVED_NEARBY_NETWORK_IDENTIFIERS:
                return app.getString(R.string.rc_connection_pending_2_1_received_nearby_network_identifiers_title);
            case PENDING_2_2_COLLECTING_NEARBY_NETWORK_CREDENTIALS:
                return app.getString(R.string.rc_connection_pending_2_2_collecting_nearby_network_credentials_title);
            case PENDING_2_3_SENDING_NEARBY_NETWORK_CREDENTIALS:
                return app.getString(R.string.rc_connection_pending_2_3_sending_nearby_network_credentials_title);
            case PENDING_3_SENT_NEARBY_NETWORK_CREDENTIALS:
                return app.getString(R.string.rc_connection_pending_3_sent_nearby_network_credentials_title);
            case PENDING_4_ACCEPTED_NEARBY_NETWORK_CREDENTIALS:
                return app.getString(R.string.rc_connection_pending_4_accepted_nearby_network_credentials_title);
            case PENDING_5_FINISHING_CONNECTION:
                return app.getString(R.string.rc_connection_pending_5_finishing_connection_title);
            case PENDING_2_2_AWAITING_PRIVATE_KEY:
                return app.getString(R.string.rc_connection_pending_2_2_awaiting_private_key_title);
            case PENDING_2_2_SENDING_PRIVATE_KEY:
                return app.getString(R.string.rc_connection_pending_2_2_sending_private_key_title);
            case PENDING_2_3_AWAITING_CERTIFICATE:
                return app.getString(R.string.rc_connection_pending_2_2_awaiting_certificate_title);
            case PENDING_2_3_SENDING_CERTIFICATE:
                return app.getString(R.string.rc_connection_pending_2_2_sending_certificate_title);
            // Any other state, such as FAILURE, gets an empty title.
            default:
                return "";
        }
    }

    @Override
    public String getSubtitleAtState(RCDeviceRobotConnectionState state) {
        // Fewer states have subtitles than titles: PENDING_1_STARTING_CONNECTION, for example, has
        // a title but reaches the default here and gets an empty subtitle.
        APApp app = APApp.getApp();
        switch (state) {
            case PENDING_2_2_COLLECTING_NEARBY_NETWORK_CREDENTIALS:
                return app.getString(R.string.rc_connection_pending_2_2_collecting_nearby_network_credentials_subtitle);
            case PENDING_2_3_SENDING_NEARBY_NETWORK_CREDENTIALS:
                return app.getString(R.string.rc_connection_pending_2_3_sending_nearby_network_credentials_subtitle);
            case PENDING_4_ACCEPTED_NEARBY_NETWORK_CREDENTIALS:
                return app.getString(R.string.rc_connection_pending_4_accepted_nearby_network_credentials_subtitle);
            case PENDING_2_2_AWAITING_PRIVATE_KEY:
                return app.getString(R.string.rc_connection_pending_2_2_awaiting_private_key_subtitle);
            case PENDING_2_2_SENDING_PRIVATE_KEY:
                return app.getString(R.string.rc_connection_pending_2_2_sending_private_key_subtitle);
            case PENDING_2_3_AWAITING_CERTIFICATE:
                return app.getString(R.string.rc_connection_pending_2_2_awaiting_certificate_subtitle);
            case PENDING_2_3_SENDING_CERTIFICATE:
                return app.getString(R.string.rc_connection_pending_2_2_sending_certificate_subtitle);
            default:
                return "";
        }
    }

    @Override
    public String getInvalidNetworkCredentialsAlertTitle() {
        // The presenter reads these two strings in each onBindView to build its single alert
        // instance.
        APApp app = APApp.getApp();
        return app.getString(R.string.rc_invalid_network_credentials_alert_title);
    }

    @Override
    public String getInvalidNetworkCredentialsAlertMessage() {
        APApp app = APApp.getApp();
        return app.getString(R.string.rc_invalid_network_credentials_alert_message);
    }

    //endregion
    //***************************************************************************************
}
