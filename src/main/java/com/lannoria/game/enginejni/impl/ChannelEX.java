package com.lannoria.game.enginejni.impl;

import android.content.Context;

import com.lannoria.annotation.RouteMeta;
import com.lannoria.channelcore.ChannelSDK;
import com.lannoria.oggame.ZGSDK;
import com.lannoria.platform.LannoRiaPlatformUnity;
import com.lannoria.www.utils.ZGJsonBuilder;
import com.lannoria.www.zgsdk.ZGSDKBase;
import com.lannoria.zrouter_api.ZRouter;

import org.json.JSONObject;

/**
 * Login and switch of account for the game.
 */
public class ChannelEX {

    /**
     * Logs in through the first Channel route. isLogin false is a switch of account: every logged-in channel is
     * logged out first and the answer goes to onSwitchAccountBack instead of onLoginBack. Code 1 answers with the
     * user's JSON, any other code with the channel's message.
     */
    public static void login(Context context, boolean isLogin) {
        if (!isLogin) {
            ZGSDK.getInstance().logout(context);
        }
        JSONObject info = new ZGJsonBuilder().add("loginstyle", firstChannel()).build();
        ChannelSDK.getInstance().login(context, info, (code, data) -> {
            String answer = code == 1 ? ZGSDKBase.getInstance().getUserJson().toString() : data;
            if (isLogin) {
                LannoRiaPlatformUnity.onLoginBack(code, answer);
            } else {
                LannoRiaPlatformUnity.onSwitchAccountBack(code, answer);
            }
        });
    }

    private static String firstChannel() {
        for (RouteMeta meta : ZRouter.getInstance().getRoutes()) {
            if ("Channel".equals(meta.getType())) {
                return meta.getName();
            }
        }
        return null;
    }
}
