package com.raltetor.autopetsandroid.vertical.robotconnecting.horizontal.webconnectmanager;

/**
 * The type of PEM data.
 */
public enum RCWebConnectPemType {
    /** Private key */
    KEY,
    /** Certificate */
    CERT,
    /** Undefined type */
    NONE
}
