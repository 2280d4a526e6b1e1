package com.nd.android.sdp.dm.state;

/**
 * Stand-in for the download manager's download states.
 */
public enum State {
    WAITING, DOWNLOADING, PAUSING, FINISHED, ERROR, CANCEL
}
