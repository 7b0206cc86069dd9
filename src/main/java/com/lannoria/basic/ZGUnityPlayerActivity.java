package com.lannoria.basic;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lannoria.exoplayer.ZGPlayerManager;
import com.lannoria.oggame.ZGSDK;
import com.lannoria.platform.LannoRiaPlatformUnity;
import com.unity3d.player.UnityPlayer;

/**
 * The game's activity: its content is Unity's view, which is also the layer that overlay videos are added to.
 */
public class ZGUnityPlayerActivity extends AppCompatActivity {

    /**
     * Set by Unity: the game object and its method that get every answer. While unset, answers are dropped.
     */
    public static String[] loginObjs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer unityPlayer = new UnityPlayer(this);
        setContentView(unityPlayer);
        LannoRiaPlatformUnity.mContext = this;
        ZGPlayerManager.addInstance(this, unityPlayer);

        ZGSDK.getInstance().onCreate(this);
        ZGSDK.getInstance().init(this, LannoRiaPlatformUnity::onEvent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ZGSDK.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ZGSDK.getInstance().onPause(this);
    }

    @Override
    protected void onDestroy() {
        ZGSDK.getInstance().onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ZGSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }
}
