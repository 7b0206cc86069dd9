/*
 * Opens with a bare FrameLayout that the helper plays into. The helper gets Player's shared
 * callback and preloads the PlayerBean from the intent. Once the player is ready, the helper
 * creates the video and then starts it.
 */
package com.lannoria.exoplayer;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Layer 0 video: plays the "videoParams" PlayerBean full screen and closes when playback ends (or when it
 * can't start). Answers go to Player's callback, as for the overlay.
 */
public class ExoPlayerActivity extends AppCompatActivity {

    private ZGPlayerHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flags are set before setContentView, so the layout is full screen from the start.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        FrameLayout layout = new FrameLayout(this);
        setContentView(layout);

        mHelper = ZGPlayerManager.addInstance(this, layout);
        // Set before preLoadPlay so that the helper already has its callback while preloading.
        mHelper.setCallback(Player.mCommonCallback);
        if (!mHelper.preLoadPlay((PlayerBean) getIntent().getSerializableExtra("videoParams"))) {
            // mHelper is already assigned at this point, so onDestroy can still call destroy on it
            // after this early finish.
            finish();
            return;
        }
        mHelper.setListener(new com.google.android.exoplayer2.Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                if (state == com.google.android.exoplayer2.Player.STATE_READY) {
                    mHelper.createPlayVideo();
                    mHelper.startPlayVideo();
                } else if (state == com.google.android.exoplayer2.Player.STATE_ENDED) {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        mHelper.destroy();
        super.onDestroy();
    }
}
