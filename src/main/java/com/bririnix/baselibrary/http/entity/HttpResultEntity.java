/*
 * Outcome of one HTTP request. WappayResultRequest treats error code 0 as a received body whose
 * resultStr it parses as JSON, and any other code as a failed request.
 */
package com.bririnix.baselibrary.http.entity;

/**
 * 网络请求结果
 */
public class HttpResultEntity {
    private int status;
    private int errorCode;
    private String resultStr;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getResultStr() {
        return resultStr;
    }

    public void setResultStr(String resultStr) {
        this.resultStr = resultStr;
    }
}
