/*
 * Stand-in for the game's server (the real one is not part of this project): one small HTTP server
 * for every path the SDK calls. Its data (switches, guide info, person and permission lists) is
 * stubs/game-server.json; its image paths (guide urls, "img" rows) are served from stubs/ as absolute
 * urls. Users, tokens and orders are made as requests come.
 */
package com.lannoria.stubs;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GameServer {

    private static final String DIR = "stubs";
    private static final String IMAGE = "image/";

    private static HttpServer sServer;
    private static JSONObject sData;
    private static boolean sPaid;
    private static long sOrders;
    /** Email → {userId, token}: the token is the last one issued. */
    private static final Map<String, JSONObject> sUsers = new HashMap<>();
    private static final Map<String, List<JSONObject>> sReceived = new HashMap<>();

    private GameServer() {
    }

    /** Starts the server once per JVM; later calls do nothing. */
    public static synchronized void start(int port) {
        if (sServer != null) {
            return;
        }
        reset();
        try {
            sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        sServer.createContext("/", GameServer::handle);
        sServer.setExecutor(Executors.newCachedThreadPool());
        sServer.start();
    }

    /** Reloads the data file, forgets recorded requests, and is unpaid again. */
    public static synchronized void reset() {
        try {
            sData = new JSONObject(new String(Files.readAllBytes(Paths.get(DIR, "game-server.json")), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("stubs/game-server.json: " + e, e);
        }
        sReceived.clear();
        sPaid = false;
    }

    public static synchronized JSONObject data() {
        return sData;
    }

    /** The bodies (a GET's query) received on that path, in order. */
    public static synchronized List<JSONObject> received(String path) {
        return new ArrayList<>(sReceived.getOrDefault(path, new ArrayList<>()));
    }

    public static synchronized void setPaid(boolean paid) {
        sPaid = paid;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body = exchange.getRequestBody().readAllBytes();
        try {
            if (path.startsWith(IMAGE)) {
                send(exchange, "image/png", Files.readAllBytes(Paths.get(DIR, path.substring(IMAGE.length()))));
                return;
            }
            JSONObject request = body.length > 0 ? new JSONObject(new String(body, StandardCharsets.UTF_8))
                    : query(exchange.getRequestURI().getRawQuery());
            String answer;
            synchronized (GameServer.class) {
                sReceived.computeIfAbsent(path, k -> new ArrayList<>()).add(request);
                answer = path.equals("uroute/pdo/protocol") ? page(request) : answer(path, request).toString();
            }
            send(exchange, answer.startsWith("<") ? "text/html; charset=utf-8" : "application/json; charset=utf-8",
                    answer.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        }
    }

    private static JSONObject answer(String path, JSONObject request) throws JSONException {
        switch (path) {
            case "pay/gmail/loginX":
                return login(request.optString("thirdToken"));
            case "pay/order/create":
                if (user(request) == null) {
                    return result(0, "token无效");
                }
                if (!sPaid) {
                    return result(1006, "订单未支付");
                }
                return result(1, "支付成功").put("c_paymentId", "ZG" + System.currentTimeMillis() + "-" + (++sOrders))
                        .put("price", request.opt("price")).put("productId", request.opt("goodsid"));
            case "uroute/pdo/getSdkSwitch":
                String key = request.optString("key");
                return result(1, "ok").putOpt(key, sData.getJSONObject("switches").opt(key));
            case "uroute/pdo/getImageInfo":
                JSONObject guide = new JSONObject(sData.getJSONObject("guide").toString());
                return guide.put("QRCodeUrl", url(guide.optString("QRCodeUrl"))).put("GuideUrl", url(guide.optString("GuideUrl")));
            case "uroute/pdo/getPersonInfo":
                JSONArray person = new JSONArray(sData.getJSONArray("person").toString());
                for (int i = 0; i < person.length(); i++) {
                    JSONObject row = person.getJSONObject(i);
                    if ("img".equals(row.optString("type"))) {
                        row.put("content", url(row.optString("content")));
                    }
                }
                return result(1, "ok").put("list", person);
            case "uroute/pdo/getPermissionInfo":
                return result(1, "ok").put("list", sData.getJSONArray("permission"));
            case "uroute/pdo/report":
            case "uroute/pdo/statistics":
                return result(1, "已记录");
            case "uroute/pdo/bindMobile":
                return user(request) == null ? result(0, "token无效") : result(1, "绑定成功");
            default:
                return result(0, "未知接口:" + path);
        }
    }

    /** A valid id token is the sign-in prefix plus an email; the same email keeps its userId. */
    private static JSONObject login(String idToken) throws JSONException {
        String email = idToken.startsWith(GoogleSignInAccount.ID_TOKEN_PREFIX)
                ? idToken.substring(GoogleSignInAccount.ID_TOKEN_PREFIX.length()) : "";
        if (email.indexOf('@') < 1) {
            return result(0, "token无效");
        }
        JSONObject user = sUsers.get(email);
        boolean fresh = user == null;
        if (fresh) {
            user = new JSONObject().put("userId", String.valueOf(100001 + sUsers.size()));
            sUsers.put(email, user);
        }
        user.put("token", UUID.randomUUID().toString());
        return result(1, "登录成功").put("regStatus", fresh ? "1" : "0").put("userId", user.getString("userId"))
                .put("nickName", email.substring(0, email.indexOf('@'))).put("iconUrl", "")
                .put("token", user.getString("token")).put("time", System.currentTimeMillis() / 1000);
    }

    /** The user whose userId and last token the request names, or null. */
    private static JSONObject user(JSONObject request) {
        for (JSONObject user : sUsers.values()) {
            if (user.optString("userId").equals(request.optString("userId"))
                    && user.optString("token").equals(request.optString("token"))) {
                return user;
            }
        }
        return null;
    }

    private static JSONObject result(int ret, String msg) throws JSONException {
        return new JSONObject().put("ret", ret).put("msg", msg);
    }

    /** A data image path as an absolute url of this server. */
    private static String url(String path) {
        return path.isEmpty() || path.startsWith("http") ? path
                : "http://127.0.0.1:" + sServer.getAddress().getPort() + "/" + IMAGE + path;
    }

    private static JSONObject query(String query) throws JSONException {
        JSONObject params = new JSONObject();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return params;
    }

    private static String page(JSONObject request) {
        return "<html><head><meta charset=\"utf-8\"></head><body><h1>" + escape(request.optString("name"))
                + "</h1><p>" + escape(request.optString("extra")) + "</p></body></html>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void send(HttpExchange exchange, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
