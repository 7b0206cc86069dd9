/*
 * Contract for a channel's login: login answers with a LoginRet and logout with text, and callers
 * treat code 1 as success.
 */
package com.lannoria.channelcore.ibase;

import android.content.Context;

import com.lannoria.channelcore.login.LoginRet;
import com.lannoria.www.ibase.ICommonCallback;

import org.json.JSONObject;

public interface ILoginBase {
    void login(Context context, JSONObject loginInfo, ICommonCallback<LoginRet> callback);

    void logout(Context context, ICommonCallback<String> callback);
}
