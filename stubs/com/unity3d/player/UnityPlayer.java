// Stand-in for the Unity engine's player (com.unity3d.player.UnityPlayer from Unity's classes.jar): the view the
// game draws in, and UnitySendMessage, which hands a text to a method of a game object. Here the view is an empty
// FrameLayout and each message is logged under tag "Unity" ("<object>.<method> <message>").
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String obj, String method, String msg) {
        Log.i("Unity", obj + "." + method + " " + msg);
    }
}
