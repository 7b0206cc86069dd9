package com.lannoria.zgsdk.aproxy;

import org.json.JSONObject;

/**
 * Answer of an AdManager call: errCode (1 ok/shown, 2 failed, 3 closed, 4 clicked), logicType (the
 * ad type, appAdTypes), jsonValue (the params asked with) and extra (an event JSON or a message).
 */
public interface IAProxyCallBack {
    void onFinish(int errCode, int logicType, JSONObject jsonValue, Object extra);
}
