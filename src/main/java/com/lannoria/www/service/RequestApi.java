/*
 * commonRequest turns params, or an empty map, into JSON on the calling thread. post then sends it
 * from a pooled thread, and the reply is parsed as a JSON object. onFinished or onError is then
 * posted back to the main thread. One instance, and so one pool, serves every caller.
 */
package com.lannoria.www.service;

import com.melrevo.log.ZGLog;
import com.melrevo.utils.ThreadUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Every request to the game server: a POST of a JSON body, answered by a JSON object. The work runs
 * off the main thread; the callback runs on it.
 */
public class RequestApi {

    private static final String TAG = "RequestApi";

    /**
     * A cached pool creates threads as needed and reuses idle ones, so concurrent requests do not
     * queue behind each other.
     */
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    private static class InnerClass {
        private static final RequestApi ins = new RequestApi();
    }

    public static RequestApi getInstance() {
        return InnerClass.ins;
    }

    public interface RequestCallback {
        void onFinished(JSONObject json);

        void onError(String error);
    }

    public static String Api(String path, Api.ApiType type) {
        // Plain concatenation: the path goes straight after the host with nothing inserted, so the
        // host setting must supply any separating slash.
        return Api.getHost(type) + path;
    }

    public void commonRequest(String url, Map<String, Object> params, RequestCallback callback) {
        String body = new JSONObject(params == null ? new HashMap<>() : params).toString();
        mExecutor.execute(() -> {
            try {
                // A reply that is not a JSON object throws here and reaches onError, the same as a
                // network failure.
                JSONObject json = new JSONObject(post(url, body));
                ThreadUtils.runOnMainThread(() -> callback.onFinished(json));
            } catch (Exception e) {
                ZGLog.e(TAG, "request " + url + " failed: " + e);
                ThreadUtils.runOnMainThread(() -> callback.onError(String.valueOf(e.getMessage())));
            }
        });
    }

    private static String post(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Each stage waits at most 10 seconds: the connection, and then each read.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws for HTTP error statuses, so a 4xx or 5xx reply becomes onError and
        // its body is not read.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            for (int n; (n = in.read(chunk)) != -1; ) {
                buffer.write(chunk, 0, n);
            }
            return buffer.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
