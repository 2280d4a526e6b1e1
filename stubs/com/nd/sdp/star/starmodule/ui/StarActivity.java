package com.nd.sdp.star.starmodule.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;

/**
 * Stand-in for the star module's activity base: an AppCompat activity that builds its view in
 * onBasicCreate and loads data in afterCreate.
 */
public abstract class StarActivity extends AppCompatActivity {

    protected Skin mSkin = new Skin();

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onBasicCreate(savedInstanceState);
        afterCreate(savedInstanceState);
    }

    protected abstract void onBasicCreate(Bundle savedInstanceState);

    protected abstract void afterCreate(Bundle savedInstanceState);

    /** The skin switcher: remembers which menu each activity lets it restyle. */
    public static class Skin {
        private int miMenuRes;

        public void enableMenuChangeable(Activity activity, Menu menu, int menuRes) {
            miMenuRes = menuRes;
        }
    }
}
