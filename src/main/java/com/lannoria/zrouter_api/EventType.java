/*
 * Gathers event name strings as interface constants, which are implicitly public, static and
 * final.
 */
package com.lannoria.zrouter_api;

public interface EventType {
    String GET_SDK_SW_INFO = "sdk_sw_info_success";
    String PAY_CENTER_RESULT = "pay_center_result";
    String PAY_CENTER_QUERY_RESULT = "pay_center_query_result";
    String ON_PUSH_DATA_PARSE_SUCCESS = "onPushDataParseSuccess";
    String ON_DISMISS_LOADING_DIALOG = "onDismissLoadingDialog";

    /**
     * Values mix snake_case and camelCase, and some differ from their constant names, such as
     * on_user_login_plat_succ, so match on the value and not the name.
     */
    String WX_MINI_EXT_MSG = "wx_mini_ext_msg";
    String ON_GAME_EVENT = "onGameEvent";
    String ON_NEW_AD_LOADED = "on_new_ad_loaded";
    String ON_HAPPEN_EXCEPTION = "on_happen_exception";
    String ON_GET_FACEBOOK_PROFILE_RESULT = "onGetFacebookProfileResult";

    String ON_GAME_DATA = "onGameData";
    String ON_GAME_CENTER_STATE_CHANGE = "on_game_center_state_change";
    String ON_USER_LOGIN_PLAT_SUCCESS = "on_user_login_plat_succ";
    String ON_GET_OAID_RESULT = "onGetOaidResult";
    String ON_ACCEPT_PRIVACY_PROTOCOL = "onAcceptPrivacyProtocol";
}
