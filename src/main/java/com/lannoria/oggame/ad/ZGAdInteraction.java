/*
 * Shows and removes interstitial ads through AdManager with the same check-then-display flow as
 * the banner, but with no coordinate changes. showInteraction asks checkAdState first, displays
 * only on code 1, and maps display events onto an AdInteractionListener.
 */
package com.lannoria.oggame.ad;

import android.app.Activity;

import com.lannoria.www.utils.ZGJsonBuilder;
import com.lannoria.zgsdk.adcore.AdManager;
import com.lannoria.zgsdk.aproxy.AdsConstant;
import com.lannoria.zgsdk.aproxy.IAProxyCallBack;
import com.melrevo.log.ZGLog;

import java.util.Arrays;

import org.json.JSONObject;

public class ZGAdInteraction {

    private static final String TAG = "ZGAd";

    private static class InnerClass {
        private final static ZGAdInteraction ins = new ZGAdInteraction();
    }

    public static ZGAdInteraction getInstance() {
        return InnerClass.ins;
    }

    /**
     * Removal is requested with the AD_TYPE_INTERSTITIAL constant, and its result is only logged,
     * never passed back.
     */
    public void removeAD(final Activity activity, String adId) {
        JSONObject params = new ZGJsonBuilder()
                .add("placementId", adId)
                .add("appAdTypes", AdsConstant.AD_TYPE_INTERSTITIAL)
                .add("isOg", true).build();
        AdManager.instance.removeAd(activity, params, new IAProxyCallBack() {

            @Override
            public void onFinish(int errCode, int logicType, JSONObject jsonValue, Object extra) {
                ZGLog.d(TAG, "removeAd:" + Arrays.asList(errCode, logicType, jsonValue, extra));
            }
        });
    }

    public void showInteraction(final Activity activity, String adId, AdInteractionListener callBack) {
        // Showing uses AD_TYPE_INTERSTITIAL_VIDOE, and this same params object is sent to both
        // checkAdState and displayAd.
        final JSONObject params = new ZGJsonBuilder()
                .add("placementId", adId)
                .add("appAdTypes", AdsConstant.AD_TYPE_INTERSTITIAL_VIDOE)
                .add("isOg", true).build();
        AdManager.instance.checkAdState(activity, params, new IAProxyCallBack() {
            @Override
            public void onFinish(int errCode, int logicType, JSONObject jsonValue, Object extra) {
                // Every check result is logged, whatever its code.
                ZGLog.d(TAG, "checkAdState:" + Arrays.asList(errCode, logicType, jsonValue, extra));
                if (errCode == 1) {
                    AdManager.instance.displayAd(activity, params, new IAProxyCallBack() {
                        @Override
                        public void onFinish(int errCode, int logicType, JSONObject jsonValue, Object extra) {
                            // Events with errCode 1 and a JSONObject extra whose adEventCode is 0
                            // are dropped. optInt returns 0 for a missing key too.
                            if (extra instanceof JSONObject &&
                                    ((JSONObject) extra).optInt("adEventCode") == 0 && errCode == 1) {
                                return;
                            }
                            switch (errCode) {
                                // Code 0, as for the banner, only logs the load.
                                case 0: {
                                    ZGLog.d(TAG, "插屏广告加载成功");
                                    break;
                                }

                                // Code 1 shows, 3 dismisses and 4 clicks; any other code, 2
                                // included, goes to onError.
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
                    // Unlike the banner, a failed check passes the proxy's extra text to onError,
                    // so extra must be non-null here as well.
                    callBack.onError(extra.toString());
                }
            }
        });
    }


    public interface AdInteractionListener {
        void onAdShow();

        void onError(String error);

        void onAdDismiss();

        void onAdClicked();
    }

}
