/*
 * Each lifecycle call is forwarded to the IActivityBase of every plug-in ZRouter holds, and a
 * channel plug-in contributes its getActivityBase instead of itself. onCreate and onResume record
 * the activity. onDestroy clears it only if it is the one recorded. getActivity hands it to
 * callers such as PromptAgreement.
 */
package com.lannoria.www.zgsdk;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.lannoria.channelcore.ibase.IChannelAdapter;
import com.lannoria.www.ibase.IActivityBase;
import com.lannoria.zrouter_api.ZRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the activity's lifecycle on to every plug-in, and keeps the activity last created or
 * resumed.
 */
public class LifeCycleManager {

    private AppCompatActivity mActivity;

    private static class InnerClass {
        private static final LifeCycleManager ins = new LifeCycleManager();
    }

    public static LifeCycleManager getInstance() {
        return InnerClass.ins;
    }

    public AppCompatActivity getActivity() {
        return mActivity;
    }

    public void onCreate(AppCompatActivity activity) {
        mActivity = activity;
        for (IActivityBase base : activityBases()) {
            base.onCreate(activity);
        }
    }

    public void onResume(AppCompatActivity activity) {
        mActivity = activity;
        for (IActivityBase base : activityBases()) {
            base.onResume(activity);
        }
    }

    public void onPause(AppCompatActivity activity) {
        for (IActivityBase base : activityBases()) {
            base.onPause(activity);
        }
    }

    public void onDestroy(AppCompatActivity activity) {
        // Comparing identities keeps a newer activity: if B resumed before A is destroyed, A's
        // onDestroy leaves B recorded.
        if (mActivity == activity) {
            mActivity = null;
        }
        for (IActivityBase base : activityBases()) {
            base.onDestroy(activity);
        }
    }

    public void onActivityResult(AppCompatActivity activity, int requestCode, int resultCode, Intent data) {
        for (IActivityBase base : activityBases()) {
            base.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * The list is rebuilt from ZRouter on every lifecycle event. A channel plug-in whose
     * getActivityBase returns something that is not an IActivityBase, null included, is skipped by
     * the instanceof check.
     */
    private List<IActivityBase> activityBases() {
        List<IActivityBase> bases = new ArrayList<>();
        for (Object plugin : ZRouter.getInstance().getPlugins(null)) {
            if (plugin instanceof IChannelAdapter) {
                plugin = ((IChannelAdapter) plugin).getActivityBase();
            }
            if (plugin instanceof IActivityBase) {
                bases.add((IActivityBase) plugin);
            }
        }
        return bases;
    }
}
