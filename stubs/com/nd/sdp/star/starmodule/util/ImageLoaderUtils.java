package com.nd.sdp.star.starmodule.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Stand-in for the star module's image loader setup and its circle avatar options.
 */
public class ImageLoaderUtils {

    private static final DisplayImageOptions sCircleOptions = new DisplayImageOptions(true);

    public static void initImageLoader(Context context) {
        ImageLoader.getInstance().init(context);
    }

    public static DisplayImageOptions getCircleDisplayOptions() {
        return sCircleOptions;
    }
}
