/*
 * Plain holder for a login answer: a result code and message, plus the user's registration status,
 * id, nickname, icon address, token and time, exposed as getter and setter pairs with no checks.
 */
package com.lannoria.oggame;

/**
 * The logged-in user, as the game server answered the login.
 */
public class UserInfoResult {

    /**
     * ret reads 0 and every String field reads null until a setter or a parser fills them.
     */
    private int ret;
    private String msg;
    private String regStatus;
    private String userId;
    private String nickName;
    private String iconUrl;
    private String token;
    /**
     * time is kept as plain text; nothing here parses or validates it.
     */
    private String time;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getRegStatus() {
        return regStatus;
    }

    public void setRegStatus(String regStatus) {
        this.regStatus = regStatus;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
