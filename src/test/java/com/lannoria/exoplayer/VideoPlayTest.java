/*
 * Drives the video module with LannoRiaPlatformUnity.action code 700 and a JSON body, and checks
 * the replies, the ExoPlayer state and the views over the activity. layer 1 plays over the game's
 * activity and layer 0 starts ExoPlayerActivity; opCode 2, 3 and 4 pause, remove and resume the
 * overlay. act, answer and assertNothingSent come from UnityGame.
 */
package com.lannoria.exoplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.google.android.exoplayer2.ExoPlayer;
import com.lannoria.platform.LannoRiaPlatformUnity;
import com.lannoria.platform.UnityGame;
import com.lannoria.testutil.Await;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.json.JSONException;
import org.junit.Test;
import org.robolectric.Robolectric;

public class VideoPlayTest extends UnityGame {
    /**
     * Fields of a type 1 request for a file under the app's assets; play wraps them, together with
     * each test's own fields, in braces.
     */
    private static final String ASSET = "\"type\":1,\"path\":\"android_asset/video/intro.wav\"";

    private static void play(String fields) {
        LannoRiaPlatformUnity.action(700, "{" + fields + "}");
    }

    private void ready() throws JSONException {
        // A ready overlay sends two replies in this order: the play reply first, then one whose
        // JSON carries ready 1.
        answer(1, "播放成功");
        assertEquals(1, answer(1, "视频准备就绪").getInt("ready"));
        assertTrue(shows(act));
    }

    /** Whether the video view is the one view over the activity's content. */
    private static boolean shows(Activity activity) {
        // Takes the content view's first child as the video layer, and passes only when that layer
        // holds exactly one view and it is a SurfaceView.
        ViewGroup layer = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return layer.getChildCount() == 1 && layer.getChildAt(0) instanceof SurfaceView;
    }

    private ExoPlayer player() throws Exception {
        // Reads the helper's private player by reflection; after a removal the helper object is
        // still there but this field must be null.
        Field field = ZGPlayerHelper.class.getDeclaredField("mPlayer");
        field.setAccessible(true);
        return (ExoPlayer) field.get(ZGPlayerManager.getInstance(act));
    }

    @Test
    public void overlayPlaysAFileOverTheGame() throws Exception {
        play("\"layer\":1," + ASSET); // removed before it is ready: its player goes too
        play("\"opCode\":3");
        answer(1, "移除成功");
        // Removing a video before it is ready must also release the player that was still
        // preparing.
        assertNull(player());
        File file = new File(act.getFilesDir(), "intro.wav");
        Files.copy(act.getAssets().open("video/intro.wav"), file.toPath());
        // A type 1 path can also be an absolute file path, here a copy of the asset placed in the
        // files directory.
        play("\"layer\":1,\"type\":1,\"path\":\"" + file + "\"");
        ready();
    }

    @Test
    public void overlayAssetRepeatsPausesResumesAndGoes() throws Exception {
        play("\"layer\":1,\"playType\":1," + ASSET);
        ready();
        // playType 1 makes the player loop the video.
        assertEquals(ExoPlayer.REPEAT_MODE_ALL, player().getRepeatMode());
        play("\"layer\":1," + ASSET);
        // A start for a video that is already playing still answers code 1, with its own text.
        answer(1, "视频正在播放");

        play("\"opCode\":2");
        answer(1, "暂停成功");
        assertFalse(player().getPlayWhenReady());
        play("\"layer\":1," + ASSET); // a start plays the paused video on
        answer(1, "播放成功");
        assertTrue(player().getPlayWhenReady());

        play("\"opCode\":2");
        answer(1, "暂停成功");
        ExoPlayer paused = player();
        paused.seekTo(0); // buffers, then READY again: the pause holds
        Await.until(() -> paused.getPlaybackState() == ExoPlayer.STATE_READY);
        // Reaching READY again after the seek must send no reply and must not resume play.
        assertNothingSent();
        assertFalse(paused.getPlayWhenReady());
        play("\"opCode\":4");
        answer(1, "恢复播放成功");
        assertTrue(player().getPlayWhenReady());
        play("\"opCode\":3");
        answer(1, "移除成功");
        // Removal takes the SurfaceView off the activity and releases the player.
        assertFalse(shows(act));
        assertNull(player());
    }

    @Test
    public void layerZeroPlaysFullScreenUntilTheEnd() throws JSONException {
        play("\"layer\":0," + ASSET);
        // layer 0 starts ExoPlayerActivity instead of adding an overlay; Robolectric does not
        // launch it, so the test builds it from the captured intent.
        Intent started = shadowOf(act).getNextStartedActivity();
        assertEquals(ExoPlayerActivity.class.getName(), started.getComponent().getClassName());

        ExoPlayerActivity video = Robolectric.buildActivity(ExoPlayerActivity.class, started).setup().get();
        answer(1, "播放成功");
        assertTrue(shows(video));
        // The activity finishes itself once the video ends.
        Await.until(video::isFinishing);
    }

    @Test
    public void badRequestsAnswerErrors() throws JSONException {
        LannoRiaPlatformUnity.action(700, "no json");
        answer(2, "未找到播放参数");
        play("\"layer\":1,\"type\":1,\"path\":\"/no/such.wav\"");
        // The error text repeats type, path and url, and prints null for the field that was not
        // given.
        answer(2, "参数错误 type：1 path:/no/such.wav url:null");
        play("\"layer\":1,\"type\":2,\"url\":\"\"");
        answer(2, "参数错误 type：2 path:null url:");
        play("\"opCode\":9");
        answer(2, "不支持的操作码");

        // Once mContext holds the application Context instead of an activity, an otherwise valid
        // request answers code 2.
        LannoRiaPlatformUnity.mContext = act.getApplicationContext();
        play("\"layer\":1," + ASSET);
        answer(2, "引擎没有初始化video模块");
    }
}
