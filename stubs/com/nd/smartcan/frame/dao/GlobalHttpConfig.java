package com.nd.smartcan.frame.dao;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the SmartCan frame's global request arguments, the values of ${name} tokens in
 * request URLs.
 */
public class GlobalHttpConfig {

    private static final Map<String, Object> sArguments = new ConcurrentHashMap<>();

    public static void bindArgument(String key, Object value) {
        if (value == null) {
            sArguments.remove(key);
        } else {
            sArguments.put(key, value);
        }
    }

    public static Object getArgument(String key) {
        return sArguments.get(key);
    }
}
