package com.nd.sdp.star.starmodule.dao;

/**
 * Stand-in for the star module's request callback, called on the main thread.
 */
public abstract class StarCallBack<T> {

    public abstract void onSuccess(T data);

    public void onFail(Exception e) {
    }
}
