/*
 * Names the command the app last sent, kept as lastSendState; UNKNOWN is the value after
 * construction or reset.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.horizontal.webconnectmanager;

public enum RCWebConnectSendState {
    WSU, // getting nearby networks
    READY_AOK, // receiving network credentials
    KEY_INITIATE,
    KEY_LINE,
    KEY_CRC_32,
    KEY_AOK,
    CERT_INITIATE,
    CERT_LINE,
    CERT_CRC_32,
    CERT_AOK,
    WIFI_AOK,
    DISPATCH_AOK,
    WIFI_NOK_AOK,
    WIFI_NOK_RDY_AOK,
    XSU,
    UNKNOWN,
}
