/*
 * Holds the mutable progress of one exchange with the connecting device: the last parsed reply,
 * the last command sent, the last key or certificate line sent and received, the key and
 * certificate data with their sent flags, and a retry counter. reset() clears the exchange
 * progress but leaves the key, the cert and the retry count alone, so these outlive a restart.
 * Only resetReprocessingRetriesCount zeroes the counter. Getters return the held objects
 * themselves, so a caller that changes the returned receive state changes this one.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.horizontal.webconnectmanager;

public class RCWebConnectCommunicationState {
    private RCWebConnectReceiveStateData lastReceiveState;
    private RCWebConnectSendState lastSendState;
    private RCWebConnectIotPemLineInfo lastLineSent;
    private RCWebConnectIotPemLineInfo lastLineReceived;
    private RCWebConnectIotPemDataStore key;
    private RCWebConnectIotPemDataStore cert;
    private boolean keySent;
    private boolean certSent;

    /**
     * These are boxed Integers, so ++ and >= unbox them.
     */
    private Integer reprocessingRetries;
    private Integer maximumReprocessingRetries;

    public RCWebConnectCommunicationState(){
        lastReceiveState = new RCWebConnectReceiveStateData();
        lastSendState = RCWebConnectSendState.UNKNOWN;
        lastLineSent = RCWebConnectIotPemLineInfo.none();
        lastLineReceived = RCWebConnectIotPemLineInfo.none();
        // Stays null until setKey or setCert supplies PEM data.
        key = null;
        cert = null;
        keySent = false;
        certSent = false;
        reprocessingRetries = 0;
        // The limit is fixed at 10.
        maximumReprocessingRetries = 10;
    }

    public void reset(){
        lastReceiveState = new RCWebConnectReceiveStateData();
        lastSendState = RCWebConnectSendState.UNKNOWN;
        lastLineSent = RCWebConnectIotPemLineInfo.none();
        lastLineReceived = RCWebConnectIotPemLineInfo.none();
        keySent = false;
        certSent = false;
    }

    public void setKey(RCWebConnectIotPemDataStore key) {
        this.key = key;
    }

    public void setCert(RCWebConnectIotPemDataStore cert) {
        this.cert = cert;
    }

    public RCWebConnectReceiveStateData getLastReceiveState() {
        return lastReceiveState;
    }

    public RCWebConnectSendState getLastSendState() {
        return lastSendState;
    }

    public RCWebConnectIotPemLineInfo getLastLineSent() {
        return lastLineSent;
    }

    public RCWebConnectIotPemLineInfo getLastLineReceived() {
        return lastLineReceived;
    }

    public RCWebConnectIotPemDataStore getKey() {
        return key;
    }

    public RCWebConnectIotPemDataStore getCert() {
        return cert;
    }

    public void setLastLineSent(RCWebConnectIotPemLineInfo lastLineSent) {
        this.lastLineSent = lastLineSent;
    }

    public void setLastSendState(RCWebConnectSendState lastSendState) {
        this.lastSendState = lastSendState;
    }

    public void setKeySent(boolean keySent) {
        this.keySent = keySent;
    }

    public void setCertSent(boolean certSent) {
        this.certSent = certSent;
    }

    public void setLastReceiveState(RCWebConnectReceiveStateData lastReceiveState){
        this.lastReceiveState = lastReceiveState;
    }

    public void setLastLineReceived(RCWebConnectIotPemLineInfo lineInfo){
        this.lastLineReceived = lineInfo;
    }

    public boolean isKeySent() {
        return keySent;
    }

    public boolean isCertSent() {
        return certSent;
    }

    public void resetReprocessingRetriesCount(){
        reprocessingRetries = 0;
    }

    /**
     * Nothing stops the counter at the maximum; it keeps growing until it is reset.
     */
    public void increaseRetryCount(){
        reprocessingRetries++;
    }

    /**
     * Compares with >=, so counting from zero the tenth increaseRetryCount makes this true: a
     * count of 9 gives false and 10 gives true.
     */
    public boolean reachedMaximumRetriesCount(){
        return reprocessingRetries >= maximumReprocessingRetries;
    }
}
