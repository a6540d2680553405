/*
 * Names the two transports a connection can use: UDP and IoT.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.horizontal.webconnectmanager;

public enum RCWebConnectConnectionType {
    UDP,
    IOT
}
