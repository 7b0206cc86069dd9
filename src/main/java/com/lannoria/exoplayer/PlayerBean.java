/*
 * Carries one playback request. Gson fills it from the JSON keys named in each annotation, and it
 * is passed as a Serializable Intent extra when playback opens its own activity.
 */
package com.lannoria.exoplayer;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PlayerBean implements Serializable {

    /**
     * Values of opCode, matched by Player's switch; any other value is answered with code 2.
     */
    public static final int START_VIDEO = 1;
    public static final int PAUSE_VIDEO = 2;
    public static final int REMOVE_VIDEO = 3;
    public static final int RESUME_VIDEO = 4;

    @SerializedName("path")
    private String mPath;

    @SerializedName("sessionId")
    private String mSessionId;

    @SerializedName("skipTime")
    private int mSkipTime;

    @SerializedName("skipType")
    private int mSkipType;

    /**
     * 1 reads path (an android_asset-prefixed asset name or a file path), 2 reads url, and any
     * other value yields no source.
     */
    @SerializedName("type")
    private int mType;

    @SerializedName("url")
    private String mUrl;

    /**
     * 1 makes the player repeat the item; other values leave the player's default repeat mode.
     */
    @SerializedName("playType")
    private int mPlayType;

    /**
     * 0 opens ExoPlayerActivity; any other value plays inside the helper's layout.
     */
    @SerializedName("layer")
    private int layer;

    @SerializedName("opCode")
    private int opCode = START_VIDEO;

    // 当前播放到的时间 单位 秒
    @SerializedName("startTime")
    private int startTime =0;

    public String getPath() {
        return mPath;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public int getSkipTime() {
        return mSkipTime;
    }

    public int getSkipType() {
        return mSkipType;
    }

    public int getType() {
        return mType;
    }

    public String getUrl() {
        return mUrl;
    }

    public int getPlayType() {
        return mPlayType;
    }

    public int getLayer() {
        return layer;
    }

    public int getOpCode() {
        return opCode;
    }

    public int getStartTime() {
        return startTime;
    }

    @Override
    public String toString() {
        return "PlayerBean{" +
                "mPath='" + mPath + '\'' +
                ", mSessionId='" + mSessionId + '\'' +
                ", mSkipTime=" + mSkipTime +
                ", mSkipType=" + mSkipType +
                ", mType=" + mType +
                ", mUrl='" + mUrl + '\'' +
                ", mPlayType=" + mPlayType +
                '}';
    }


}
