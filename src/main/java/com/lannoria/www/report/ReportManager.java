/*
 * Collects one event's type, id, value and a userId field into a map and posts it through
 * RequestApi to the report path on the server host. eventReport returns at once, and nothing
 * reaches its caller. One shared instance is held by the lazy holder class.
 */
package com.lannoria.www.report;

import com.lannoria.www.service.Api;
import com.lannoria.www.service.RequestApi;
import com.lannoria.www.zgsdk.ZGSDKBase;
import com.melrevo.log.ZGLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends event reports, with the logged-in user's id, to the game server; the answer is only logged.
 */
public class ReportManager {

    private static final String TAG = "ReportManager";
    private static final String REPORT_URL = "uroute/pdo/report";

    private static class InnerClass {
        private static final ReportManager ins = new ReportManager();
    }

    public static ReportManager getInstance() {
        return InnerClass.ins;
    }

    public void eventReport(int type, int id, String value) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("id", id);
        params.put("value", value);
        // This takes whatever getUserInfo returns at call time; commonRequest turns the map into
        // the body on this thread, before the background post starts.
        params.put("userId", ZGSDKBase.getInstance().getUserInfo());
        RequestApi.getInstance().commonRequest(RequestApi.Api(REPORT_URL, Api.ApiType.COMMON), params, new RequestApi.RequestCallback() {
            @Override
            public void onFinished(JSONObject json) {
                ZGLog.i(TAG, "上报 " + type + "/" + id + " 结果:" + json);
            }

            @Override
            public void onError(String error) {
                ZGLog.e(TAG, "上报 " + type + "/" + id + " 失败:" + error);
            }
        });
    }
}
