package com.lannoria.channelcore;

import android.content.Context;

import com.lannoria.annotation.RouteMeta;
import com.lannoria.channelcore.bean.ChannelOwn;
import com.lannoria.channelcore.bean.OrangeInfo;
import com.lannoria.channelcore.ibase.IChannelAdapter;
import com.lannoria.www.ibase.ICommonCallback;
import com.lannoria.www.service.Api;
import com.lannoria.www.service.RequestApi;
import com.lannoria.www.utils.ZGJsonBuilder;
import com.lannoria.www.zgsdk.ZGSDKBase;
import com.lannoria.zrouter_api.ZRouter;
import com.melrevo.log.ZGLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Logs in through the channel plug-ins, keeps the channels logged in, and places orders.
 */
public class ChannelSDK {

    private static final String TAG = "ChannelSDK";
    private static final String PAY_URL = "pay/order/create";

    private final List<ChannelOwn> mLoginList = new ArrayList<>();

    private static class InnerClass {
        private static final ChannelSDK ins = new ChannelSDK();
    }

    public static ChannelSDK getInstance() {
        return InnerClass.ins;
    }

    /**
     * The channel named by info's "loginstyle" logs in; on code 1 it joins the login list. The
     * callback gets the channel's code and message; no such channel → 6.
     */
    public void login(Context context, JSONObject info, ICommonCallback<String> callback) {
        String loginStyle = info.optString("loginstyle");
        ChannelOwn channel = findChannel(loginStyle);
        if (channel == null) {
            callback.onFinished(6, "不支持的登录方式:" + loginStyle);
            return;
        }
        LoginManager.getInstance().setLoginType(loginStyle);
        channel.getAdapter().getLoginBase().login(context, info, (code, ret) -> {
            ZGLog.i(TAG, "login " + loginStyle + " code:" + code);
            if (code == 1) {
                leave(loginStyle);
                synchronized (mLoginList) {
                    mLoginList.add(channel);
                }
            }
            callback.onFinished(code, ret == null ? null : ret.getMsg());
        });
    }

    /**
     * Posts the order. Server ret 1 → 1 with {c_paymentId, msg, price, productId}; other ret →
     * that ret with the message; request error or nobody logged in → 6.
     */
    public void pay(Context context, OrangeInfo info, ICommonCallback<String> callback) {
        if (ZGSDKBase.getInstance().getUserInfo() == null) {
            callback.onFinished(6, "未登录");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        JSONObject order = info.toJson();
        for (Iterator<String> it = order.keys(); it.hasNext(); ) {
            String key = it.next();
            params.put(key, order.opt(key));
        }
        RequestApi.getInstance().commonRequest(RequestApi.Api(PAY_URL, Api.ApiType.COMMON), params, new RequestApi.RequestCallback() {
            @Override
            public void onFinished(JSONObject json) {
                int ret = json.optInt("ret");
                if (ret == 1) {
                    callback.onFinished(1, new ZGJsonBuilder().add("c_paymentId", json.optString("c_paymentId"))
                            .addMsg(json.optString("msg")).add("price", json.optString("price"))
                            .add("productId", json.optString("productId")).build().toString());
                } else {
                    callback.onFinished(ret, json.optString("msg"));
                }
            }

            @Override
            public void onError(String error) {
                callback.onFinished(6, error);
            }
        });
    }

    /**
     * A copy of the channels logged in.
     */
    public List<ChannelOwn> getChannelLoginList() {
        synchronized (mLoginList) {
            return new ArrayList<>(mLoginList);
        }
    }

    /**
     * The channel plug-in of that route name, or null.
     */
    ChannelOwn findChannel(String name) {
        for (RouteMeta meta : ZRouter.getInstance().getRoutes()) {
            if ("Channel".equals(meta.getType()) && meta.getName().equals(name)) {
                return new ChannelOwn(meta, (IChannelAdapter) ZRouter.getInstance().getPlugin(meta));
            }
        }
        return null;
    }

    /**
     * Takes the channel of that name off the login list.
     */
    void leave(String name) {
        synchronized (mLoginList) {
            mLoginList.removeIf(own -> own.getMeta().getName().equals(name));
        }
    }
}
