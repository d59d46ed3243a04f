package com.gm88.gmcore;

/**
 * The game server's token and user id after login.
 */
public class SDKUserInfo {
    private String token;
    private String uid;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
