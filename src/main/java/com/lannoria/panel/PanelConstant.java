package com.lannoria.panel;

/**
 * Panel switches read from the server after each login (see SDKPanel).
 */
public class PanelConstant {
    /**
     * Shows the customer service entry in the user panel; true until the "customMode" switch says
     * otherwise.
     */
    public static boolean SHOW_CUSTOM = true;
}
