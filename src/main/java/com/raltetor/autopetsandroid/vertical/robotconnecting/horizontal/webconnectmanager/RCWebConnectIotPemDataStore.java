/*
 * Splits PEM text into lines that are served by index, and computes a CRC32 over the text rebuilt
 * from those lines.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.horizontal.webconnectmanager;

import java.util.zip.CRC32;
import java.util.zip.Checksum;

public class RCWebConnectIotPemDataStore {
    private String[] components;
    public RCWebConnectIotPemDataStore(String pemData){
        // split drops trailing empty strings, so "a\nb\n" gives two lines and the final newline is
        // lost.
        components = pemData.split("\n");
    }

    public String stringForIndex(Integer index){
        if(index < components.length){
            // Every line except the last gets its newline back, and an index past the end gives
            // null.
            return index == components.length - 1 ? components[index] : components[index] + "\n";
        }
        return null;
    }

    public String crc32(){
        byte[] bytes = joinedComponents().getBytes();
        Checksum checksum = new CRC32();
        checksum.update(bytes,0,bytes.length);
        // Formats the checksum as eight lowercase hex digits, padded with leading zeros.
        return String.format("%08x", checksum.getValue());
    }

    public Integer numberOfLines(){
        return components.length;
    }

    private String joinedComponents(){
        StringBuilder builder = new StringBuilder();
        for(int i = 0; i < components.length; i++){
            builder.append(stringForIndex(i));
        }
        return builder.toString();
    }
}
