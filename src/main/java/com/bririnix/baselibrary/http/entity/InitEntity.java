/*
 * Carries the parsed result of the init query: the server code, whether login and pay are switched
 * on, and the server message. InitRequest fills it and sends it to its Handler with what value 1.
 */
package com.bririnix.baselibrary.http.entity;

/**
 *init
 */

public class InitEntity {
    /**
     * Server code as text; it is "200" whenever InitRequest builds this object.
     */
    private String status;
    /**
     * True only when the reply's login field was exactly "1".
     */
    private boolean loginStatus;
    private boolean payStatus;
    private String errorMsg;

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getStatus() {
        return status;
    }

    public boolean isLoginStatus() {
        return loginStatus;
    }

    public boolean isPayStatus() {
        return payStatus;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setLoginStatus(boolean loginStatus) {
        this.loginStatus = loginStatus;
    }

    public void setPayStatus(boolean payStatus) {
        this.payStatus = payStatus;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "InitEntity{" +
                "status='" + status + '\'' +
                ", loginStatus=" + loginStatus +
                ", payStatus=" + payStatus +
                ", errorMsg='" + errorMsg + '\'' +
                '}';
    }
}
