/*
 * Hooks the panel feature into the function-extension host. init subscribes to the platform
 * login-success event, and after each login it asks the server for two switches: "showBindMobile"
 * decides whether the bind dialog opens, and "customMode" sets PanelConstant.SHOW_CUSTOM. The two
 * doAction overloads open panel dialogs by action id: 604 goes through the callback variant, and
 * 601, 602 and 605 go through the generic one. isSupport reports exactly these four ids.
 */
package com.lannoria.panel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lannoria.bind.BindDialog;
import com.lannoria.channelcore.LoginManager;
import com.lannoria.fecore.ibase.BaseFunctionExtAdapter;
import com.lannoria.www.ibase.ICommonCallback;
import com.lannoria.www.report.ReportManager;
import com.lannoria.www.service.RequestApi;
import com.lannoria.www.utils.ZGJsonBuilder;
import com.lannoria.zrouter_api.EventType;
import com.melrevo.log.ZGLog;

import org.json.JSONObject;

public class SDKPanel extends BaseFunctionExtAdapter {
    private static final String TAG = "SDKPanel";

    private Observer<Object> loginObserver;

    @Override
    public void init(Context context, JSONObject jsonObject) {
        ZGLog.i(TAG, "init start");
        // Removes the observer left by an earlier init, so repeated init calls do not stack
        // observers that would each react to one login.
        if (loginObserver != null) {
            LiveEventBus.get(EventType.ON_USER_LOGIN_PLAT_SUCCESS).removeObserver(loginObserver);
        }
        loginObserver = new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                ZGLog.i(TAG, "login success");
                // The context captured from init is cast to Activity when the dialog opens, so
                // init needs an Activity for the bind dialog to show.
                LoginManager.getInstance().getSdkSwitch("showBindMobile", new RequestApi.RequestCallback() {
                    @Override
                    public void onFinished(JSONObject response) {
                        ZGLog.i(TAG, "initBindSwitch, response = " + response.toString());
                        // Only the value 2 opens the dialog; a missing key reads as 0, and 0, 1 or
                        // any other value open nothing.
                        boolean showFlag = response.optInt("showBindMobile", 0) == 2;
                        if (showFlag) {
                            BindDialog.bindDialog((Activity) context);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        ZGLog.e(TAG, "initBindSwitch, error = " + msg);
                    }
                });
                LoginManager.getInstance().getSdkSwitch("customMode", new RequestApi.RequestCallback() {
                    @Override
                    public void onFinished(JSONObject response) {
                        ZGLog.i(TAG, "initCustomMode, response = " + response.toString());
                        // A missing key reads as 1, which turns SHOW_CUSTOM on; 0 or any other
                        // value turns it off, and a failed request also turns it off.
                        int mode = response.optInt("customMode", 1);
                        PanelConstant.SHOW_CUSTOM = mode == 1;
                    }

                    @Override
                    public void onError(String msg) {
                        ZGLog.e(TAG, "initCustomMode, error = " + msg);
                        PanelConstant.SHOW_CUSTOM = false;
                    }
                });
            }
        };
        // observeForever has no lifecycle owner; the next init removes this observer, so only the
        // latest init's context is kept.
        LiveEventBus.get(EventType.ON_USER_LOGIN_PLAT_SUCCESS).observeForever(loginObserver);
    }

    @Override
    public void initApp(Application application) {

    }

    @Override
    public boolean isSupport(int id) {
        return id == 601 || id == 602 || id == 605 || id == 604;
    }

    @Override
    public void doAction(Context context, int actionId, JSONObject jsonObject, ICommonCallback<JSONObject> iCommonCallback) {
        // Only 604 is handled here, and for any other id the callback is never called.
        if (actionId == 604) {
            try {
                PanelDialog.panelInlineDialog((Activity) context, jsonObject);
                // Success reports code 1 with ret 1; if opening the dialog throws, for example
                // because the context is not an Activity, the callback gets code 2 with ret 0.
                iCommonCallback.onFinished(1, new ZGJsonBuilder().addRet(1).addMsg("操作成功").build());
            } catch (Exception e) {
                e.printStackTrace();
                iCommonCallback.onFinished(2, new ZGJsonBuilder().addRet(0).addMsg("操作异常").build());
            }
        }
    }

    @Override
    public <T> T doAction(Context context, int actionId, JSONObject jsonObject) {

        // Each branch catches its own exception, so a failing dialog only prints a stack trace,
        // and this method returns null for every id.
        if (actionId == 601) {
            try {
                PanelDialog.panelDialog((Activity) context);
                // The report runs only if the dialog call did not throw, and it sends the JSON as
                // text or "" when none is given.
                ReportManager.getInstance().eventReport(41, 1, jsonObject == null ? "" : jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (actionId == 602) {
            try {
                PanelDialog.panelPersonDialog((Activity) context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (actionId == 605) {
            try {
                PanelDialog.panelPermissionDialog((Activity) context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
