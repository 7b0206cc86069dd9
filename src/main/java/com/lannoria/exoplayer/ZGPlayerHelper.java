/*
 * Owns one ExoPlayer and the SurfaceView that shows it inside a host Activity's FrameLayout.
 * preLoadPlay builds and prepares the player without playing it. A listener added through
 * setListener later calls createPlayVideo to attach the surface and startPlayVideo to play. Play,
 * pause and resume run on the main thread and act only when both player and view exist.
 * removePlayView releases each one separately, and destroy also deregisters from ZGPlayerManager.
 * Results go to the callback given to setCallback.
 */
package com.lannoria.exoplayer;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.upstream.AssetDataSource;
import com.google.android.exoplayer2.upstream.DataSourceException;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.lannoria.www.ibase.ICommonCallback;
import com.lannoria.www.utils.ZGJsonBuilder;
import com.melrevo.log.ZGLog;
import com.melrevo.utils.ThreadUtils;

import java.io.File;

import org.json.JSONObject;

public class ZGPlayerHelper {

    private static final String TAG = "ZGPlayerHelper";

    private FrameLayout mLayout = null;

    private Activity mActivity = null;

    private SurfaceView playerView = null;

    private ExoPlayer mPlayer;

    private ICommonCallback<JSONObject> mCommonCallback;

    /**
     * Set by the play, pause and resume steps. preLoadPlay reads it to tell a paused player, which
     * it plays again, from one that is already playing.
     */
    private boolean isPause = false;

    public ZGPlayerHelper(Activity activity, FrameLayout layout){
        mActivity = activity;
        mLayout = layout;
    }

    public void setCallback(ICommonCallback<JSONObject> callback){
        mCommonCallback = callback;
    }

    /**
     * Deregisters only while the map still holds this helper for the activity, then drops its
     * references.
     */
    public void destroy(){
        removePlayView();
        ZGPlayerManager.removeInstance(mActivity,this);
        mActivity = null;
        mLayout = null;
        playerView = null;
        mPlayer = null;
    }

    /**
     * Needs preLoadPlay to have set mPlayer first; the surface is bound to the player before it
     * joins the layout.
     */
    public void createPlayVideo(){
        // 已经创建过了
        if(playerView != null){
            return;
        }

        playerView = new SurfaceView(mActivity);
        mPlayer.setVideoSurfaceView(playerView);

        playerView.setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION //隐藏导航栏
                | View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        FrameLayout.LayoutParams videoParam= new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Index -1 appends the view last, so it is drawn above the layout's other children and,
        // with MATCH_PARENT, covers all of it.
        mLayout.addView(playerView,-1,videoParam);

    }

    // 初始化资源
    public boolean preLoadPlay(PlayerBean playerBean) {
        //这里的逻辑是第一次创建，因为创建需要时间，而恢复暂停的话不需要再走这个方法了，完全复用资源
        if(mPlayer != null){
            if(isPause){
                startPlayVideo();
                return false;
            }
            else{
                // A repeated start while playing gets code 1, not an error.
                notifyResult(1,"视频正在播放");
                return false;
            }
        }

        ExoPlayer player = new ExoPlayer.Builder(mActivity).build();

        Uri uri = null;
        // A DataSourceException from opening the asset or file is only printed; uri stays null and
        // is reported below as a parameter error.
        try {
            uri = transferToUri(playerBean);
        } catch (DataSourceException e) {
            e.printStackTrace();
        }

        if(uri == null){
            String msg = "参数错误 type：" + playerBean.getType()+" path:"+playerBean.getPath()+" url:"+playerBean.getUrl();
            ZGLog.e(TAG,msg);
            notifyResult(2,msg);
            // The new player was never stored, so it is released here; mPlayer stays null and the
            // next start builds a new one.
            player.release();
            return false;
        }


        if(playerBean.getPlayType() == 1){
            player.setRepeatMode(Player.REPEAT_MODE_ALL);
        }

        // 构建数据源
        MediaItem mediaItem = MediaItem.fromUri(uri);
        // The start time is converted with a long multiply: startTime 90 seeks to 90000 ms, and
        // large values cannot overflow an int.
        player.setMediaItem(mediaItem);

        // 传入的单位  秒  这里要 x1000 转化为毫秒
        player.seekTo(playerBean.getStartTime()  * 1000L);

        // 预加载
        player.prepare();

        // This is the only place mPlayer is set. prepare buffers without playing, so playback
        // waits for startPlayVideo.
        mPlayer = player;

        return true;
    }

    /**
     * Listeners are added, never replaced; with no player the listener is dropped.
     */
    public void setListener(Player.Listener listener){
        // 添加事件处理
        if(mPlayer != null){
            mPlayer.addListener(listener);
        }
    }

    private void notifyResult(int code,String msg){
        if(mCommonCallback != null){
            mCommonCallback.onFinished(code,new ZGJsonBuilder().addMsg(msg).build());
        }
    }


    /**
     * 转换资源
     * @param playerBean
     * @return
     */
    private Uri transferToUri(PlayerBean playerBean) throws DataSourceException {

        if(playerBean.getType() == 1 && !TextUtils.isEmpty(playerBean.getPath())){
            String path = playerBean.getPath();
            if(path.startsWith("android_asset")){
                // Example: path "android_asset/video/intro.mp4" gives asset name
                // "video/intro.mp4". A path with no slash keeps its whole text, because indexOf
                // returns -1.
                String substring = path.substring(path.indexOf("/")+1);
                ZGLog.d(TAG,"视频地址："+substring);
                boolean exist = true;
                try{
                    // Opening and closing the stream is the existence check; any failure counts as
                    // missing and returns null.
                    mActivity.getAssets().open(substring).close();
                }
                catch (Exception e){
                    exist =false;
                }

                if(exist){
                    AssetDataSource assetDataSource = new AssetDataSource(mActivity);
                    assetDataSource.open(new DataSpec(Uri.parse("asset:///"+substring)));
                    Uri assetUri = assetDataSource.getUri();
                    assetDataSource.close();
                    return assetUri;
                }
                else{
                    return null;
                }
            }
            else{
                File file = new File(path);
                if(file.exists()){
                    FileDataSource dataSource = new FileDataSource();
                    dataSource.open(new DataSpec(Uri.parse("file://"+path)));
                    Uri fileUri = dataSource.getUri();
                    dataSource.close();
                    return fileUri;
                }
                else{
                    return null;
                }
            }
        }
        else if(playerBean.getType() == 2 && !TextUtils.isEmpty(playerBean.getUrl())){
            // The url is parsed with no further check.
            return Uri.parse(playerBean.getUrl());
        }
        return null;
    }

    public void startPlayVideo() {
        // Also reports play success, so restarting a paused player from preLoadPlay still sends
        // the caller a reply.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if(playerView != null && mPlayer != null){
                    mPlayer.play();
                    isPause = false;
                    notifyResult(1,"播放成功");
                }
            }
        });
    }

    /**
     * Unlike startPlayVideo, pausing and resuming send no notice; Player reports their outcome
     * itself.
     */
    public void pausePlayVideo() {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if(playerView != null && mPlayer != null){
                    mPlayer.pause();
                    isPause = true;
                }
            }
        });
    }

    public void resumePlayVideo(){
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if(playerView != null && mPlayer != null){
                    mPlayer.play();
                    isPause = false;
                }
            }
        });
    }

    public void removePlayView(){

        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {

                // The player is released even before its view exists, and both fields are cleared
                // so a later start builds a new player.
                if(mPlayer != null){
                    mPlayer.release();
                    mPlayer = null;
                }
                if(playerView != null){
                    mLayout.removeView(playerView);
                    playerView = null;
                }
            }
        });
    }

}
