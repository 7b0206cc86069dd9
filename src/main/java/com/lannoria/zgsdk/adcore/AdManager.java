package com.lannoria.zgsdk.adcore;

import android.app.Activity;
import android.view.View;

import com.lannoria.stubs.AdNetwork;
import com.lannoria.www.utils.ZGJsonBuilder;
import com.lannoria.zgsdk.aproxy.AdsConstant;
import com.lannoria.zgsdk.aproxy.IAProxyCallBack;
import com.melrevo.log.ZGLog;
import com.melrevo.utils.ThreadUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Ads through the ad network. initAd binds the network to the activity it is given (ZGSDK.login
 * passes the game's activity); ads are then available for that activity only.
 */
public class AdManager {

    private static final String TAG = "AdManager";

    public static final AdManager instance = new AdManager();

    private WeakReference<Activity> adActivity = new WeakReference<>(null);

    /** Shown ads by placement id (main thread only). */
    private final Map<String, View> shownAds = new HashMap<>();

    private AdManager() {
    }

    public void initAd(Activity activity) {
        ZGLog.d(TAG, "广告初始化: " + activity);
        adActivity = new WeakReference<>(activity);
    }

    /**
     * 1 when an ad is ready for params' placementId, else 2 with the reason as extra.
     */
    public void checkAdState(Activity activity, JSONObject params, IAProxyCallBack callBack) {
        int type = params.optInt("appAdTypes");
        String error = notReadyReason(activity, params);
        if (error == null) {
            callBack.onFinish(1, type, params, null);
        } else {
            callBack.onFinish(2, type, params, error);
        }
    }

    /**
     * Shows the ad (appAdTypes 1: a banner at params' rect, others full screen) and reports shown
     * (1), clicked (4), closed (3), or failed (2 with the message), on the main thread.
     */
    public void displayAd(Activity activity, JSONObject params, IAProxyCallBack callBack) {
        ThreadUtils.runOnMainThread(() -> {
            int type = params.optInt("appAdTypes");
            String placementId = params.optString("placementId");
            String error = notReadyReason(activity, params);
            if (error != null) {
                callBack.onFinish(2, type, params, error);
                return;
            }
            AdNetwork.Listener listener = new AdNetwork.Listener() {
                @Override
                public void onShown() {
                    callBack.onFinish(1, type, params, event(AdsConstant.SE_AD_START_SHOW));
                }

                @Override
                public void onClicked() {
                    callBack.onFinish(4, type, params, event(AdsConstant.SE_AD_CLICK));
                }

                @Override
                public void onClosed() {
                    shownAds.remove(placementId);
                    callBack.onFinish(3, type, params, event(AdsConstant.SE_AD_FINISH));
                }
            };
            View ad;
            if (type == AdsConstant.AD_TYPE_BANNER) {
                JSONObject rect = params.optJSONObject("rect");
                rect = rect == null ? new JSONObject() : rect;
                ad = AdNetwork.showBanner(activity, rect.optInt("x"), rect.optInt("y"),
                        rect.optInt("width"), rect.optInt("height"), listener);
            } else {
                ad = AdNetwork.showFullScreen(activity, listener);
            }
            shownAds.put(placementId, ad);
        });
    }

    /**
     * Takes the shown ad of params' placementId off the screen: 1, or 2 when none is shown.
     */
    public void removeAd(Activity activity, JSONObject params, IAProxyCallBack callBack) {
        ThreadUtils.runOnMainThread(() -> {
            int type = params.optInt("appAdTypes");
            View ad = shownAds.remove(params.optString("placementId"));
            if (ad == null) {
                callBack.onFinish(2, type, params, "没有展示中的广告");
                return;
            }
            AdNetwork.remove(ad);
            callBack.onFinish(1, type, params, null);
        });
    }

    private String notReadyReason(Activity activity, JSONObject params) {
        if (activity == null || activity != adActivity.get()) {
            return "广告未初始化";
        }
        if (!AdNetwork.hasAd(params.optString("placementId"))) {
            return "没有可用的广告: " + params.optString("placementId");
        }
        return null;
    }

    private static JSONObject event(int adEventCode) {
        return new ZGJsonBuilder().add("adEventCode", adEventCode).build();
    }
}
