/*
 * Builds the user panel dialogs. The top menu opens the personal-information and permission pages.
 * Each of those first fetches a list through requestList and builds its dialog only once the list
 * parses. panelInlineDialog shows its text at once. Every dialog comes from buildDialog, and lists
 * are laid out by showList.
 */
package com.lannoria.panel;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannoria.guide.GuideDialog;
import com.lannoria.permission.PermissionItemBean;
import com.lannoria.permission.Permission_Adapter;
import com.lannoria.www.ibase.ICommonCallback;
import com.lannoria.www.sdkcompose.ZGSDK;
import com.lannoria.www.service.Api;
import com.lannoria.www.service.RequestApi;
import com.melrevo.log.ZGLog;
import com.melrevo.widget.XToast;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.List;

/**
 * The user panel and its pages: personal information, permissions, and inline notices.
 */
public class PanelDialog {

    private static final String TAG = "PanelDialog";

    /**
     * Both paths are appended to the server host by RequestApi.Api, and each must answer an object
     * with a "ret" and a "list" array.
     */
    private static final String GET_PERSON_INFO = "uroute/pdo/getPersonInfo";
    private static final String GET_PERMISSION_INFO = "uroute/pdo/getPermissionInfo";

    /**
     * Entries: personal information, permissions and, while PanelConstant.SHOW_CUSTOM, customer
     * service.
     */
    public static void panelDialog(Activity activity) {
        AlertDialog dialog = buildDialog(activity, R.layout.panel_user);
        dialog.findViewById(R.id.tv_panel_user_person).setOnClickListener(v -> panelPersonDialog(activity));
        dialog.findViewById(R.id.tv_panel_user_permission).setOnClickListener(v -> panelPermissionDialog(activity));
        View custom = dialog.findViewById(R.id.tv_panel_user_custom);
        // SHOW_CUSTOM is read each time the panel opens, so a change shows on the next opening,
        // not on a panel already shown.
        custom.setVisibility(PanelConstant.SHOW_CUSTOM ? View.VISIBLE : View.GONE);
        custom.setOnClickListener(v -> ZGSDK.getInstance().showCustomDialogWithExtra(activity, ""));
    }

    public static void panelPersonDialog(Activity activity) {
        Type type = new TypeToken<List<UserItemBean>>() {
        }.getType();
        // The explicit type argument makes the callback's list hold UserItemBean. The dialog is
        // built only on success, so a failed request leaves only the toast on screen.
        PanelDialog.<UserItemBean>requestList(activity, GET_PERSON_INFO, type, (code, list) -> {
            AlertDialog dialog = buildDialog(activity, R.layout.panel_person);
            RelativeLayout detail = dialog.findViewById(R.id.rl_panel_detail);
            showList(dialog, new Person_Adapter(activity, detail, list));
        });
    }

    public static void panelPermissionDialog(Activity activity) {
        Type type = new TypeToken<List<PermissionItemBean>>() {
        }.getType();
        PanelDialog.<PermissionItemBean>requestList(activity, GET_PERMISSION_INFO, type, (code, list) -> {
            AlertDialog dialog = buildDialog(activity, R.layout.panel_permission);
            RelativeLayout detail = dialog.findViewById(R.id.rl_panel_detail);
            showList(dialog, new Permission_Adapter(activity, detail, list));
        });
    }

    /**
     * Shows json's "title" and "content". A null json throws before anything is shown.
     */
    public static void panelInlineDialog(Activity activity, JSONObject json) {
        String title = json.optString("title");
        String content = json.optString("content");
        AlertDialog dialog = buildDialog(activity, R.layout.panel_inline);
        ((TextView) dialog.findViewById(R.id.tv_panel_inline_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.tv_panel_inline_content)).setText(content);
    }

    /**
     * Shows a panel dialog with the given layout, built by GuideDialog's buildDialog: not cancelable,
     * keys go to the activity, only the close icon (R.id.iv_panel_close) dismisses it.
     */
    public static AlertDialog buildDialog(Activity activity, int layout) {
        AlertDialog dialog = GuideDialog.buildDialog(activity);
        // setContentView comes after show because AlertDialog installs its own layout the first
        // time it is shown, which would replace a layout set earlier; the close icon is therefore
        // looked up after this too.
        dialog.show();
        dialog.setContentView(layout);
        // Every layout passed here must contain R.id.iv_panel_close, or findViewById returns null
        // and this line throws.
        dialog.findViewById(R.id.iv_panel_close).setOnClickListener(v -> dialog.dismiss());
        return dialog;
    }

    private static void showList(AlertDialog dialog, RecyclerView.Adapter<?> adapter) {
        RecyclerView recyclerView = dialog.findViewById(R.id.rv_panel_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(dialog.getContext()));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Fetches {ret, list} from path; on ret 1 hands the list, parsed by Gson as type, to callback;
     * else toasts that the request failed.
     */
    private static <T> void requestList(Activity activity, String path, Type type, ICommonCallback<List<T>> callback) {
        RequestApi.getInstance().commonRequest(RequestApi.Api(path, Api.ApiType.COMMON), null,
                new RequestApi.RequestCallback() {
                    @Override
                    public void onFinished(JSONObject json) {
                        ZGLog.i(TAG, path + ": " + json);
                        JSONArray list = json.optJSONArray("list");
                        // A missing "list" is handled like a failed ret, so an answer such as
                        // {"ret":1} with no list gives the failure toast instead of an empty page.
                        if (json.optInt("ret") != 1 || list == null) {
                            onError("ret is " + json.optInt("ret") + ", msg is " + json.optString("msg"));
                            return;
                        }
                        // Only success reaches the callback, always with code 1. type must be a
                        // full TypeToken type such as List<UserItemBean>; with a plain List.class,
                        // erasure would leave Gson building maps instead of beans.
                        callback.onFinished(1, new Gson().fromJson(list.toString(), type));
                    }

                    @Override
                    public void onError(String error) {
                        ZGLog.e(TAG, path + " failed: " + error);
                        // Network failures and rejected answers end in the same toast; the reason
                        // is only in the log.
                        XToast.showToast(activity, R.string.panel_tips_request_failed);
                    }
                });
    }
}
