package com.nostra13.universalimageloader.core.assist;

/**
 * Stand-in for the image loader's failure reason.
 */
public class FailReason {

    private final Throwable mCause;

    public FailReason(Throwable cause) {
        mCause = cause;
    }

    public Throwable getCause() {
        return mCause;
    }
}
