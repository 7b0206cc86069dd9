/*
 * Connects the Unity game to the native platform SDK through static methods. The game calls login,
 * switchAccount, pay and action. Results come back through onLoginBack, onSwitchAccountBack,
 * onPayBack and onEvent, which wrap them in JSON and send them to the Unity object and method held
 * in ZGUnityPlayerActivity.loginObjs. Every call uses the shared static mContext, which must be
 * set beforehand.
 */
package com.lannoria.platform;

import android.content.Context;
import android.text.TextUtils;

import com.unity3d.player.UnityPlayer;
import com.lannoria.basic.ZGUnityPlayerActivity;
import com.lannoria.game.enginejni.JNIDefine;
import com.lannoria.game.enginejni.MethodWrapper;
import com.lannoria.game.enginejni.impl.ChannelEX;
import com.lannoria.game.enginejni.impl.PlatEX;
import com.melrevo.log.ZGLog;
import com.melrevo.utils.JSONUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LannoRiaPlatformUnity {

    /**
     * Each of these values goes into the "methodName" field, so the game can tell which request a
     * message answers.
     */
    public static final String ACTION = "action";
    public static final String LOGIN = "login";
    public static final String SWITCHACCOUNT = "switchAccount";
    public static final String PAY = "pay";

    public static final String TAG = "jjni";
    public static Context mContext;

    public static void login(Context context) {
        // Passes the static mContext, not the argument; true means login and false, in
        // switchAccount, means switching account.
        ChannelEX.login(LannoRiaPlatformUnity.mContext, true);
    }

    public static void switchAccount(Context context) {
        ChannelEX.login(LannoRiaPlatformUnity.mContext, false);
    }

    public static void pay(String data) {
        ZGLog.i(TAG, "Action pay: " + data);
        // If the data does not parse to JSON, no payment starts and nothing is sent back to the
        // game.
        JSONObject json = JSONUtils.string2JSON(data);
        if (json != null) {
            try {
                // Adds "positive_scene": true to the game's order data before handing it to
                // PlatEX.pay.
                json.putOpt("positive_scene", true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            PlatEX.pay(mContext, json.toString());
        }
    }

    public static void onLoginBack(int code, String data) {
        ZGLog.i(TAG, "OnEvent onLoginBack: " + code + data);
        // With no registered target in loginObjs the result is dropped; index 0 is the game object
        // and index 1 its method.
        if (ZGUnityPlayerActivity.loginObjs != null) {
            // The callbackId is fixed per kind of result: 0 for login, 1 for switch account, 2 for
            // pay and 3 for other events.
            sendMessage(LOGIN, code, data, ZGUnityPlayerActivity.loginObjs[0], ZGUnityPlayerActivity.loginObjs[1], 0);
        }
    }

    public static void onSwitchAccountBack(int code, String data) {
        ZGLog.i(TAG, "OnEvent onSwitchAccountBack: " + code + data);
        if (ZGUnityPlayerActivity.loginObjs != null) {
            sendMessage(SWITCHACCOUNT, code, data, ZGUnityPlayerActivity.loginObjs[0], ZGUnityPlayerActivity.loginObjs[1], 1);
        }
    }

    public static void onPayBack(int code, String data) {
        ZGLog.i(TAG, "OnEvent onPayBack: " + code + data);
        if (ZGUnityPlayerActivity.loginObjs != null) {
            sendMessage(PAY, code, data, ZGUnityPlayerActivity.loginObjs[0], ZGUnityPlayerActivity.loginObjs[1], 2);
        }
    }

    public static void onEvent(int code, String data) {
        ZGLog.i(TAG, "OnEvent " + code + ": " + data);
        if (ZGUnityPlayerActivity.loginObjs != null) {
            sendMessage(ACTION, code, data, ZGUnityPlayerActivity.loginObjs[0], ZGUnityPlayerActivity.loginObjs[1], 3);
        }
    }

    public static void sendMessage(String method, int errorCode, String msg, String gameObject, String gameFunction, long callbackId) {
        // Passes a null payInfo, so messages from this overload never carry the field.
        sendMessage(method, errorCode, msg, null, gameObject, gameFunction, callbackId);
    }

    public static void sendMessage(String method, int errorCode, String msg, String payInfo, String gameObject, String gameFunction, long callbackId) {
        JSONObject json = new JSONObject();
        try {
            json.put("methodName", method);
            json.put("callbackId", callbackId);
            json.put("data", msg);
            // errorCode is sent as a string, so code 0 arrives as "0"; payInfo is added only when
            // it is non-empty.
            json.put("errorCode", String.valueOf(errorCode));
            if (!TextUtils.isEmpty(payInfo)) {
                json.put("payInfo", payInfo);
            }
            ZGLog.e("sendMessage", "sendMessage:" + gameObject + gameFunction + callbackId + json.toString());
            UnityPlayer.UnitySendMessage(gameObject, gameFunction, json.toString());
        } catch (Error e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static String action(final int cmdId, final String param) {
        // Looks up the handler registered for the command id; an unknown id returns "" without
        // running anything.
        MethodWrapper methodWrapper = JNIDefine.getMethod(cmdId);
        if (methodWrapper != null) {
            return methodWrapper.invoke(mContext, cmdId, param);
        }
        return "";
    }

}
