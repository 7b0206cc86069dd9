/*
 * Drives the SDK panel plug-in through doAction codes 601, 602, 604 and 605, plus a login that
 * opens the phone-binding dialog. It checks the dialogs shown, the activities they start and what
 * the local GameServer stub receives. setUp starts and resets that server on port 18080, sets the
 * static PanelConstant.SHOW_CUSTOM flag to true and looks up the panel among the "Function"
 * plug-ins. Helpers find a dialog by a view id it holds and then read, tap or inspect views inside
 * the dialog stored in d. Background work finishes only while Await turns the main looper.
 */
package com.lannoria.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lannoria.basic.ZGUnityPlayerActivity;
import com.lannoria.platform.LannoRiaPlatformUnity;
import com.lannoria.stubs.GameServer;
import com.lannoria.testutil.Await;
import com.lannoria.www.agreement.LannoRiaWebActivity;
import com.lannoria.www.zgsdk.ZGSDKBase;
import com.lannoria.zrouter_api.ZRouter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PanelTest {
    private Activity act;
    private SDKPanel panel;
    private Dialog d;

    @Before
    public void setUp() throws Exception {
        // The panel's requests go to this local server, and reset clears what earlier tests left
        // behind in its data and received lists.
        GameServer.start(18080);
        GameServer.reset();
        // SHOW_CUSTOM is static and some tests set it to false, so every test resets it first.
        PanelConstant.SHOW_CUSTOM = true;
        act = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Takes the first "Function" plug-in that is an SDKPanel; get() throws
        // NoSuchElementException if none is registered.
        panel = (SDKPanel) ZRouter.getInstance().getPlugins("Function").stream().filter(SDKPanel.class::isInstance).findFirst().get();
    }

    /** Waits for a dialog of act holding the view id. */
    private Dialog shown(int id) {
        // A one-element array lets the lambda hand its match back out of the polling loop.
        Dialog[] found = {null};
        Await.until(() -> {
            // A match must still be showing, hold the id and belong to act, so dialogs left over
            // from other activities are skipped. forEach keeps the last match, the most recently
            // shown one.
            ShadowDialog.getShownDialogs().stream().filter(s -> s.isShowing() && s.findViewById(id) != null
                    && ((ContextWrapper) s.getContext()).getBaseContext() == act).forEach(s -> found[0] = s);
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Appends '|' after each view's text, so ids for "a" and "b" give "a|b|".
     */
    private String texts(int... ids) {
        StringBuilder texts = new StringBuilder();
        for (int id : ids) {
            texts.append(((TextView) d.findViewById(id)).getText()).append('|');
        }
        return texts.toString();
    }

    private void tap(int id) {
        d.findViewById(id).performClick();
    }

    private int visibility(int id) {
        return d.findViewById(id).getVisibility();
    }

    /**
     * Clicks the i-th child of the list view, which only works for rows that have been laid out.
     */
    private void tapRow(int i) {
        ((ViewGroup) d.findViewById(R.id.rv_panel_list)).getChildAt(i).performClick();
    }

    @Test
    public void userPanelShowsEntriesReportsAndOpensEachPage() throws Exception {
        panel.doAction(act, 601, new JSONObject("{\"from\":\"menu\"}"));
        // Later taps act on this user-panel dialog, because the pages opened from it are only
        // waited for and never stored in d.
        d = shown(R.id.tv_panel_user_custom);
        assertEquals(View.VISIBLE, visibility(R.id.tv_panel_user_custom));
        tap(R.id.tv_panel_user_person);
        shown(R.id.panel_person_item_detail_back);
        tap(R.id.tv_panel_user_permission);
        shown(R.id.panel_jump_permission);
        tap(R.id.tv_panel_user_custom);
        // The custom entry starts an activity at once, with protocol "customer" as an extra.
        assertEquals("customer", shadowOf(act).getNextStartedActivity().getStringExtra("protocol"));
        tap(R.id.iv_panel_close);
        assertFalse(d.isShowing());

        PanelConstant.SHOW_CUSTOM = false;
        // A null argument still opens the panel, and with SHOW_CUSTOM false the custom entry is
        // now GONE.
        panel.doAction(act, 601, null);
        d = shown(R.id.tv_panel_user_custom);
        assertEquals(View.GONE, visibility(R.id.tv_panel_user_custom));
        // Each of the two 601 calls sends one report. The first one carries type 41, id 1 and the
        // caller's JSON as its value.
        Await.until(() -> GameServer.received("uroute/pdo/report").size() == 2);
        JSONObject report = GameServer.received("uroute/pdo/report").get(0);
        assertEquals("41/1/{\"from\":\"menu\"}", report.get("type") + "/" + report.get("id") + "/" + report.get("value"));
    }

    @Test
    public void personListShowsTextOrImageDetail() {
        panel.doAction(act, 602, null);
        d = shown(R.id.panel_person_item_detail_back);
        // The detail pane stays hidden until a row is tapped, and the back button hides it again.
        assertEquals(View.GONE, visibility(R.id.rl_panel_detail));
        tapRow(0);
        assertEquals(View.VISIBLE, visibility(R.id.rl_panel_detail));
        assertEquals("昵称|玩家昵称|游戏内展示|", texts(R.id.panel_person_item_content_title,
                R.id.panel_person_item_content_tv, R.id.panel_person_item_purpose_tv));
        tap(R.id.panel_person_item_detail_back);
        assertEquals(View.GONE, visibility(R.id.rl_panel_detail));
        tapRow(1);
        // Row 1 has an image item, so its detail shows the image view and hides the text view.
        assertEquals(View.VISIBLE, visibility(R.id.panel_person_item_content_iv));
        assertEquals(View.GONE, visibility(R.id.panel_person_item_content_tv));
    }

    @Test
    public void inlineDialogAnswersOneOrTwo() throws Exception {
        StringBuilder answers = new StringBuilder();
        panel.doAction(act, 604, new JSONObject("{\"title\":\"公告\",\"content\":\"今晚维护\"}"),
                (code, data) -> answers.append(code).append(data.opt("ret")));
        d = shown(R.id.tv_panel_inline_title);
        assertEquals("公告|今晚维护|", texts(R.id.tv_panel_inline_title, R.id.tv_panel_inline_content));
        // This second call has no params and must answer inside doAction, because nothing turns
        // the looper before the assertion. No tap is made, so both answers come without any input
        // from the user.
        panel.doAction(act, 604, null, (code, data) -> answers.append(code).append(data.opt("ret")));
        assertEquals("1120", answers.toString());
    }

    @Test
    public void permissionListShowsDetailSettingsAndUserContent() {
        panel.doAction(act, 605, null);
        d = shown(R.id.panel_jump_permission);
        tapRow(0);
        assertEquals("网络|连接游戏服务器|登录、支付|", texts(R.id.panel_permission_item_content_title,
                R.id.panel_permission_item_content_tv, R.id.panel_permission_item_useScene_tv));
        // Opens the system app-details settings screen for this package, with the package: URI as
        // its data.
        tap(R.id.panel_jump_permission);
        Intent settings = shadowOf(act).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + act.getPackageName(), settings.getDataString());
        tap(R.id.panel_permission_item_detail_back);
        // Row 2 opens no detail pane. It starts the web activity with protocol "userContent"
        // instead.
        tapRow(2);
        assertEquals(View.GONE, visibility(R.id.rl_panel_detail));
        Intent web = shadowOf(act).getNextStartedActivity();
        assertEquals("userContent", web.getStringExtra("protocol"));
        // Reuses the started intent with a changed protocol and an extra, and the space in "vip 1"
        // must reach the URL as %20.
        web.putExtra("protocol", "customer").putExtra("extra", "vip 1");
        assertEquals("http://127.0.0.1:18080/uroute/pdo/protocol?name=customer&extra=vip%201", loaded(web));
    }

    /**
     * Builds the web activity from the intent and returns the last URL loaded into its WebView,
     * which must be the first child of the content frame.
     */
    private static String loaded(Intent intent) {
        Activity web = Robolectric.buildActivity(LannoRiaWebActivity.class, intent).setup().get();
        ViewGroup content = web.findViewById(android.R.id.content);
        return shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
    }

    @Test
    public void loginOpensBindDialogAndSetsCustomMode() throws Exception {
        // With customMode 0 in the server's switches, the login is expected to turn SHOW_CUSTOM
        // false.
        GameServer.data().getJSONObject("switches").put("customMode", 0);
        act = Robolectric.buildActivity(ZGUnityPlayerActivity.class).setup().get();
        LannoRiaPlatformUnity.login(null);
        Intent signIn = shadowOf(act).getNextStartedActivityForResult().intent;
        // Answers the sign-in screen as the account chooser would.
        shadowOf(act).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "dora@example.com"));
        d = shown(R.id.et_bind_phone);
        Await.until(() -> !PanelConstant.SHOW_CUSTOM);
        // An empty phone field gives the empty-phone tip as a toast and sends nothing.
        tap(R.id.btn_bind);
        assertEquals(act.getString(R.string.bind_tips_phone_empty), ShadowToast.getTextOfLatestToast());
        ((TextView) d.findViewById(R.id.et_bind_phone)).setText("13800000000");
        tap(R.id.btn_bind);
        Await.until(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(d.isShowing());
        // After the success toast the dialog is closed, and the server got the typed number in its
        // mobile field.
        assertEquals("13800000000", GameServer.received("uroute/pdo/bindMobile").get(0).get("mobile"));
        Object user = ZGSDKBase.getInstance().getUserJson();

        // With customMode gone, a new login event turns SHOW_CUSTOM back to true.
        GameServer.data().getJSONObject("switches").remove("customMode");
        LiveEventBus.get("on_user_login_plat_succ").post(user);
        Await.until(() -> PanelConstant.SHOW_CUSTOM);
        // When switches is a string rather than an object, SHOW_CUSTOM falls back to false.
        GameServer.data().put("switches", "broken");
        LiveEventBus.get("on_user_login_plat_succ").post(user);
        Await.until(() -> !PanelConstant.SHOW_CUSTOM);
    }
}
