package com.nostra13.universalimageloader.core.assist;

/**
 * Stand-in for the image loader's failure reason.
 */
public class FailReason {
}
