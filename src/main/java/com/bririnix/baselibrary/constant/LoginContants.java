/*
 * One process-wide holder for the logged-in channel user id. It starts as "", so readers get an
 * empty string, never null, before any set.
 */
package com.bririnix.baselibrary.constant;

/**
 * 登录后的渠道用户信息
 */
public class LoginContants {
    private static LoginContants instance;
    private String channelUserId = "";

    public static synchronized LoginContants getInstance() {
        if (instance == null) {
            instance = new LoginContants();
        }
        return instance;
    }

    public String getChannelUserId() {
        return channelUserId;
    }

    public void setChannelUserId(String channelUserId) {
        this.channelUserId = channelUserId;
    }
}
