/*
 * Holds the relative path of the guide-info request that both guide classes send.
 */
package com.lannoria.guide;

public class GuideRequest {
    /**
     * 获取展示信息
     */
    public static final String GET_GUIDE_INFO = "uroute/pdo/getImageInfo";
}
