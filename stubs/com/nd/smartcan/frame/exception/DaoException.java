package com.nd.smartcan.frame.exception;

/**
 * Stand-in for the SmartCan frame's data access exception: a failed request with its HTTP status.
 */
public class DaoException extends Exception {

    private final int mStatus;

    public DaoException(int status, String message) {
        super(message);
        mStatus = status;
    }

    public int getStatus() {
        return mStatus;
    }
}
