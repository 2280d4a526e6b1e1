package com.nd.android.commons.bus;

/**
 * Stand-in for the commons event bus receiver.
 */
public interface EventReceiver<T> {

    void onEvent(String eventName, T data);
}
