/*
 * Pay outcome; XGApi reports code 1 with the server's text when order creation fails.
 */
package com.bririnix.baselibrary.entity;

public class SdkPayResult {
    private int errorCode;
    private String errorMesage;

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
}
