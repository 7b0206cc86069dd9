package com.lannoria.oggame;

/**
 * ZGSDK.login sends one of these values as the "loginstyle" field.
 */
public class LoginType {
    /**
     * Guest login static identification
     */
    public static String GUEST_LOGIN = "GUEST_LOGIN";
    /**
     * Facebook login flag
     */
    public static String FACEBOOK_LOGIN = "FACEBOOK_LOGIN";
    /**
     * Gmail login flag
     */
    public static String GMAIL_LOGIN = "GMAIL_LOGIN";
}
