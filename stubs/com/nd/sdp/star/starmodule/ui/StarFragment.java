package com.nd.sdp.star.starmodule.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the star module's fragment base: inflates getViewLayout() as mRoot and then calls
 * afterCreate.
 */
public abstract class StarFragment extends Fragment {

    protected View mRoot;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(getViewLayout(), container, false);
        afterCreate(mRoot, savedInstanceState);
        return mRoot;
    }

    protected abstract int getViewLayout();

    protected abstract void afterCreate(View root, Bundle savedInstanceState);
}
