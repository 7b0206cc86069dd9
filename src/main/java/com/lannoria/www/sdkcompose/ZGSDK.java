/*
 * Drives the plug-ins listed by ZRouter. init starts the Function plug-ins and then the Channel
 * plug-ins, forwarding one channel answer. buildOrangeInfo merges an order with the current user
 * for the channel pay call. showCustomDialogWithExtra opens LannoRiaWebActivity on the "customer"
 * protocol.
 */
package com.lannoria.www.sdkcompose;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lannoria.channelcore.bean.OrangeInfo;
import com.lannoria.channelcore.ibase.IChannelAdapter;
import com.lannoria.fecore.ibase.BaseFunctionExtAdapter;
import com.lannoria.www.agreement.LannoRiaWebActivity;
import com.lannoria.www.ibase.ICommonCallback;
import com.lannoria.www.zgsdk.ZGSDKBase;
import com.lannoria.zrouter_api.ZRouter;
import com.melrevo.log.ZGLog;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * The base behind the facade com.lannoria.oggame.ZGSDK: plug-in init, orders and the customer page.
 */
public class ZGSDK {

    private static final String TAG = "sdkcompose.ZGSDK";

    private static class InnerClass {
        private static final ZGSDK ins = new ZGSDK();
    }

    public static ZGSDK getInstance() {
        return InnerClass.ins;
    }

    /**
     * Initialises every Function plug-in, then every Channel plug-in. The first channel result
     * reaches callback, later ones are only logged; with no channel it answers 1 at once.
     */
    public void init(Context context, ICommonCallback<String> callback) {
        for (BaseFunctionExtAdapter function : ZRouter.getInstance().<BaseFunctionExtAdapter>getPlugins("Function")) {
            // Function plug-ins get an empty config object, and their init is not awaited before
            // the channels start.
            function.init(context, new JSONObject());
        }
        List<IChannelAdapter> channels = ZRouter.getInstance().getPlugins("Channel");
        if (channels.isEmpty()) {
            callback.onFinished(1, "没有渠道插件");
            return;
        }
        // A one-element array lets the lambda change the flag, since a captured local must be
        // effectively final. For example, if two channels answer 1 then 0, the caller sees only 1
        // and the 0 is logged.
        boolean[] answered = {false};
        for (IChannelAdapter channel : channels) {
            channel.getSDKBase().init(context, new JSONObject(), (code, data) -> {
                if (answered[0]) {
                    ZGLog.i(TAG, "渠道初始化结果 code:" + code + " data:" + data);
                    return;
                }
                answered[0] = true;
                callback.onFinished(code, data);
            });
        }
    }

    /**
     * The order fields plus the logged-in user's userId and token.
     */
    public OrangeInfo buildOrangeInfo(JSONObject field) {
        JSONObject info = new JSONObject();
        try {
            for (Iterator<String> it = field.keys(); it.hasNext(); ) {
                String key = it.next();
                // Values are copied as they are, so a field named userId or token is overwritten
                // below whenever a user is logged in.
                info.put(key, field.get(key));
            }
            JSONObject user = ZGSDKBase.getInstance().getUserJson();
            // With no logged-in user, the order goes on without userId or token.
            if (user != null) {
                info.put("userId", user.optString("userId"));
                info.put("token", user.optString("token"));
            }
        } catch (Exception e) {
            // A failure part-way leaves info with only the keys copied so far, and an OrangeInfo
            // is still returned.
            e.printStackTrace();
        }
        return new OrangeInfo(info);
    }

    /**
     * Opens the customer service page with the extra.
     */
    public void showCustomDialogWithExtra(Context context, String extra) {
        Intent intent = new Intent(context, LannoRiaWebActivity.class);
        intent.putExtra("protocol", "customer");
        intent.putExtra("extra", extra);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
            // startActivity throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
