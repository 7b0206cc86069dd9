/*
 * Runs ZGSDK end to end under Robolectric against the stub GameServer. Each test starts with a
 * GameActivity registered through ZGSDK.onCreate, a finished init and no user logged in. Login,
 * logout, pay, log and report are then checked through the requests the stub received and the
 * answers the callbacks recorded. Login goes through an account chooser; the test feeds its result
 * back to the activity, which hands it to ZGSDK.onActivityResult. Other tests cover plug-in
 * loading at app start, release of the video layer on destroy, unit conversion and the customer
 * page.
 */
package com.lannoria.oggame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.gson.Gson;
import com.lannoria.channelcore.ChannelSDK;
import com.lannoria.exoplayer.Player;
import com.lannoria.exoplayer.PlayerBean;
import com.lannoria.exoplayer.ZGPlayerHelper;
import com.lannoria.exoplayer.ZGPlayerManager;
import com.lannoria.gmail.ThirdPartySdk;
import com.lannoria.panel.SDKPanel;
import com.lannoria.stubs.GameServer;
import com.lannoria.testutil.Await;
import com.lannoria.www.agreement.LannoRiaWebActivity;
import com.lannoria.www.service.Api;
import com.lannoria.www.service.RequestApi;
import com.lannoria.www.zgsdk.ZGSDKBase;
import com.lannoria.zrouter_api.ZRouter;
import com.melrevo.log.ZGLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ZGSDKTest {

    /** A game's activity: hands its lifecycle and results to ZGSDK. */
    public static class GameActivity extends AppCompatActivity {
        @Override
        protected void onCreate(android.os.Bundle state) {
            super.onCreate(state);
            ZGSDK.getInstance().onCreate(this);
        }

        @Override
        protected void onDestroy() {
            // ZGSDK.onDestroy runs before super.onDestroy, so the SDK releases what it holds for
            // this activity, such as the video layer in destroyReleasesVideoLayer, while the
            // activity is still alive.
            ZGSDK.getInstance().onDestroy(this);
            super.onDestroy();
        }

        @Override
        protected void onActivityResult(int request, int result, Intent data) {
            super.onActivityResult(request, result, data);
            // This forward is how the chooser result fed in by login() reaches ZGSDK; without it
            // no login would ever answer.
            ZGSDK.getInstance().onActivityResult(this, request, result, data);
        }
    }

    /** Records what a login or pay callback got: the result, "failed:msg" or "cancel". */
    static class Rec<T> implements IAccountCallback<T>, IPayCallback<T> {
        /**
         * Each callback appends one entry, so seen.get(0) is the first answer and any later answer
         * shows up as another entry.
         */
        final List<Object> seen = new ArrayList<>();

        public void onSuccess(T result) { seen.add(result); }

        public void onFailed(String msg) { seen.add("failed:" + msg); }

        public void onCancel() { seen.add("cancel"); }
    }

    private final ZGSDK sdk = ZGSDK.getInstance();
    private ActivityController<GameActivity> controller;
    private GameActivity activity;
    private final List<String> init = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        GameServer.start(18080);
        GameServer.reset();
        // setup runs create, start and resume, so GameActivity.onCreate has already registered the
        // activity with ZGSDK before init.
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        // init's answers go into the init list that initAnswersOne checks.
        sdk.init(activity, (code, data) -> init.add(code + " " + data));
        // ZGSDK and ZGSDKBase are singletons, so logging out, clearing the held user and signing
        // out of Google sign-in undo any login an earlier test left behind.
        sdk.logout(activity);
        ZGSDKBase.getInstance().clearUserInfo();
        GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut();
    }

    private IntentForResult chooser() {
        IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        // Fails the test unless the chooser was started for a result with exactly this request
        // code.
        assertEquals(16385, asked.requestCode);
        return asked;
    }

    private <T> Object await(Rec<T> rec) {
        // Callbacks can come from another thread after a server round trip, so this polls until
        // the first entry arrives.
        Await.until(() -> !rec.seen.isEmpty());
        return rec.seen.get(0);
    }

    private UserInfoResult login() {
        Rec<UserInfoResult> rec = new Rec<>();
        sdk.login(activity, LoginType.GMAIL_LOGIN, rec);
        // Feeds the chooser an OK result carrying an account name, as a picked account would,
        // through the activity's onActivityResult.
        shadowOf(activity).receiveResult(chooser().intent, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "kim@example.com"));
        return (UserInfoResult) await(rec);
    }

    @Test
    public void appStartLoadsPlugins() {
        // The test application must be ZGApp, whose start is expected to load the plug-ins checked
        // below.
        assertTrue(RuntimeEnvironment.getApplication() instanceof ZGApp);
        List<Class<?>> kinds = new ArrayList<>();
        // getPlugins(null) returns every loaded plug-in; only their classes are compared, because
        // ZRouter.load creates the instances.
        ZRouter.getInstance().getPlugins(null).forEach(p -> kinds.add(p.getClass()));
        assertTrue(kinds.containsAll(Arrays.asList(ThirdPartySdk.class, Player.class, SDKPanel.class)));
        // The API base must point at the stub server, which is how the requests in these tests
        // reach GameServer.
        assertEquals("http://127.0.0.1:18080/x", RequestApi.Api("x", Api.ApiType.COMMON));
    }

    @Test
    public void initAnswersOne() {
        // The init call in setUp must answer exactly once, with code 1.
        assertEquals(Arrays.asList("1 初始化成功"), init);
    }

    @Test
    public void logDebugShowsDebugLines() throws Exception {
        // sDebug is reset by reflection because ZGLog offers no way to turn it off, and an earlier
        // test may have turned it on.
        Field debug = ZGLog.class.getDeclaredField("sDebug");
        debug.setAccessible(true);
        debug.set(null, false);
        sdk.setLogDebug(false);
        ZGLog.d("LogT", "a");
        ZGLog.i("LogT", "b");
        // setLogDebug(false) must leave d and i silent while the switch is off.
        assertTrue(ShadowLog.getLogsForTag("LogT").isEmpty());
        sdk.setLogDebug(true);
        ZGLog.d("LogT", "c");
        ZGLog.i("LogT", "d");
        // After setLogDebug(true), d and i each print one line: two in all.
        assertEquals(2, ShadowLog.getLogsForTag("LogT").size());
    }

    @Test
    public void gmailLoginThroughChooser() throws Exception {
        UserInfoResult user = login();
        JSONObject sent = GameServer.received("pay/gmail/loginX").get(0);
        // The token sent is the picked account name with the gsi: prefix, and gameSdkName names
        // the login channel.
        assertEquals("gsi:kim@example.com", sent.getString("thirdToken"));
        assertEquals("gmail_88", sent.getString("gameSdkName"));
        // The result and the user held in ZGSDKBase must agree on id and token.
        assertEquals(ZGSDKBase.getInstance().getUserInfo(), user.getUserId());
        assertEquals(ZGSDKBase.getInstance().getUserJson().getString("token"), user.getToken());
        assertEquals("kim", user.getNickName());
        // A successful login is followed by an SDK switch request, which is sent asynchronously.
        Await.until(() -> !GameServer.received("uroute/pdo/getSdkSwitch").isEmpty());

        Rec<UserInfoResult> again = new Rec<>();
        sdk.login(activity, LoginType.GMAIL_LOGIN, again);
        // While a user is held, a second login answers at once, before any wait, with the same
        // token, and no chooser is started.
        assertEquals(user.getToken(), ((UserInfoResult) again.seen.get(0)).getToken());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void loginFailures() {
        Rec<UserInfoResult> unknown = new Rec<>();
        sdk.login(activity, LoginType.FACEBOOK_LOGIN, unknown);
        // An unsupported login type fails synchronously with a message that names the type.
        assertEquals("failed:不支持的登录方式:FACEBOOK_LOGIN", unknown.seen.get(0));

        Rec<UserInfoResult> cancelled = new Rec<>();
        sdk.login(activity, LoginType.GMAIL_LOGIN, cancelled);
        shadowOf(activity).receiveResult(chooser().intent, Activity.RESULT_CANCELED, null);
        // A cancelled chooser fails the login and stores no user.
        assertEquals("failed:获取谷歌账号数据异常", await(cancelled));
        assertNull(ZGSDKBase.getInstance().getUserJson());
    }

    @Test
    public void logoutClearsUser() {
        String first = login().getUserId();
        sdk.logout(activity);
        assertNull(ZGSDKBase.getInstance().getUserJson());
        // Logout also empties the channel login list.
        assertTrue(ChannelSDK.getInstance().getChannelLoginList().isEmpty());
        // The stub gives the same account the same user id when it logs in again.
        assertEquals(first, login().getUserId());
    }

    @Test
    public void payWaitsForPayment() throws Exception {
        ZGPayInfo info = new ZGPayInfo();
        info.setGoodsName("Gems");
        info.setGoodsId("gem_60");
        info.setGoodsDesc("60 gems");
        info.setPrice("6.00");
        info.setExtra("x1");
        Rec<PayResult> nobody = new Rec<>();
        sdk.pay(activity, info, nobody);
        // Paying with no user held fails synchronously, before any request is sent.
        assertEquals("failed:未登录", nobody.seen.get(0));

        UserInfoResult user = login();
        Rec<PayResult> unpaid = new Rec<>();
        sdk.pay(activity, info, unpaid);
        // While the stub reports the order unpaid, the SDK answers cancel; the order it created
        // still carries a count of 1, the goods id and the user's id and token.
        assertEquals("cancel", await(unpaid));
        JSONObject order = GameServer.received("pay/order/create").get(0);
        assertEquals(1, order.getInt("goodscount"));
        assertEquals("gem_60", order.getString("goodsid"));
        assertEquals(user.getUserId(), order.getString("userId"));
        assertEquals(user.getToken(), order.getString("token"));

        // setPaid makes the stub report the order as paid, so the next pay answers ret 1 with a ZG
        // order id for the same product.
        GameServer.setPaid(true);
        Rec<PayResult> paid = new Rec<>();
        sdk.pay(activity, info, paid);
        PayResult result = (PayResult) await(paid);
        assertEquals(1, result.getRet());
        assertTrue(result.getOrderId().startsWith("ZG"));
        assertEquals("gem_60", result.getProductId());

        // With the held token replaced, the order is rejected and the failure text comes back
        // through onFailed.
        ZGSDKBase.getInstance().setUserJson(new JSONObject().put("userId", user.getUserId()).put("token", "old"));
        Rec<PayResult> stale = new Rec<>();
        sdk.pay(activity, info, stale);
        assertEquals("failed:token无效", await(stale));
    }

    @Test
    public void logSendsStatistics() throws Exception {
        sdk.log(activity, "levelUp", Map.of("level", "3"));
        Await.until(() -> !GameServer.received("uroute/pdo/statistics").isEmpty());
        JSONObject sent = GameServer.received("uroute/pdo/statistics").get(0);
        // Each map entry becomes one eventParamName and eventParamValue pair inside data.data,
        // next to eventName.
        assertEquals(30000, sent.getInt("eventId"));
        JSONObject data = sent.getJSONObject("data");
        assertEquals("levelUp", data.getString("eventName"));
        JSONObject param = data.getJSONArray("data").getJSONObject(0);
        assertEquals("level", param.getString("eventParamName"));
        assertEquals("3", param.getString("eventParamValue"));
    }

    @Test
    public void reportSendsEvent() throws Exception {
        sdk.report(activity, "name", new ArrayList<>(Arrays.asList("a", "b")));
        Await.until(() -> !GameServer.received("uroute/pdo/report").isEmpty());
        JSONObject sent = GameServer.received("uroute/pdo/report").get(0);
        assertEquals(47, sent.getInt("type"));
        assertEquals(47005, sent.getInt("id"));
        // The value joins the name and the list as name|a#b: a bar after the name, and # between
        // the items.
        assertEquals("name|a#b", sent.getString("value"));
    }

    @Test
    public void destroyReleasesVideoLayer() {
        FrameLayout layer = new FrameLayout(activity);
        PlayerBean bean = new Gson().fromJson("{type:2,url:'http://127.0.0.1:18080/v.mp4'}", PlayerBean.class);
        for (int i = 0; i < 2; i++) { // a second helper for the activity releases the first
            ZGPlayerHelper helper = ZGPlayerManager.addInstance(activity, layer);
            assertTrue(helper.preLoadPlay(bean));
            helper.createPlayVideo();
            // The layer holds only the current player's view each time through the loop.
            assertEquals(1, layer.getChildCount());
        }
        // Running the full lifecycle down to destroy reaches ZGSDK.onDestroy, which must empty the
        // layer and drop this activity's manager.
        controller.pause().stop().destroy();
        assertEquals(0, layer.getChildCount());
        assertNull(ZGPlayerManager.getInstance(activity));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void dipByDensity() {
        // xhdpi means density 2, so 10 dip is 20 px and 30 px is 15 dip.
        assertEquals(20, ZGSDK.dip2px(activity, 10));
        assertEquals(15f, ZGSDK.px2dip(activity, 30), 0.001f);
    }

    @Test
    public void callCustomerOpensWebPage() {
        sdk.callCustomer(activity, "vip=1");
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(LannoRiaWebActivity.class.getName(), page.getComponent().getClassName());
        // The page is opened with protocol customer, and the caller's string is passed unchanged
        // as extra.
        assertEquals("customer", page.getStringExtra("protocol"));
        assertEquals("vip=1", page.getStringExtra("extra"));
        // Started from an activity, the page carries no new-task flag.
        assertEquals(0, page.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        sdk.callCustomer(activity.getApplication(), "x");
        Intent fromApp = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertNotNull(fromApp);
        // Started from the Application, the intent must carry FLAG_ACTIVITY_NEW_TASK, which
        // Android requires when an activity is started from a context that is not an activity.
        assertFalse((fromApp.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == 0);
    }
}
