package com.lannoria.game.enginejni.impl;

import android.content.Context;

import com.lannoria.channelcore.ChannelSDK;
import com.lannoria.platform.LannoRiaPlatformUnity;
import com.lannoria.www.sdkcompose.ZGSDK;
import com.melrevo.utils.JSONUtils;

/**
 * Payment for the game.
 */
public class PlatEX {

    /**
     * Pays the order whose fields json holds (with the logged-in user added); the answer goes to onPayBack.
     */
    public static void pay(Context context, String json) {
        ChannelSDK.getInstance().pay(context, ZGSDK.getInstance().buildOrangeInfo(JSONUtils.string2JSON(json)),
                LannoRiaPlatformUnity::onPayBack);
    }
}
