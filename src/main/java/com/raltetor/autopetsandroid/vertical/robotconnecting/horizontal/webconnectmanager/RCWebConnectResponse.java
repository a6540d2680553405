/*
 * Holds the text prefixes that device replies start with, which fromMessage uses to classify
 * replies. The nested Prefix values are public, while the acknowledgement and WiFi status strings
 * are package-private.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.horizontal.webconnectmanager;

public class RCWebConnectResponse {
    public abstract class Prefix {
        public static final String KEY_NEARBY_NETWORK_IDENTIFIERS ="SSID";
        public static final String KEY_RECEIVED_NETWORK_CREDENTIALS_PENDING ="Rdy";
    }

    static final String KEY_RECEIVED_NETWORK_CREDENTIALS_SUCCESS = "AOK";
    static final String KEY_RECEIVED_NETWORK_CREDENTIALS_FAILURE = "NOK";

    static final String KEY_CONNECTED_NETWORK_SUCCESS = "WiFi OK";
    static final String KEY_CONNECTED_NETWORK_FAILURE = "WiFi NOK";
    static final String KEY_CONNECTED_DISPATCH_SUCCESS = "Dispatch AOK";
}
