/*
 * Maps each outgoing command to its text. Several commands share the same CRLF-terminated AOK
 * acknowledgement, and the entries that contain %s are format templates with one or two slots.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.horizontal.webconnectmanager;

public enum RCWebConnectCommand {
    /**
     * The UDP form ends in CRLF, while the IoT form has no line ending.
     */
    GET_NEARBY_NETWORK_IDENTIFIERS_UDP("Wsu\r\n"),
    GET_NEARBY_NETWORK_IDENTIFIERS_IOT("Wsu,v1"),
    SET_NEARBY_NETWORK_CREDENTIALS_PENDING_CONFIRMED("AOK\r\n"),
    SET_NEARBY_NETWORK_CREDENTIALS_SUCCESS_CONFIRMED("AOK\r\n"),
    SET_WIFI_NOT_OK("AOK\r\n"),
    SET_WIFI_NOT_OK_RDY("AOK\r\n"),
    SET_CONNECTED_DISPATCH_SUCCESS_CONFIRMED("AOK\r\n"),
    SET_KEY_CRC32("DONE,%s"),
    SET_CERT_CRC32("DONE,%s"),
    SET_INITIATE_KEY("DATA,KEY"),
    SET_KEY_LINE("LN,%s,%s"),
    SET_INITIATE_CERT("DATA,CERT"),
    SET_CERT_LINE("LN,%s,%s"),
    SET_XSU_SENT_SUCCESS_CONFIRMED("AOK\r\n"),
    SET_WIFI_CONFIRMED("AOK\r\n");

    private String message;
    RCWebConnectCommand(String message){
        this.message = message;
    }
    public String getMessage(){ return message; }
}
