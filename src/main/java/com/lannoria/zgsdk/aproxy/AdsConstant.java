/*
 * Shares constants for the ad proxy: string keys for the app id, key, token and each ad format's
 * unit id, plus integer codes for ad formats and for ad events.
 */
package com.lannoria.zgsdk.aproxy;

public class AdsConstant {
    /**
     * Each string value equals its constant's camel-case name, so lookups must use these exact
     * spellings.
     */
    public static final String APP_ID = "appId";
    public static final String KEY = "key";

    public static final String SPLASH_ID = "splashId";
    public static final String BANNER_ID = "bannerId";
    public static final String INTERSTITIAL_ID = "interstitialId";
    public static final String INCENTIVIZED_ID = "incentivizedId";
    public static final String NATIVE_ID = "nativeId";
    public static final String NATIVE_ICON_ID = "nativeIconId";
    public static final String NATIVE_SPLASH_ID = "nativeSplashId";
    public static final String NATIVE_INTERSTITIAL_ID = "nativeInterstitialId";
    public static final String INTERSTITIAL_VIDEO_ID = "interstitialVideoId";
    public static final String NATIVE_JSON_ID = "nativeJsonId";
    public static final String TOKEN_ID = "tokenId";

    /**
     * Format codes run from 0 to 11 without gaps, with AD_TYPE_NO as 0.
     */
    public static final int AD_TYPE_NO = 0;
    public static final int AD_TYPE_BANNER = 1;
    public static final int AD_TYPE_INTERSTITIAL = 2;
    public static final int AD_TYPE_FULL_SCREEN = 3;
    public static final int AD_TYPE_VIDEO = 4;
    public static final int AD_TYPE_ICON = 5;
    public static final int AD_TYPE_NATIVE_ICON = 6;
    public static final int AD_TYPE_NATIVE_ICON_JSON = 7;
    public static final int AD_TYPE_INTERSTITIAL_VIDOE = 8;
    public static final int AD_TYPE_NATIVE_INTERSTITIAL = 9;
    public static final int AD_TYPE_NATIVE_FULL_SCREEN = 10;
    public static final int AD_TYPE_NATIVE_TEMPLATE = 11;

    /**
     * Event codes are not in lifecycle order: READY is -9, the rest sit at 7 to 14 and START_LOAD
     * is at 20, so compare against the names rather than ranges.
     */
    public static final int SE_AD_READY	=  -9;
    public static final int SE_AD_START_SHOW	= 8;
    public static final int SE_AD_CLICK			= 7;
    public static final int SE_AD_CANCEL		= 9;
    public static final int SE_AD_ERROR			= 11;
    public static final int SE_AD_FINISH    	= 10;
    public static final int SE_AD_AD			= 12;
    public static final int SE_AD_PLAYING		= 13;
    public static final int AD_REPORT_MAIN_EVENT = 14;

    public static final int SE_AD_START_LOAD = 20;
}
