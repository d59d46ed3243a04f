/*
 * Login outcome built by UserLoginEvent. On server success the code is 0 and the user id, token,
 * birthday and certification flag are copied from the login entity. On failure the code is 1 and
 * only the message is set.
 */
package com.bririnix.baselibrary.entity;

public class SdkLoginResult {
    /**
     * 0 for success and 1 for failure, as UserLoginEvent sets them.
     */
    private int errorCode;
    private String errorMesage;
    private String userId;
    private String token;
    private String userBirthday;
    private boolean userCertification;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMesage() {
        return errorMesage;
    }

    public void setErrorMesage(String errorMesage) {
        this.errorMesage = errorMesage;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserBirthday() {
        return userBirthday;
    }

    public void setUserBirthday(String userBirthday) {
        this.userBirthday = userBirthday;
    }

    public boolean isUserCertification() {
        return userCertification;
    }

    public void setUserCertification(boolean userCertification) {
        this.userCertification = userCertification;
    }
}
