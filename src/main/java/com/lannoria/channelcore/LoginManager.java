package com.lannoria.channelcore;

import android.content.Context;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lannoria.channelcore.bean.ChannelOwn;
import com.lannoria.www.ibase.ICommonCallback;
import com.lannoria.www.service.Api;
import com.lannoria.www.service.RequestApi;
import com.lannoria.www.zgsdk.ZGSDKBase;
import com.lannoria.zrouter_api.EventType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Login requests to the game server, channel logout and the server's switches.
 */
public class LoginManager {

    private static final String SWITCH_URL = "uroute/pdo/getSdkSwitch";

    /** Login type → the name sent as gameSdkName. */
    private final Map<String, String> mGameSdkNames = new HashMap<>();
    private String mLoginType;

    private static class InnerClass {
        private static final LoginManager ins = new LoginManager();
    }

    public static LoginManager getInstance() {
        return InnerClass.ins;
    }

    public interface ILoginReqCallback {
        void onSuccess(int ret, JSONObject json);

        void onError(String msg);
    }

    public synchronized void registerGameSdkName(String loginType, String sdkName) {
        mGameSdkNames.put(loginType, sdkName);
    }

    /**
     * The login type ChannelSDK is logging in with; its gameSdkName goes with the login request.
     */
    synchronized void setLoginType(String loginType) {
        mLoginType = loginType;
    }

    /**
     * Posts the login to the server. Ret 1 → the answer becomes the logged-in user and
     * "on_user_login_plat_succ" is posted before the callback.
     */
    public void loginReq(String path, HashMap<String, Object> params, ILoginReqCallback callback) {
        synchronized (this) {
            params.put("gameSdkName", mGameSdkNames.get(mLoginType));
        }
        RequestApi.getInstance().commonRequest(RequestApi.Api(path, Api.ApiType.COMMON), params, new RequestApi.RequestCallback() {
            @Override
            public void onFinished(JSONObject json) {
                int ret = json.optInt("ret");
                if (ret == 1) {
                    ZGSDKBase.getInstance().setUserJson(json);
                    LiveEventBus.get(EventType.ON_USER_LOGIN_PLAT_SUCCESS).post(json);
                }
                callback.onSuccess(ret, json);
            }

            @Override
            public void onError(String error) {
                callback.onError(error);
            }
        });
    }

    /**
     * That channel signs out; on code 1 it leaves the login list.
     */
    public void logout(Context context, String channelName, ICommonCallback<String> callback) {
        ChannelOwn channel = ChannelSDK.getInstance().findChannel(channelName);
        if (channel == null) {
            callback.onFinished(6, "没有渠道:" + channelName);
            return;
        }
        channel.getAdapter().getLoginBase().logout(context, (code, data) -> {
            if (code == 1) {
                ChannelSDK.getInstance().leave(channelName);
            }
            callback.onFinished(code, data);
        });
    }

    public void getSdkSwitch(String key, RequestApi.RequestCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("key", key);
        RequestApi.getInstance().commonRequest(RequestApi.Api(SWITCH_URL, Api.ApiType.COMMON), params, callback);
    }
}
