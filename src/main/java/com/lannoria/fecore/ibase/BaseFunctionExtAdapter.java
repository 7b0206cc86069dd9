/*
 * Base for Function plug-ins. JNIDefine picks the first plug-in whose isSupport accepts an action
 * id, and MethodWrapper then calls both doAction forms. Their defaults do nothing and return null,
 * so a subclass overrides the form it answers with.
 */
package com.lannoria.fecore.ibase;

import android.content.Context;

import com.lannoria.www.ibase.IActivityBase;
import com.lannoria.www.ibase.IApplicationBase;
import com.lannoria.www.ibase.ICommonCallback;

import org.json.JSONObject;

/**
 * A function plug-in ("Function" routes): it answers the action ids it supports.
 */
public abstract class BaseFunctionExtAdapter implements IActivityBase, IApplicationBase {

    public abstract void init(Context context, JSONObject initInfo);

    public abstract boolean isSupport(int actionId);

    public void doAction(Context context, int actionId, JSONObject params, ICommonCallback<JSONObject> callback) {
    }

    public <T> T doAction(Context context, int actionId, JSONObject params) {
        return null;
    }
}
