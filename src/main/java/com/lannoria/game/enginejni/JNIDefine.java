package com.lannoria.game.enginejni;

import com.lannoria.fecore.ibase.BaseFunctionExtAdapter;
import com.lannoria.zrouter_api.ZRouter;

/**
 * Finds the Function plug-in that serves an action id from the game.
 */
public class JNIDefine {

    /**
     * A wrapper for the first Function plug-in whose isSupport(cmdId) holds, or null when none does.
     */
    public static MethodWrapper getMethod(int cmdId) {
        for (BaseFunctionExtAdapter plugin : ZRouter.getInstance().<BaseFunctionExtAdapter>getPlugins("Function")) {
            if (plugin.isSupport(cmdId)) {
                return new MethodWrapper(plugin);
            }
        }
        return null;
    }
}
