package com.lannoria.channelcore.bean;

import org.json.JSONObject;

/**
 * An order: the fields that ZGSDK.buildOrangeInfo made.
 */
public class OrangeInfo {

    private final JSONObject info;

    public OrangeInfo(JSONObject info) {
        this.info = info;
    }

    public JSONObject toJson() {
        return info;
    }
}
