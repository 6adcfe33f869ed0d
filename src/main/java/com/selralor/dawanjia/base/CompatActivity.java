package com.selralor.dawanjia.base;

import android.support.v7.app.AppCompatActivity;

/**
 * AppCompatActivity with shortcuts for the support action bar (the toolbar a screen sets up).
 */
public class CompatActivity extends AppCompatActivity {

    public void hideActionBar() {
        getSupportActionBar().hide();
    }

    public void showActionBar() {
        getSupportActionBar().show();
    }
}
