package com.nd.sdp.star.starmodule.presenter;

/**
 * Stand-in for the star module's presenter base.
 */
public class BasePresenter {
}
