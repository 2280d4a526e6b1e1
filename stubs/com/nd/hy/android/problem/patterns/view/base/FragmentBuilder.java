package com.nd.hy.android.problem.patterns.view.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.io.Serializable;

/**
 * Stand-in for the problem library's fragment builder: puts the arguments on the fragment.
 */
public class FragmentBuilder {

    private final Fragment mFragment;
    private final Bundle mArgs = new Bundle();

    private FragmentBuilder(Fragment fragment) {
        mFragment = fragment;
    }

    public static FragmentBuilder create(Fragment fragment) {
        return new FragmentBuilder(fragment);
    }

    public FragmentBuilder putSerializable(String key, Serializable value) {
        mArgs.putSerializable(key, value);
        return this;
    }

    public Fragment build() {
        mFragment.setArguments(mArgs);
        return mFragment;
    }
}
