package com.nostra13.universalimageloader.core;

/**
 * Stand-in for the image loader's display options: whether the image is cut to a circle.
 */
public class DisplayImageOptions {

    private final boolean mbCircle;

    public DisplayImageOptions(boolean bCircle) {
        mbCircle = bCircle;
    }

    public boolean isCircle() {
        return mbCircle;
    }
}
