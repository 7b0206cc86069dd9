/*
 * Posts one event as eventId plus its data JSON to the statistics route. Both answers are only
 * logged, so the caller gets no result and nothing is retried.
 */
package com.lannoria.fecore.function.statistics;

import android.content.Context;

import com.lannoria.www.service.Api;
import com.lannoria.www.service.RequestApi;
import com.melrevo.log.ZGLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends statistics events to the game server; the answer is only logged.
 */
public class StatisticManager {

    private static final String TAG = "StatisticManager";
    private static final String STATISTICS_URL = "uroute/pdo/statistics";

    private static class InnerClass {
        private static final StatisticManager ins = new StatisticManager();
    }

    public static StatisticManager getInstance() {
        return InnerClass.ins;
    }

    public void eventAchieved(Context context, int eventId, JSONObject data) {
        Map<String, Object> params = new HashMap<>();
        params.put("eventId", eventId);
        params.put("data", data);
        RequestApi.getInstance().commonRequest(RequestApi.Api(STATISTICS_URL, Api.ApiType.COMMON), params, new RequestApi.RequestCallback() {
            @Override
            public void onFinished(JSONObject json) {
                // The event id goes into each log line, so answers to several events sent close
                // together can be told apart.
                ZGLog.i(TAG, "统计 " + eventId + " 结果:" + json);
            }

            @Override
            public void onError(String error) {
                ZGLog.e(TAG, "统计 " + eventId + " 失败:" + error);
            }
        });
    }
}
