/*
 * Wraps one JSONObject and returns itself from each add so calls can chain; build hands back that
 * same object, not a copy.
 */
package com.lannoria.www.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a JSONObject in one chain.
 */
public class ZGJsonBuilder {

    private final JSONObject json = new JSONObject();

    public ZGJsonBuilder add(String key, Object value) {
        try {
            // put throws for a number that is NaN or infinite; the error is printed and the chain
            // goes on without that entry.
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public ZGJsonBuilder addMsg(String msg) {
        return add("msg", msg);
    }

    public ZGJsonBuilder addRet(int ret) {
        return add("ret", ret);
    }

    public JSONObject build() {
        return json;
    }
}
