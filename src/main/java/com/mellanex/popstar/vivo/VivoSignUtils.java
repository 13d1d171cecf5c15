/*
 * Computes a vivo request signature from a parameter map and a key, using VivoSDKWrapper's MD5.
 */
package com.mellanex.popstar.vivo;

import java.util.Map;
import java.util.TreeMap;

public class VivoSignUtils {

    // MD5 of the sorted non-empty "name=value" pairs joined by '&', followed by '&' and MD5(key).
    public static String getVivoSign(Map<String, String> params, String key) {
        StringBuilder sb = new StringBuilder();
        // TreeMap orders keys by natural string order: {b=2, a=1, c=""} with key k hashes
        // "a=1&b=2&" followed by MD5(k).
        for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
            if (e.getValue() == null || e.getValue().length() == 0) {
                continue;
            }
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        sb.append(VivoSDKWrapper.getMD5(key));
        return VivoSDKWrapper.getMD5(sb.toString());
    }
}
