package com.lannoria.www.ibase;

import android.app.Application;

/**
 * Application start that InitApplication hands on to a plug-in.
 */
public interface IApplicationBase {
    default void initApp(Application application) {
    }
}
