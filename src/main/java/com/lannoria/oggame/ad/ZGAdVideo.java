/*
 * Plays video ads through AdManager. showVideo checks the placement with checkAdState and, only on
 * code 1, calls displayAd with the same params, then maps display codes onto an AdVideoListener.
 * videoReady answers false on every call.
 */
package com.lannoria.oggame.ad;

import android.app.Activity;

import com.lannoria.www.utils.ZGJsonBuilder;
import com.lannoria.zgsdk.adcore.AdManager;
import com.lannoria.zgsdk.aproxy.AdsConstant;
import com.lannoria.zgsdk.aproxy.IAProxyCallBack;

import org.json.JSONObject;

public class ZGAdVideo {

    private static class InnerClass {
        private static final ZGAdVideo ins = new ZGAdVideo();
    }

    public static ZGAdVideo getInstance() {
        return InnerClass.ins;
    }


    public interface AdVideoListener {
        void onAdShow();

        void onError(String error);

        void onAdDismiss();

        void onAdClicked();

        void onAdCancel();
    }

    public void showVideo(final Activity activity, String adId, final AdVideoListener callBack) {
        // The request carries the placement id, the AD_TYPE_VIDEO type and isOg true, and the same
        // object is used again for display.
        JSONObject params = new ZGJsonBuilder()
                .add("placementId", adId)
                .add("appAdTypes", AdsConstant.AD_TYPE_VIDEO)
                .add("isOg", true).build();
        AdManager.instance.checkAdState(activity, params, new IAProxyCallBack() {
            @Override
            public void onFinish(int errCode, int logicType, final JSONObject jsonValue, Object extra) {
                // Any check code other than 1 gives the fixed configuration message and skips
                // display.
                if (errCode == 1) {
                    AdManager.instance.displayAd(activity, params, new IAProxyCallBack() {
                        @Override
                        public void onFinish(int errCode, int logicType, JSONObject jsonValue, Object extra) {
                            // Events with errCode 1 and a JSONObject extra whose adEventCode is 0
                            // or absent are dropped before the switch.
                            if (extra instanceof JSONObject &&
                                    ((JSONObject) extra).optInt("adEventCode") == 0 && errCode == 1) {
                                return;
                            }
                            // Any code without a case goes to onError, which needs a non-null
                            // extra.
                            switch (errCode) {
                                // Code 0 is the load and never reaches the listener.
                                case 0: {
                                    break;
                                }

                                // Codes 1, 3 and 4 map to show, dismiss and click.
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

    /**
     * Returns a constant false and does not query AdManager.
     */
    public boolean videoReady() {
        return false;
    }
}
