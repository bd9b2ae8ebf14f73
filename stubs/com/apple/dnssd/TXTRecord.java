package com.apple.dnssd;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the DNS-SD binding's TXT record: the key=value strings a service announces, each
 * one behind its length byte as DNS carries them.
 */
public class TXTRecord {
    private final byte[] rawBytes;

    public TXTRecord(byte[] initBytes) {
        rawBytes = initBytes.clone();
    }

    /** The value of the first entry named key (case-insensitive), or null if there is none. */
    public String getValueAsString(String key) {
        for (int i = 0; i < rawBytes.length; i += 1 + (rawBytes[i] & 0xff)) {
            String entry = new String(rawBytes, i + 1, rawBytes[i] & 0xff, StandardCharsets.UTF_8);
            int equals = entry.indexOf('=');
            if ((equals < 0 ? entry : entry.substring(0, equals)).equalsIgnoreCase(key)) {
                return equals < 0 ? null : entry.substring(equals + 1);
            }
        }
        return null;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < rawBytes.length; i += 1 + (rawBytes[i] & 0xff)) {
            text.append(text.length() == 0 ? "" : " ")
                    .append(new String(rawBytes, i + 1, rawBytes[i] & 0xff, StandardCharsets.UTF_8));
        }
        return text.toString();
    }
}
