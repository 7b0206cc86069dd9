package com.lannoria.www.agreement;

import android.app.Activity;

import com.lannoria.guide.GuideDialog;
import com.lannoria.guide.ShowGuideCallback;
import com.lannoria.www.zgsdk.LifeCycleManager;
import com.melrevo.log.ZGLog;

/**
 * The prompt ZGSDK.init shows: the guide dialog (引导弹窗).
 */
public class PromptAgreement {

    private static final String TAG = "PromptAgreement";

    /**
     * Shows the guide dialog on the activity LifeCycleManager keeps; nothing without one.
     */
    public static void agreementProtocol() {
        Activity activity = LifeCycleManager.getInstance().getActivity();
        if (activity == null) {
            ZGLog.e(TAG, "没有 Activity，不展示引导弹窗");
            return;
        }
        GuideDialog.guideDialog(activity, new ShowGuideCallback() {
            @Override
            public void show() {
                ZGLog.i(TAG, "引导弹窗展示");
            }

            @Override
            public void failed(String msg) {
                ZGLog.e(TAG, "引导弹窗展示失败: " + msg);
            }
        });
    }
}
