package com.nd.sdp.star.starmodule.util;

import android.widget.Toast;

import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * Stand-in for the star module's toast helper.
 */
public class ToastUtil {

    public static void show(String text) {
        Toast.makeText(AppContextUtils.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
