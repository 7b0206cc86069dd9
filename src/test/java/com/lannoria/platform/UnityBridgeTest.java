package com.lannoria.platform;

import static org.junit.Assert.*;

import com.lannoria.basic.ZGUnityPlayerActivity;
import com.lannoria.stubs.GameServer;
import com.lannoria.testutil.Await;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

public class UnityBridgeTest extends UnityGame {
    /**
     * A JSON order with name, id and price. pay gets this string as it is.
     */
    private static final String ORDER = "{\"goodsname\":\"Gems\",\"goodsid\":\"gem1\",\"price\":\"0.99\"}";

    /**
     * Signs in with the given email and expects a login message with callbackId 0 and errorCode
     * "1", then returns its parsed data.
     */
    private JSONObject login(String email) throws JSONException {
        LannoRiaPlatformUnity.login(null);
        choose(email);
        return data(next("login", 0, "1"));
    }

    @Test
    public void loginSendsTheUser() throws JSONException {
        LannoRiaPlatformUnity.login(null);
        // A null email cancels the chooser, and the bridge reports errorCode "6" with a text
        // message as its data.
        choose(null);
        assertEquals("获取谷歌账号数据异常", next("login", 0, "6").getString("data"));

        JSONObject user = login("ann@example.com");
        assertTrue(user.getString("token").length() > 0);
        assertEquals("gsi:ann@example.com", GameServer.received("pay/gmail/loginX").get(0).getString("thirdToken"));
    }

    @Test
    public void switchAccountLogsOutAndSendsTheNewUser() throws JSONException {
        String ann = login("ann@example.com").getString("userId");
        LannoRiaPlatformUnity.switchAccount(null);
        choose("bob@example.com");
        // Switching answers on callbackId 1 with a user different from the first.
        assertNotEquals(ann, data(next("switchAccount", 1, "1")).getString("userId"));
    }

    @Test
    public void payReachesTheServerAndSendsTheResult() throws JSONException {
        login("ann@example.com");
        LannoRiaPlatformUnity.pay(ORDER);
        // Before setPaid, the order is still created with positive_scene true, but payment ends
        // with errorCode "1006".
        next("pay", 2, "1006");
        JSONObject order = GameServer.received("pay/order/create").get(0);
        assertTrue(order.getBoolean("positive_scene"));

        GameServer.setPaid(true);
        LannoRiaPlatformUnity.pay(ORDER);
        assertTrue(data(next("pay", 2, "1")).getString("c_paymentId").length() > 0);

        // A bare id that is not JSON sends no message and creates no order, so the count stays at
        // 2.
        LannoRiaPlatformUnity.pay("gem1");
        assertNothingSent();
        assertEquals(2, GameServer.received("pay/order/create").size());
    }

    @Test
    public void actionReachesTheFunctionPlugins() throws JSONException {
        // action returns "" at once, and the answer comes later as an action message with
        // callbackId 3.
        assertEquals("", LannoRiaPlatformUnity.action(604, "{\"title\":\"T\",\"content\":\"C\"}"));
        answer(1, "操作成功");
        LannoRiaPlatformUnity.action(700, null);
        // Code 700 with no params answers with code 2 and a no-play-parameters message.
        answer(2, "未找到播放参数");

        LannoRiaPlatformUnity.action(601, null);
        LannoRiaPlatformUnity.action(602, null);
        LannoRiaPlatformUnity.action(605, null);
        // 601, 602 and 605 each make exactly one request, to the report, person-info and
        // permission-info endpoints.
        Await.until(() -> GameServer.received("uroute/pdo/report").size() == 1
                && GameServer.received("uroute/pdo/getPersonInfo").size() == 1
                && GameServer.received("uroute/pdo/getPermissionInfo").size() == 1);
        assertEquals(41, GameServer.received("uroute/pdo/report").get(0).getInt("type"));

        // An unknown code also returns "" and sends nothing to Unity.
        assertEquals("", LannoRiaPlatformUnity.action(999, "{}"));
        assertNothingSent();
    }

    @Test
    public void nothingIsSentWithoutLoginObjs() {
        // UnityGame sets loginObjs again before each test, so clearing it here affects only this
        // test.
        ZGUnityPlayerActivity.loginObjs = null;
        LannoRiaPlatformUnity.action(604, "{}");
        LannoRiaPlatformUnity.login(null);
        choose(null);
        assertNothingSent();
    }
}
