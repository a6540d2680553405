/*
 * Parses one text reply from the connecting device into a receive state with an optional payload,
 * and offers that payload as a string, an integer or a split array. fromMessage picks a prefix,
 * maps it to an int code, then builds a fresh instance for that code. Replies that match no case
 * keep state UNKNOWN with the prefix as data. The fluent state() and data() setters change this
 * object and return it for chaining.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.horizontal.webconnectmanager;

public class RCWebConnectReceiveStateData {
    private RCWebConnectReceiveState state;
    private String data;

    RCWebConnectReceiveStateData(){
        state = RCWebConnectReceiveState.UNKNOWN;
        data = null;
    }

    public RCWebConnectReceiveStateData state(RCWebConnectReceiveState state){
        this.state = state;
        return this;
    }

    public RCWebConnectReceiveStateData data(String data){
        this.data = data;
        return this;
    }

    /**
     * Returns null instead of throwing when data is not a decimal integer. Null data also gives
     * null, because Integer.valueOf(null) throws NumberFormatException.
     */
    public Integer dataAsInteger(){
        try {
            return Integer.valueOf(data);
        }
        catch(NumberFormatException e){
            return null;
        }
    }

    public String dataAsString(){
        return data;
    }

    /**
     * The delimiter is a regular expression and trailing empty fields are dropped; null data
     * throws NullPointerException.
     */
    public String[] dataAsStringArray(String delimiter){
        return data.split(delimiter);
    }

    public RCWebConnectReceiveState getState() {
        return state;
    }

    public static RCWebConnectReceiveStateData fromMessage(String string){
        // The payloads below are cut from this text, with every \n and the outer whitespace gone.
        String trimmedString = string.replaceAll("\n", "").trim();
        // The comma fields of the cleaned text decide between AOK and AOK_LINE and between NOK and
        // NOK_ERR, and they supply the prefix when no three-letter match applies.
        String[] components = trimmedString.split(",");

        System.out.println(String.format("WC -> App: %s ", trimmedString));

        // Taken from the raw text rather than the trimmed one, so leading whitespace stops Rdy and
        // SSI from matching here; text shorter than three characters is used whole.
        String startMessage = string.substring(0, Math.min(string.length(), 3));
        final int STATE_Rdy = 0;
        final int STATE_RDY = 1;
        final int STATE_SSI = 2;
        final int STATE_SSID = 3;
        final int STATE_AOK = 4;
        final int STATE_WIFI_OK = 5;
        final int STATE_DISPATCH_AOK = 6;
        final int STATE_WIFI_NOK = 7;
        final int STATE_NOK = 8;

        String beginning;
        // A three-letter match wins over comma splitting, so "SSID,a" and "SSIx" both become SSID.
        // Otherwise the prefix is the first comma field, e.g. "WiFi OK" from "WiFi OK\n".
        if(startMessage.equals(RCWebConnectResponse.Prefix.KEY_RECEIVED_NETWORK_CREDENTIALS_PENDING)){
            beginning = RCWebConnectResponse.Prefix.KEY_RECEIVED_NETWORK_CREDENTIALS_PENDING;
        }
        else if(startMessage.equals("SSI")){
            beginning = RCWebConnectResponse.Prefix.KEY_NEARBY_NETWORK_IDENTIFIERS;
        }
        else{
            beginning = components[0];
        }

        // This default, state UNKNOWN with the prefix as data, is returned when no branch below
        // replaces it.
        RCWebConnectReceiveStateData stateData = new RCWebConnectReceiveStateData().data(beginning);

        int e_beginning;
        // Turns the prefix into an int code so that Rdy and RDY, and SSI and SSID, share the same
        // handling below.
        switch(beginning){
            case RCWebConnectResponse.Prefix.KEY_RECEIVED_NETWORK_CREDENTIALS_PENDING:{
                e_beginning = STATE_Rdy;
                break;
            }
            case "RDY":{
                e_beginning = STATE_RDY;
                break;
            }
            case "SSI":{
                e_beginning = STATE_SSI;
                break;
            }
            case RCWebConnectResponse.Prefix.KEY_NEARBY_NETWORK_IDENTIFIERS:{
                e_beginning = STATE_SSID;
                break;
            }
            case RCWebConnectResponse.KEY_RECEIVED_NETWORK_CREDENTIALS_SUCCESS:{
                e_beginning = STATE_AOK;
                break;
            }
            case RCWebConnectResponse.KEY_RECEIVED_NETWORK_CREDENTIALS_FAILURE:{
                e_beginning = STATE_NOK;
                break;
            }
            case RCWebConnectResponse.KEY_CONNECTED_NETWORK_SUCCESS:{
                e_beginning = STATE_WIFI_OK;
                break;
            }
            case RCWebConnectResponse.KEY_CONNECTED_DISPATCH_SUCCESS:{
                e_beginning = STATE_DISPATCH_AOK;
                break;
            }
            case RCWebConnectResponse.KEY_CONNECTED_NETWORK_FAILURE:{
                e_beginning = STATE_WIFI_NOK;
                break;
            }
            default:{
                // unrecognised message, state stays UNKNOWN
                e_beginning = -1;
                break;
            }
        }

        switch(e_beginning){
            // Rdy
            case STATE_Rdy:
            case STATE_RDY:{
                // The payload is everything after the prefix and comma, e.g. "Rdy,12\n" gives "12".
                if(components.length > 1) {
                    stateData = new RCWebConnectReceiveStateData().state(RCWebConnectReceiveState.RDY_LR).data(trimmedString.substring(beginning.length() + 1));
                }
                else {
                    // With no comma field, e.g. "RDY\n", the result is plain RDY with null data.
                    stateData = new RCWebConnectReceiveStateData().state(RCWebConnectReceiveState.RDY);
                }
                break;
            }
            // nearby networks
            case STATE_SSI:
            case STATE_SSID:{
                // The prefix alone, e.g. "SSID" when no network is seen, gives empty data.
                stateData = new RCWebConnectReceiveStateData().state(RCWebConnectReceiveState.SSID).data(trimmedString.substring(Math.min(beginning.length() + 1, trimmedString.length())));
                break;
            }
            // AOK
            case STATE_AOK:{
                // "AOK" alone gives AOK, and "AOK,7" gives AOK_LINE with data "7" for
                // dataAsInteger. Three or more fields match neither case and keep the UNKNOWN
                // default.
                if (components.length == 1) {
                    stateData = new RCWebConnectReceiveStateData().state(RCWebConnectReceiveState.AOK);
                }
                else if(components.length == 2){
                    stateData = new RCWebConnectReceiveStateData().state(RCWebConnectReceiveState.AOK_LINE).data(components[1]);
                }
                break;
            }
            case STATE_NOK:{
                // Splits like AOK: "NOK" gives NOK, "NOK,<error>" gives NOK_ERR with the error
                // text, and longer replies stay UNKNOWN.
                if(components.length == 1){
                    stateData = new RCWebConnectReceiveStateData().state(RCWebConnectReceiveState.NOK);
                }
                else if(components.length == 2){
                    stateData = new RCWebConnectReceiveStateData().state(RCWebConnectReceiveState.NOK_ERR).data(components[1]);
                }
                break;
            }
            case STATE_WIFI_OK:{
                // Status replies carry no data, so any text after the prefix is ignored.
                stateData = new RCWebConnectReceiveStateData().state(RCWebConnectReceiveState.WIFI_OK);
                break;
            }
            case STATE_DISPATCH_AOK:{
                stateData = new RCWebConnectReceiveStateData().state(RCWebConnectReceiveState.DISPATCH_AOK);
                break;
            }
            case STATE_WIFI_NOK:{
                stateData = new RCWebConnectReceiveStateData().state(RCWebConnectReceiveState.WIFI_NOK);
                break;
            }
        }

        return stateData;
    }
}
