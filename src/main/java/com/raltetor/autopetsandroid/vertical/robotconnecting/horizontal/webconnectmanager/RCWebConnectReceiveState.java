package com.raltetor.autopetsandroid.vertical.robotconnecting.horizontal.webconnectmanager;

/**
 * UNKNOWN also results when a known prefix has a comma count that no case handles.
 */
public enum RCWebConnectReceiveState {
    SSID, // nearby network identifiers
    RDY, // pending sending network credentials
    RDY_LR, // line received
    AOK, // OK
    AOK_LINE, // AOK,<data>
    WIFI_OK, //  success confirmed connecting to nearby network
    DISPATCH_AOK, // dispatch AOK confirmed connecting to nearby network
    WIFI_NOK, //  failure confirmed connecting to nearby network
    NOK, //  failure confirmed receiving network credentials
    NOK_ERR, // NOK,<error>
    UNKNOWN
}
