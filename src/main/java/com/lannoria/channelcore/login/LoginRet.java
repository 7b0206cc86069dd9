package com.lannoria.channelcore.login;

/**
 * A channel's login answer: its message.
 */
public class LoginRet {

    private final String msg;

    public LoginRet(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
