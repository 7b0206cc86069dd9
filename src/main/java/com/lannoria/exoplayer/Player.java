/*
 * Bridges a generic action interface to video playback: doAction handles only action 700, turns
 * its JSON into a PlayerBean with Gson and routes by opCode to start, pause, remove or resume.
 * Starting either launches ExoPlayerActivity or, for a nonzero layer, drives the ZGPlayerHelper
 * that ZGPlayerManager holds for the calling Activity. The other operations use that same helper.
 * Results go back through the static mCommonCallback, which each accepted call overwrites, so
 * replies reach the most recent caller.
 */
package com.lannoria.exoplayer;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.lannoria.fecore.ibase.BaseFunctionExtAdapter;
import com.lannoria.www.ibase.ICommonCallback;
import com.lannoria.www.utils.ZGJsonBuilder;
import com.melrevo.log.ZGLog;
import com.melrevo.utils.ThreadUtils;

import org.json.JSONObject;

public class Player extends BaseFunctionExtAdapter {

    private static String TAG = "ExoPlayer";

    /**
     * Static, so it is shared by all instances. It is set only once the payload is known to be
     * non-null, and it is read later by notifyResult and by the playback listener when events
     * fire.
     */
    public static ICommonCallback<JSONObject> mCommonCallback;


    /**
     * Tears down the helper registered for this activity, if there is one; the helper also takes
     * itself out of ZGPlayerManager.
     */
    @Override
    public void onDestroy(AppCompatActivity activity) {
        ZGPlayerHelper instance = ZGPlayerManager.getInstance(activity);
        if(instance != null){
            instance.destroy();
        }
    }

    @Override
    public void init(Context context, JSONObject sdkInitInfo) {
    }

    @Override
    public boolean isSupport(int id) {
        // Only id 700 is handled; doAction does nothing further for any other id.
        return id == 700;
    }

    @Override
    public void doAction(Context context, int actionId, JSONObject jsonObject, ICommonCallback<JSONObject> iCommonCallback) {
        super.doAction(context, actionId, jsonObject, iCommonCallback);

        if(actionId == 700){

            // A null payload is answered through the passed callback directly, before
            // mCommonCallback is replaced, so an earlier caller's callback stays stored.
            if(jsonObject == null){
                Log.d(TAG, "未找到播放参数");
                iCommonCallback.onFinished(2, new ZGJsonBuilder().addMsg("未找到播放参数").build());
                return;
            }

            mCommonCallback = iCommonCallback;
            // Gson fills the bean through its default constructor, so missing keys keep the field
            // initializers: no opCode means 1 (start), and no startTime means 0.
            PlayerBean playerBean = new Gson().fromJson(jsonObject.toString(), PlayerBean.class);
            if(playerBean == null){
                Log.d(TAG, "参数异常：" + jsonObject);
                iCommonCallback.onFinished(2, new ZGJsonBuilder().addMsg("参数异常：" + jsonObject).build());
                return;
            }

            // 1 播放 2 暂停 3 移除 4 恢复
            switch (playerBean.getOpCode()){
                case PlayerBean.START_VIDEO:
                    startVideo(context,playerBean);
                    break;
                case PlayerBean.PAUSE_VIDEO:
                    pauseVideo(context);
                    break;
                case PlayerBean.REMOVE_VIDEO:
                    removeVideo(context);
                    break;
                case PlayerBean.RESUME_VIDEO:
                    resumeVideo(context);
                    break;
                default:
                    ZGLog.e(TAG,"不支持的操作码");
                    notifyResult(2,"不支持的操作码");
                    break;
            }

        }
    }

    /**
     * 播放视频
     * @param playerBean  参数bean
     */
    private void startVideo(Context context,PlayerBean playerBean) {
        // Layer 0 plays in its own activity. The bean travels as a Serializable extra, and
        // NEW_TASK is set because the context may not be an Activity.
        if(playerBean.getLayer() == 0){
            Intent intent = new Intent(context, ExoPlayerActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("videoParams",playerBean);
            context.startActivity(intent);
        }
        else{
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Returns null when the context is not an Activity or no helper was added for
                    // it.
                    ZGPlayerHelper helper = ZGPlayerManager.getInstance(context);
                    if(helper == null){
                        notifyResult(2,"引擎没有初始化video模块");
                        return;
                    }
                    // Gives the helper this call's callback so that its own notices (already
                    // playing, bad parameters, play success) reach the same caller.
                    helper.setCallback(mCommonCallback);
                    // This returns true only for a fresh prepare; a paused player is played again
                    // and returns false. So each player gets one listener.
                    if(helper.preLoadPlay(playerBean))  {
                        helper.setListener(new com.google.android.exoplayer2.Player.Listener() {
                            private boolean shown = false;

                            @Override
                            public void onPlaybackStateChanged(int state) {
                                ZGLog.d(TAG, "play state: " + state);
                                switch (state) {
                                    // READY fires again after every rebuffer; only the first
                                    // shows and plays, so a pause holds and nothing repeats.
                                    case com.google.android.exoplayer2.Player.STATE_READY:
                                        if (shown) {
                                            break;
                                        }
                                        shown = true;
                                        ZGLog.d(TAG,"预加载结束 开始展示");

                                        // The surface joins the layout only once the media is
                                        // ready, so nothing is shown while it buffers.
                                        // startPlayVideo sends its own success notice in addition
                                        // to the ready=1 result below.
                                        helper.createPlayVideo();
                                        // 预加载结束 开始展示
                                        helper.startPlayVideo();
                                        // mCommonCallback is read when READY fires, so the ready
                                        // notice goes to whichever caller most recently issued an
                                        // accepted action.
                                        ZGLog.d(TAG,"通知游戏隐藏视图");
                                        // 资源加载完毕
                                        mCommonCallback.onFinished(1,
                                                new ZGJsonBuilder().addMsg("视频准备就绪").add("ready",1).build());
                                        break;
                                }
                            }
                        });
                    }

                }
            });
        }
    }

    /**
     * Pause, remove and resume share one shape. A missing helper reports code 2. Otherwise the
     * work is handed to the helper and code 1 is sent at once, without waiting for the helper's
     * main-thread step.
     */
    private void pauseVideo(Context context){
        ZGPlayerHelper helper = ZGPlayerManager.getInstance(context);
        if(helper == null){
            notifyResult(2,"引擎没有初始化video模块");
            return;
        }
        helper.pausePlayVideo();
        notifyResult(1,"暂停成功");
    }

    private void removeVideo(Context context) {
        ZGPlayerHelper helper = ZGPlayerManager.getInstance(context);
        if(helper == null){
            notifyResult(2,"引擎没有初始化video模块");
            return;
        }
        helper.removePlayView();
        notifyResult(1,"移除成功");
    }

    private void resumeVideo(Context context) {
        ZGPlayerHelper helper = ZGPlayerManager.getInstance(context);
        if(helper == null){
            notifyResult(2,"引擎没有初始化video模块");
            return;
        }
        helper.resumePlayVideo();
        notifyResult(1,"恢复播放成功");
    }

    /**
     * Drops the result when the stored callback is null.
     */
    private void notifyResult(int code,String msg){
        if(mCommonCallback != null){
            mCommonCallback.onFinished(code,new ZGJsonBuilder().addMsg(msg).build());
        }
    }


}
