package com.nd.module_im.common.utils;

/**
 * 通用工具
 */
public class CommonUtils {

    /** 0 for anything that is not an integer. */
    public static int getInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
