package com.lannoria.www.zgsdk;

import org.json.JSONObject;

/**
 * Holds the logged-in user: the game server's login answer.
 */
public class ZGSDKBase {

    private JSONObject mUserJson;

    private static class InnerClass {
        private static final ZGSDKBase ins = new ZGSDKBase();
    }

    public static ZGSDKBase getInstance() {
        return InnerClass.ins;
    }

    public synchronized void setUserJson(JSONObject userJson) {
        mUserJson = userJson;
    }

    public synchronized JSONObject getUserJson() {
        return mUserJson;
    }

    /**
     * The user id, or null when nobody is logged in.
     */
    public synchronized String getUserInfo() {
        return mUserJson == null ? null : mUserJson.optString("userId", null);
    }

    public synchronized void clearUserInfo() {
        mUserJson = null;
    }
}
