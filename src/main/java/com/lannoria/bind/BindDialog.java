/*
 * Shows the bind panel and handles its button. A trimmed empty number only brings a toast;
 * otherwise the stored user's userId and token go with the number to the bindMobile route. The
 * server's message is always shown as a toast, and a ret of 1 dismisses the dialog. A failed
 * request shows a generic toast and leaves the dialog open.
 */
package com.lannoria.bind;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.widget.EditText;

import com.lannoria.panel.PanelDialog;
import com.lannoria.panel.R;
import com.lannoria.www.service.Api;
import com.lannoria.www.service.RequestApi;
import com.lannoria.www.zgsdk.ZGSDKBase;
import com.melrevo.log.ZGLog;
import com.melrevo.widget.XToast;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the logged-in user for a phone number and binds it on the server.
 */
public class BindDialog {

    private static final String TAG = "BindDialog";
    private static final String BIND_MOBILE = "uroute/pdo/bindMobile";

    public static void bindDialog(Activity activity) {
        AlertDialog dialog = PanelDialog.buildDialog(activity, R.layout.panel_bind);
        EditText phoneView = dialog.findViewById(R.id.et_bind_phone);
        dialog.findViewById(R.id.btn_bind).setOnClickListener(v -> {
            // Because of the trim, a number made only of spaces counts as empty.
            String phone = phoneView.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                XToast.showToast(activity, R.string.bind_tips_phone_empty);
                return;
            }
            // Read when the button is tapped, so it uses whoever is logged in at that moment.
            JSONObject user = ZGSDKBase.getInstance().getUserJson();
            Map<String, Object> params = new HashMap<>();
            // optString gives "" for a missing key, so the request is still sent without a user.
            params.put("userId", user.optString("userId"));
            params.put("token", user.optString("token"));
            params.put("mobile", phone);
            RequestApi.getInstance().commonRequest(RequestApi.Api(BIND_MOBILE, Api.ApiType.COMMON), params,
                    new RequestApi.RequestCallback() {
                        @Override
                        public void onFinished(JSONObject json) {
                            ZGLog.i(TAG, "bind mobile: " + json);
                            // The message is shown whatever ret is, and it is "" when the answer
                            // has no "msg".
                            XToast.showToast(activity, json.optString("msg"));
                            // Only a bound phone closes the dialog; otherwise the user may try again.
                            if (json.optInt("ret") == 1) {
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void onError(String error) {
                            ZGLog.e(TAG, "bind mobile failed: " + error);
                            XToast.showToast(activity, R.string.panel_tips_request_failed);
                        }
                    });
        });
    }
}
