/*
 * App start runs in two steps. attachBaseContext loads the router's plug-in table. onCreate then
 * sets the server host and calls initApp on each plug-in that implements IApplicationBase.
 */
package com.lannoria.www.sdkcompose;

import android.app.Application;
import android.content.Context;

import com.lannoria.www.ibase.IApplicationBase;
import com.lannoria.www.service.Api;
import com.lannoria.zrouter_api.ZRouter;

/**
 * The application's start: loads the plug-in routes and hands the application on.
 */
public class InitApplication {

    private static class InnerClass {
        private static final InitApplication ins = new InitApplication();
    }

    public static InitApplication getInstance() {
        return InnerClass.ins;
    }

    public void attachBaseContext(Application application, Context base) {
        ZRouter.getInstance().load();
    }

    public void onCreate(Application application) {
        // The host is set before any plug-in starts, so a request made from initApp already has
        // its address.
        Api.init(application);
        for (Object plugin : ZRouter.getInstance().getPlugins(null)) {
            if (plugin instanceof IApplicationBase) {
                ((IApplicationBase) plugin).initApp(application);
            }
        }
    }
}
