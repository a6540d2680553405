/*
 * Holds the settings for reaching a robot either through a UDP relay or through an IoT endpoint,
 * filled from a JSON server response. mappingResponse reads the device type first and then pulls
 * only that transport's fields from the matching nested object, so callers should check
 * getDeviceType before reading the UDP or IoT getters. The UDP fields start with built-in
 * defaults, while the IoT fields stay null until an IOT response is mapped.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.horizontal.webconnectmanager;

import com.google.gson.JsonObject;

import java.util.Locale;

import javax.annotation.Nonnull;

public class RCWebConnectionInfo {

    //<editor-fold desc = "Keys">
    private abstract class Key {
        static final String DEVICE_TYPE = "deviceType";
        static final String UDP_ENDPOINT = "udpEndpoint";
        static final String IOT_ENDPOINT = "iotEndpoint";
        static final String DISPATCH_IP_ADDRESS = "dispatchIpAddress";
        static final String DISPATCH_PORT = "dispatchPort";
        static final String THING = "thing";
        static final String PRIVATE_KEY = "privateKey";
        static final String CERT_PEM = "certPem";
        static final String ENDPOINT = "endpoint";
        static final String SUBSCRIBE_TOPIC_PREFIX = "subscribeTopicPrefix";
        static final String PUBLISH_TOPIC_PREFIX = "publishTopicPrefix";
    }
    //</editor-fold>

    //<editor-fold desc = "Log">
    private static String logTag = RCWebConnectionInfo.class.getSimpleName();
    //</editor-fold>

    //<editor-fold desc = "Properties">

    //UDP
    private String dispatchIpAddress = "udp-relay.example";
    private String dispatchPortNumber = "2001";

    //IOT
    private String iotAddress = null;
    private String cert = null;
    private String key = null;
    private String subscribeTopicPrefix = null;
    private String publishTopicPrefix = null;

    //Standard
    private RCWebConnectConnectionType deviceType = RCWebConnectConnectionType.UDP;
    //</editor-fold>

    //<editor-fold desc = "Initialize">
    /**
     * Map the response provided to the instance and return this instance.
     *
     * @return The updated instance which was created.
     */
    public RCWebConnectionInfo mappingResponse(@Nonnull JsonObject response) {

        // A response without deviceType is treated as UDP, so it must then carry udpEndpoint.
        if (response.has(Key.DEVICE_TYPE)) {
            String typeValue = response.get(Key.DEVICE_TYPE).getAsString();
            deviceType = deviceTypeFromValue(typeValue);
        } else {
            deviceType = RCWebConnectConnectionType.UDP;
        }

        // Each branch needs its nested object and every listed member. Gson returns null for an
        // absent member, so a missing one ends in a NullPointerException. Fields of the other
        // transport keep whatever values they already held; for example, mapping an IOT response
        // leaves the default dispatch address in place.
        switch (deviceType) {
            case UDP: {
                JsonObject udpEndpoint = response.get(Key.UDP_ENDPOINT).getAsJsonObject();
                dispatchIpAddress = udpEndpoint.get(Key.DISPATCH_IP_ADDRESS).getAsString();
                // getAsString also accepts a JSON number, so both "2001" and 2001 yield the string
                // "2001".
                dispatchPortNumber = udpEndpoint.get(Key.DISPATCH_PORT).getAsString();
            }
            break;
            case IOT: {

                JsonObject iotEndpoint = response.get(Key.IOT_ENDPOINT).getAsJsonObject();
                JsonObject thing = iotEndpoint.get(Key.THING).getAsJsonObject();

                this.iotAddress = thing.get(Key.ENDPOINT).getAsString();
                this.cert = thing.get(Key.CERT_PEM).getAsString();
                this.key = thing.get(Key.PRIVATE_KEY).getAsString();
                this.subscribeTopicPrefix = iotEndpoint.get(Key.SUBSCRIBE_TOPIC_PREFIX).getAsString();
                this.publishTopicPrefix = iotEndpoint.get(Key.PUBLISH_TOPIC_PREFIX).getAsString();
            }
            break;
        }
        return this;
    }

    /**
     * Matches without regard to case, so "iot" becomes IOT, and Locale.ROOT keeps the uppercasing
     * independent of the device language. A name with no matching constant falls back to UDP
     * instead of throwing.
     */
    private RCWebConnectConnectionType deviceTypeFromValue(@Nonnull String value) {

        try {
            return RCWebConnectConnectionType.valueOf(value.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException ex) {
            return RCWebConnectConnectionType.UDP;
        }
    }

    //</editor-fold>

    //<editor-fold desc = "Accessors">
    public String getDispatchIpAddress() {
        return dispatchIpAddress;
    }

    public String getDispatchPortNumber() {
        return dispatchPortNumber;
    }

    public String getIotAddress() {
        return iotAddress;
    }

    public String getKey() {
        return key;
    }

    public String getCert() {
        return cert;
    }

    public String getSubscribeTopicPrefix() {
        return subscribeTopicPrefix;
    }

    public String getPublishTopicPrefix() {
        return publishTopicPrefix;
    }

    @Nonnull
    public RCWebConnectConnectionType getDeviceType() {
        return deviceType;
    }

    //</editor-fold>

    //<editor-fold desc = "Conversion">
    @Override
    public String toString() {
        return "RCWebConnectionInfo{" +
                "dispatchIpAddress='" + dispatchIpAddress + '\'' +
                ", dispatchPortNumber='" + dispatchPortNumber + '\'' +
                ", iotAddress='" + iotAddress + '\'' +
                ", key='" + key + '\'' +
                ", cert='" + cert + '\'' +
                ", subscribeTopicPrefix='" + subscribeTopicPrefix + '\'' +
                ", publishTopicPrefix='" + publishTopicPrefix + '\'' +
                ", deviceType=" + deviceType +
                '}';
    }
    //</editor-fold>
}
