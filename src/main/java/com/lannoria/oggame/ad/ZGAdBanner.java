/*
 * Shows and removes banner ads through AdManager, tagging every request with the placement id, the
 * banner ad type and isOg true. showBanner runs in two stages. First, checkAdState must answer
 * code 1. Then the banner rectangle is rescaled from a 1280x720 design layout to the real screen
 * and displayAd is called. Display events are mapped by code onto an AdBannerListener, while
 * removal only logs its result.
 */
package com.lannoria.oggame.ad;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.lannoria.www.utils.ZGJsonBuilder;
import com.lannoria.zgsdk.adcore.AdManager;
import com.lannoria.zgsdk.aproxy.AdsConstant;
import com.lannoria.zgsdk.aproxy.IAProxyCallBack;
import com.melrevo.log.ZGLog;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class ZGAdBanner {

    private static final String TAG = "ZGAd";

    private static class InnerClass {
        private final static ZGAdBanner ins = new ZGAdBanner();
    }

    public static ZGAdBanner getInstance() {
        return InnerClass.ins;
    }

    /**
     * Fire-and-forget removal: the outcome is only logged and never reported to the caller.
     */
    public void removeBanner(final Activity activity, String adId) {
        JSONObject params = new ZGJsonBuilder()
                .add("placementId", adId)
                .add("appAdTypes", AdsConstant.AD_TYPE_BANNER)
                .add("isOg", true).build();
        AdManager.instance.removeAd(activity, params, new IAProxyCallBack() {

            @Override
            public void onFinish(int errCode, int logicType, JSONObject jsonValue, Object extra) {
                ZGLog.d(TAG, "removeAd:" + Arrays.asList(errCode, logicType, jsonValue, extra));
            }
        });
    }

    public void showBanner(final Activity activity, String adId, JSONObject rect, AdBannerListener callBack) {
        final JSONObject params = new ZGJsonBuilder()
                .add("placementId", adId)
                .add("appAdTypes", AdsConstant.AD_TYPE_BANNER)
                .add("isOg", true)
                .add("rect", rect).build();
        // A check code other than 1 is reported with a fixed message, and no display is attempted.
        AdManager.instance.checkAdState(activity, params, new IAProxyCallBack() {
            @Override
            public void onFinish(int errCode, int logicType, JSONObject jsonValue, Object extra) {
                if (errCode == 1) {
                    // The returned object is params itself, with its rect rewritten in place.
                    JSONObject displayParams = transLandscapeCoordinate(activity, params);
                    ZGLog.d(TAG, "tran: " + displayParams);
                    AdManager.instance.displayAd(activity, displayParams, new IAProxyCallBack() {
                        @Override
                        public void onFinish(int errCode, int logicType, JSONObject jsonValue, Object extra) {
                            // Events with errCode 1 whose extra is a JSONObject with adEventCode 0
                            // are dropped. optInt also returns 0 when that key is absent, so such
                            // an extra without adEventCode is dropped too.
                            if (extra instanceof JSONObject &&
                                    ((JSONObject) extra).optInt("adEventCode") == 0 && errCode == 1) {
                                return;
                            }

                            // Code 0 only logs, 1 shows, 3 dismisses and 4 clicks. Code 2 and any
                            // other code reach onError, which needs extra to be non-null.
                            switch (errCode) {
                                case 0: {
                                    ZGLog.d(TAG, "banner广告加载成功");
                                    break;
                                }

                                case 1: {
                                    callBack.onAdShow();
                                    break;
                                }

                                case 3: {
                                    callBack.onAdDismiss();
                                    break;
                                }

                                case 4: {
                                    callBack.onAdClicked();
                                    break;
                                }

                                default: {
                                    callBack.onError(extra.toString());
                                    break;
                                }
                            }
                        }
                    });
                } else {
                    callBack.onError("gm配置错误 请联系运营");
                }
            }
        });
    }

    public interface AdBannerListener {
        void onAdShow();

        void onError(String error);

        void onAdDismiss();

        void onAdClicked();
    }

    /**
     * Scales the design-space rect to screen pixels and flips y so it counts from the top.
     * showBanner sets none of designWidth, designHeight, realWidth, realHeight or fitMode, so the
     * defaults apply there: 1280, 720, the display size and 0. Without a rect, params is returned
     * untouched.
     */
    private static JSONObject transLandscapeCoordinate(Context context, JSONObject params) {
        JSONObject jsonObject = params.optJSONObject("rect");
        if (jsonObject == null) {
            return params;
        }
        int orgX = jsonObject.optInt("x");
        int orgY = jsonObject.optInt("y");
        int orgW = jsonObject.optInt("width");
        int orgH = jsonObject.optInt("height");

        int designWidth = params.optInt("designWidth", 1280);
        int designHeight = params.optInt("designHeight", 720);

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int realWidth = params.optInt("realWidth", displayMetrics.widthPixels);
        int realHeight = params.optInt("realHeight", displayMetrics.heightPixels);
        int fitMode = params.optInt("fitMode", 0);
        // fitMode 1 keeps the coordinates and only tags the rect with type 1; fitMode 2 leaves
        // everything unchanged.
        if (fitMode == 1) {
            try {
                jsonObject.put("type", 1);
                params.put("rect", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (fitMode != 2) {
            // hw compares the screen to 16:9. At or below 1 the screen is at least as wide as
            // 16:9; above 1 it is taller.
            double hw = (double) (realHeight * 16) / (realWidth * 9);
            ZGLog.e(TAG, "hw：" + hw);
            int newW;
            int newH;
            int newX;
            int newY;
            // Example for a 2560x1440 screen: hw is 1.0, so a rect with x 100, y 0, width 640 and
            // height 100 becomes x 200 and width 1280 (width ratio 2), height 200 (height ratio
            // 2), and y = 1440 - 0 - 200 = 1240.
            if (hw <= 1) {
                newW = orgW * realWidth / designWidth;
                newH = orgH * realHeight / designHeight;
                newX = orgX * realWidth / designWidth;
                newY = realHeight - orgY * realHeight / designHeight - newH;
            } else {
                // Taller screens scale every value by the width ratio to keep the shape. On a
                // 1080x1920 screen a 640x100 rect becomes 540 wide and 84 high, since integer
                // division truncates 84.375, and y = 1920 - 0 - 84 = 1836.
                newW = orgW * realWidth / designWidth;
                newH = orgH * realWidth / designWidth;
                newX = orgX * realWidth / designWidth;
                newY = realHeight - orgY * realWidth / designWidth - newH;
            }
            try {
                // 赋值改变后的值
                jsonObject.put("x", newX);
                jsonObject.put("y", newY);
                jsonObject.put("width", newW);
                jsonObject.put("height", newH);
                params.put("rect", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ZGLog.e(TAG, Arrays.asList(orgW, orgH, orgX, orgY, realWidth, realHeight, newW, newH, newX, newY).toString());
        }

        return params;
    }
}
