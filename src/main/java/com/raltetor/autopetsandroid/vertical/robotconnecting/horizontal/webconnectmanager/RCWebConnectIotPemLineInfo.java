package com.raltetor.autopetsandroid.vertical.robotconnecting.horizontal.webconnectmanager;

/**
 * Pairs a PEM type with a line index.
 */
public class RCWebConnectIotPemLineInfo {
    private RCWebConnectPemType type;
    private Integer line;

    RCWebConnectIotPemLineInfo(RCWebConnectPemType type, Integer line){
        this.type = type;
        this.line = line;
    }

    static RCWebConnectIotPemLineInfo none(){
        return new RCWebConnectIotPemLineInfo(RCWebConnectPemType.NONE, 0);
    }

    public RCWebConnectPemType getType() {
        return type;
    }

    public Integer getLine() {
        return line;
    }
}
