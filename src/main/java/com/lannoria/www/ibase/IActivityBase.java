package com.lannoria.www.ibase;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity lifecycle that LifeCycleManager hands on to a plug-in. Each step does nothing unless the
 * plug-in overrides it.
 */
public interface IActivityBase {
    default void onCreate(AppCompatActivity activity) {
    }

    default void onResume(AppCompatActivity activity) {
    }

    default void onPause(AppCompatActivity activity) {
    }

    default void onDestroy(AppCompatActivity activity) {
    }

    default void onActivityResult(AppCompatActivity activity, int requestCode, int resultCode, Intent data) {
    }
}
