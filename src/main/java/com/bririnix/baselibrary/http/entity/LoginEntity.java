/*
 * Holds a successful login reply as parsed by LoginRequest: the user id, token, birthday text,
 * certification flag, server code and message.
 */
package com.bririnix.baselibrary.http.entity;

/**
 * 登录
 *
 */

public class LoginEntity {
    private String code;
    /**
     * Kept as the raw text from the reply; it is empty when the field was absent.
     */
    private String userBirthday;
    /**
     * True only when the server's user_certification value was 1.
     */
    private boolean userCertification;
    private String errorMsg;
    /**
     * Taken from user_id in the reply, or empty if that field is missing.
     */
    private String userId;
    private String token;

    public String getCode() {
        return code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getToken() {
        return token;
    }

    public String getUserBirthday() {
        return userBirthday;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isUserCertification() {
        return userCertification;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserBirthday(String userBirthday) {
        this.userBirthday = userBirthday;
    }

    public void setUserCertification(boolean userCertification) {
        this.userCertification = userCertification;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Prints only userId, token and errorMsg.
     */
    @Override
    public String toString() {
        return "LoginEntity{" +
                ", userId='" + userId + '\'' +
                ", token='" + token + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                '}';
    }
}
