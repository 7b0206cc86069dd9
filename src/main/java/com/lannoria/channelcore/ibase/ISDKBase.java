/*
 * Starts a channel's SDK with start data and answers with a code and text.
 */
package com.lannoria.channelcore.ibase;

import android.content.Context;

import com.lannoria.www.ibase.ICommonCallback;

import org.json.JSONObject;

public interface ISDKBase {
    void init(Context context, JSONObject initInfo, ICommonCallback<String> callback);
}
