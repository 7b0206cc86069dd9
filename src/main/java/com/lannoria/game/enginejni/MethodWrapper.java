package com.lannoria.game.enginejni;

import android.content.Context;

import com.lannoria.fecore.ibase.BaseFunctionExtAdapter;
import com.lannoria.platform.LannoRiaPlatformUnity;
import com.melrevo.utils.JSONUtils;

import org.json.JSONObject;

/**
 * One game action on one Function plug-in.
 */
public class MethodWrapper {

    private final BaseFunctionExtAdapter mPlugin;

    public MethodWrapper(BaseFunctionExtAdapter plugin) {
        mPlugin = plugin;
    }

    /**
     * Calls both doAction forms with param parsed (null when it isn't a JSON object). The callback form answers
     * Unity through onEvent; the other form's result is returned as text, "" for null.
     */
    public String invoke(Context context, int cmdId, String param) {
        JSONObject json = JSONUtils.string2JSON(param);
        mPlugin.doAction(context, cmdId, json, (code, data) -> LannoRiaPlatformUnity.onEvent(code, data.toString()));
        Object result = mPlugin.doAction(context, cmdId, json);
        return result == null ? "" : result.toString();
    }
}
