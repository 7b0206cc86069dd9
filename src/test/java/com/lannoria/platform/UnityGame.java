package com.lannoria.platform;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.lannoria.basic.ZGUnityPlayerActivity;
import com.lannoria.stubs.GameServer;
import com.lannoria.testutil.Await;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The game's side: its activity, as Unity starts it, and the messages Unity receives. */
@RunWith(RobolectricTestRunner.class)
public abstract class UnityGame {
    protected ZGUnityPlayerActivity act;
    private int seen;

    @Before
    public void startGame() throws JSONException {
        GameServer.start(18080);
        GameServer.reset();
        ZGUnityPlayerActivity.loginObjs = new String[]{"GameObj", "OnSdk"};
        act = Robolectric.buildActivity(ZGUnityPlayerActivity.class).setup().get();
        GoogleSignIn.getClient(act, null).signOut(); // the sign-in stand-in keeps its account
        assertEquals("初始化成功", next("action", 3, "1").getString("data"));
    }

    /** Waits for Unity's next message to GameObj.OnSdk and checks its method, callbackId and errorCode. */
    protected JSONObject next(String method, int callbackId, String code) throws JSONException {
        Await.until(() -> ShadowLog.getLogsForTag("Unity").size() > seen);
        String m = ShadowLog.getLogsForTag("Unity").get(seen++).msg;
        assertEquals("GameObj.OnSdk ", m.substring(0, 14));
        JSONObject json = new JSONObject(m.substring(14));
        assertEquals(method, json.getString("methodName"));
        assertEquals(callbackId, json.getInt("callbackId"));
        assertEquals(code, json.getString("errorCode"));
        return json;
    }

    protected static JSONObject data(JSONObject message) throws JSONException {
        return new JSONObject(message.getString("data"));
    }

    /** Waits for a plug-in's answer to an action and checks its code and msg; returns its data. */
    protected JSONObject answer(int code, String msg) throws JSONException {
        JSONObject data = data(next("action", 3, String.valueOf(code)));
        assertEquals(msg, data.getString("msg"));
        return data;
    }

    protected void assertNothingSent() {
        Await.idle(300);
        assertEquals(seen, ShadowLog.getLogsForTag("Unity").size());
    }

    /** Answers the sign-in screen as the account chooser would; a null email cancels. */
    protected void choose(String email) {
        Intent signIn = shadowOf(act).getNextStartedActivityForResult().intent;
        shadowOf(act).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, email));
    }
}
