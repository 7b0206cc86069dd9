/*
 * Fetches guide settings from the server and shows one of two full-screen dialogs: a code-image
 * guide with copy and save actions, or a guide with a button that opens a scheme link. guideDialog
 * writes the response fields into static fields, which the dialog builders and click handlers read
 * later, so a newer fetch changes what an older open dialog uses on its next click. Each response
 * path reports through the callback with show or failed. buildDialog and dialogWindowSet give both
 * dialogs the same non-cancelable, immersive window.
 */
package com.lannoria.guide;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lannoria.panel.R;
import com.lannoria.www.devices.DeviceWrapper;
import com.lannoria.www.permission.PermissionManager;
import com.lannoria.www.permission.impl.GuidePermissionImpl;
import com.lannoria.www.report.ReportManager;
import com.lannoria.www.service.Api;
import com.lannoria.www.service.RequestApi;
import com.melrevo.log.ZGLog;
import com.melrevo.utils.AndroidUtils;
import com.melrevo.widget.XToast;

import org.json.JSONObject;

public class GuideDialog {

    private static final String TAG = "GuideDialog";

    /**
     * Shared state written by guideDialog and read when dialogs are built or their buttons are
     * clicked; empty until the first successful fetch and never reset.
     */
    static String sCodeUrl = "";
    static String sGuideUrl = "";
    static String sWordCode = "";
    static String sScheme = "";
    static String sTopTitle = "";
    static String sTopText = "";
    static String sJumpMiniAppText = "";

    /**
     * Requests GET_GUIDE_INFO with no parameters; the callback runs asynchronously and uses the
     * captured activity for dialogs and toasts.
     */
    public static void guideDialog(Activity activity, ShowGuideCallback callback) {

        RequestApi.getInstance().commonRequest(
                RequestApi.Api(GuideRequest.GET_GUIDE_INFO, Api.ApiType.COMMON),
                null,
                new RequestApi.RequestCallback() {
                    @Override
                    public void onFinished(JSONObject json) {
                        try {
                            ZGLog.i(TAG, "guide dialog, get guide info: " + json.toString());
                            int ret = json.optInt("ret");
                            String msg = json.optString("msg");
                            // Only ret 1 replaces the link and code fields, and a missing key sets
                            // its field to an empty string because optString defaults to "".
                            if (ret == 1) {
                                sCodeUrl = json.optString("QRCodeUrl");
                                sGuideUrl = json.optString("GuideUrl");
                                sWordCode = json.optString("wordCode");
                                sScheme = json.optString("scheme");
                                int type = json.optInt("type");
                                // Tip texts are read only for types 1 and 2. Any other type keeps
                                // the tips of an earlier response, which only changes which
                                // failure is reported: type 3 with old non-empty tips reports
                                // "type is 3, invalid", with empty tips the empty-tips message.
                                if (type == 1 || type == 2) {
                                    JSONObject tips = json.optJSONObject("tips");
                                    // A missing tips object becomes an empty one, so all three
                                    // texts become empty and the check below fails.
                                    if (tips == null) {
                                        tips = new JSONObject();
                                    }
                                    sTopTitle = tips.optString("title", "");
                                    sTopText = tips.optString("content", "");
                                    sJumpMiniAppText = tips.optString("buttonText", "");
                                }

                                // Checked before the type, so an invalid type with empty tips
                                // reports the empty-tips message.
                                if (TextUtils.isEmpty(sTopTitle) || TextUtils.isEmpty(sTopText) || TextUtils.isEmpty(sJumpMiniAppText)) {
                                    //上面的文字任意一个为空都不展示弹窗
                                    ZGLog.e(TAG, "tips is empty, do not show dialog");
                                    callback.failed("tips is empty, do not show dialog");
                                    return;
                                }

                                if (type == 1) {//二维码引导
                                    qrCodeGuide(activity);
                                    callback.show();
                                } else if (type == 2) {//小程序引导
                                    miniAppGuide(activity);
                                    callback.show();
                                } else {//类型无效
                                    callback.failed("type is " + type + ", invalid");
                                }
                            } else {
                                ZGLog.e(TAG, "get guide info failed, ret is " + ret + ", msg is " + msg);
                                // A non-1 ret shows the request-failed toast before reporting,
                                // whereas an exception while handling the response only logs and
                                // reports.
                                requestError(activity);
                                callback.failed("ret is " + ret + ", get info failed");
                            }
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                            String str = "get guide info failed, throwable msg is " + throwable.getMessage();
                            ZGLog.e(TAG , str);
                            callback.failed(str);
                        }
                    }

                    // Transport failures show the same toast and pass the error text straight to
                    // the callback.
                    @Override
                    public void onError(String error) {
                        ZGLog.e(TAG, "get guide info failed, error is " + error);
                        requestError(activity);
                        callback.failed(error);
                    }
                }
        );
    }

    /**
     * Shared by the non-1 ret and transport-error paths, so both show one toast resource.
     */
    private static void requestError(Activity activity) {
        XToast.showToast(activity, R.string.panel_tips_request_failed);
    }

    //展示二维码弹窗
    private static void qrCodeGuide(Activity activity) {
        // The dialog is shown before setContentView, so the guide layout replaces the content the
        // AlertDialog installs on showing; each findViewById below assumes the layout contains
        // that id.
        AlertDialog dialog = buildDialog(activity);
        dialog.show();
        dialogWindowSet(dialog);
        dialog.setContentView(R.layout.panel_guide);
        View closeView = dialog.findViewById(R.id.iv_panel_guide_close);
        closeView.setOnClickListener(v -> dialog.dismiss());

        TextView wordCodeView = dialog.findViewById(R.id.tv_panel_guide_word_code);
        wordCodeView.setText(sWordCode);
        TextView seeGuide = dialog.findViewById(R.id.tv_panel_guide_see_guide);
        TextView jump = dialog.findViewById(R.id.tv_panel_guide_jump_wx);
        // setFlags replaces every paint flag with the underline flag alone, which is why
        // anti-aliasing is switched back on just below.
        seeGuide.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        jump.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        wordCodeView.getPaint().setAntiAlias(true);//抗锯齿
        seeGuide.getPaint().setAntiAlias(true);//抗锯齿
        jump.getPaint().setAntiAlias(true);//抗锯齿
        // Opens GuideImageActivity with the current sGuideUrl; an empty value makes that activity
        // fetch the guide URL itself.
        seeGuide.setOnClickListener(v -> {
            Intent intent = new Intent(activity, GuideImageActivity.class);
            intent.putExtra(GuideImageActivity.GUIDE_URL, sGuideUrl);
            activity.startActivity(intent);
        });
        jump.setOnClickListener(v -> {
            if (AndroidUtils.wechatInstalled(activity)) {
                Uri uri = Uri.parse("weixin://");
                Intent webIntent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(webIntent);
            } else {
                XToast.showToast(activity, R.string.panel_tips_not_install_wx);
            }
        });

        ImageView codeImageView = dialog.findViewById(R.id.iv_panel_guide_code_image);
        // With an empty code URL the image stays blank and only a log line records it; the click
        // below still opens CodeImageActivity with the empty value.
        if (!TextUtils.isEmpty(sCodeUrl)) {
            Glide.with(activity)
                    .load(sCodeUrl)
                    .into(codeImageView);
        } else {
            ZGLog.e(TAG, "get guide info failed, QRCodeUrl is empty");
        }
        codeImageView.setOnClickListener(v -> {
            Intent intent = new Intent(activity, CodeImageActivity.class);
            intent.putExtra("code_url", sCodeUrl);
            activity.startActivity(intent);
        });

        Button save = dialog.findViewById(R.id.btn_panel_guide_save_image);
        Button copy = dialog.findViewById(R.id.btn_panel_guide_copy_command);
        // Saving requests permission first; a first callback argument of 1 means granted, and any
        // other value shows the need-permission toast.
        save.setOnClickListener(v -> {
            PermissionManager.getInstance().checkAndRequestPermission(activity, new GuidePermissionImpl(),
                    (i, s) -> {
                        if (i != 1) {
                            XToast.showToast(activity, R.string.panel_tips_need_permission);
                        } else {
                            saveImage(activity);
                        }
                    });
        });
        // Copies the text shown in the word-code view, which holds sWordCode, so an empty word
        // code shows the copy-failed toast and leaves the clipboard unchanged.
        copy.setOnClickListener(v -> {
            // 获取系统剪贴板
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

            String copyText = wordCodeView.getText().toString();
            if (!TextUtils.isEmpty(copyText)) {
                clipboard.setText(copyText);
                XToast.showToast(activity, R.string.panel_tips_copy_success);
            } else {
                XToast.showToast(activity, R.string.panel_tips_copy_failed);
            }
        });
        // The top title and text come from the tips fields that guideDialog already checked for
        // emptiness.
        TextView titleView = dialog.findViewById(R.id.tv_panel_guide_top_title);
        titleView.setText(sTopTitle);
        TextView textView = dialog.findViewById(R.id.tv_panel_guide_top_text);
        textView.setText(sTopText);
    }

    //展示小程序跳转弹窗
    private static void miniAppGuide(Activity activity) {
        // Follows the same order as qrCodeGuide: show, window setup, then setContentView.
        AlertDialog dialog = buildDialog(activity);
        dialog.show();
        dialogWindowSet(dialog);
        dialog.setContentView(R.layout.panel_mini_app_guide);
        View closeView = dialog.findViewById(R.id.iv_panel_mini_app_guide_close);
        closeView.setOnClickListener(v -> dialog.dismiss());

        TextView seeGuide = dialog.findViewById(R.id.tv_panel_mini_app_guide_see_guide);
        // As in the other dialog, setFlags clears anti-aliasing, so it is turned back on right
        // after.
        seeGuide.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        seeGuide.getPaint().setAntiAlias(true);//抗锯齿
        seeGuide.setOnClickListener(v -> {
            Intent intent = new Intent(activity, GuideImageActivity.class);
            intent.putExtra(GuideImageActivity.GUIDE_URL, sGuideUrl);
            activity.startActivity(intent);
        });
        Button jump = dialog.findViewById(R.id.btn_panel_mini_app_guide_jump);
        // The button caption comes from the response tips, checked non-empty before this dialog is
        // built.
        jump.setText(sJumpMiniAppText);
        // Opens sScheme as a view intent only when the install check passes and the scheme is
        // non-empty. The event report runs only after startActivity returns, so a failure to
        // start, caught below, skips it.
        jump.setOnClickListener(v -> {
            if (AndroidUtils.wechatInstalled(activity)) {
                if (!TextUtils.isEmpty(sScheme)) {
                    try {
                        Uri uri = Uri.parse(sScheme);
                        Intent webIntent = new Intent(Intent.ACTION_VIEW, uri);
                        activity.startActivity(webIntent);
                        ReportManager.getInstance().eventReport(42, 42002, "");
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                } else {
                    XToast.showToast(activity, R.string.panel_tips_get_scheme_failed);
                }
            } else {
                XToast.showToast(activity, R.string.panel_tips_not_install_wx);
            }
        });
        TextView titleView = dialog.findViewById(R.id.tv_panel_mini_app_guide_top_title);
        titleView.setText(sTopTitle);
        TextView textView = dialog.findViewById(R.id.tv_panel_mini_app_guide_top_text);
        textView.setText(sTopText);
    }

    /**
     * Builds a dialog in the ZGPrivacyDialog style that back and outside touches cannot dismiss;
     * key events go to DeviceWrapper, whose return value decides whether the key is consumed.
     */
    public static AlertDialog buildDialog(Activity activity) {
        AlertDialog dialog = new AlertDialog.Builder(activity, com.lannoria.www.sdkbase.R.style.ZGPrivacyDialog)
                .create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                return DeviceWrapper.getInstance(activity).onKeyDown(keyCode, keyEvent);
            }
        });
        return dialog;
    }

    /**
     * Makes the dialog full screen with navigation hidden, and reapplies the same flags whenever
     * system UI visibility changes, so bars that reappear are hidden again.
     */
    private static void dialogWindowSet(AlertDialog dialog) {
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
        dialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN));
    }

    /**
     * 保存图片到系统相册
     *
     * @param activity
     */
    private static void saveImage(final Activity activity) {
        //使用Glide加载 bitmap
        Glide
                .with(activity)
                .asBitmap()
                .load(sCodeUrl)
                .into(new SimpleTarget<Bitmap>() {

                    // Runs once Glide has decoded sCodeUrl to a bitmap; the file name is the
                    // current epoch milliseconds, so repeated saves get distinct names unless two
                    // fall in the same millisecond.
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // 当图片加载完成则回调该方法进行保存
                        SaveImageCallback saveImageCallback = new SaveImageCallback() {
                            @Override
                            public void success(String fileName) {
                                // The success string is a format pattern filled with the file name
                                // that GuideUtils reports.
                                String format = String.format(activity.getString(R.string.panel_tips_save_image), fileName);
                                XToast.showToast(activity, format);
                            }

                            @Override
                            public void error(String errMsg) {
                                XToast.showToast(activity, R.string.panel_tips_save_image_failed);
                            }
                        };
                        String fileName = String.valueOf(System.currentTimeMillis());
                        // Android 10 (API 29) and later take saveQUp, earlier versions saveQNext;
                        // both get the same bitmap, name, number and callback.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            GuideUtils.saveQUp(resource, activity, fileName, 100, saveImageCallback);
                        } else {
                            GuideUtils.saveQNext(resource, activity, fileName, 100, saveImageCallback);
                        }

                    }

                    // A failed load shows the same toast as a failed save.
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        XToast.showToast(activity, R.string.panel_tips_save_image_failed);
                    }
                });

    }
}
